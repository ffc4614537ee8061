/*
 * Builds the detection components, choosing each implementation from a device capability check or
 * from a provider type passed in. The location managers are gated on DeviceInfo checks for GMS or
 * HMS, and each falls back to NoOpManagerListener, so callers always get a TripLifecycle and never
 * need a null check. Geofence managers are chosen by GeofenceProviderType, and the remaining
 * methods forward straight to a constructor or a create function. Every method is static on the
 * companion, so nothing needs to be instantiated first.
 */
package com.gallevo.sdk.detection

import android.content.BroadcastReceiver
import android.content.Context
import com.gallevo.sdk.data.TimeConstants
import com.gallevo.sdk.manager.GeofenceManager
import com.gallevo.sdk.manager.TripLifecycle
import com.gallevo.sdk.utilities.DeviceInfo
import com.gallevo.sdk.dataprovider.WrapperFactory

open class DetectorFactory {
  abstract class FactoryBase

  class DefaultFactoryBase : FactoryBase()

  companion object {

    private var defaultInstance: FactoryBase = DefaultFactoryBase()

    @JvmStatic
    fun createActivityManager(context: Context): TripLifecycle {
      return if (DeviceInfo.isGmsAvailable(context)) {
        // The GMS manager takes only the context and its spacing from
        // TimeConstants.getSecondMillis(), and needs no data store, unlike the HMS managers below,
        // which write through a handler.
        NoPowerLocationUpdateManager(context,
            TimeConstants.getSecondMillis())
      } else {
        // Without GMS a no-op manager is used.
        NoOpManagerListener()
      }
    }

    @JvmStatic
    fun createHmsLocationManager(context: Context, dataStore: DataStore): TripLifecycle {
      // Same pattern as the GMS case, but gated on HMS and writing through
      // LowFreqLocationHandler at one-second spacing.
      return if (DeviceInfo.isHmsAvailable(context)) {
        // The HMS location service is fetched from the shared WrapperFactory only after the
        // availability check passes, so devices without HMS never touch it.
        val hmsLocationService =
            WrapperFactory.getServiceManagerFactory().hmsLocationService
        HmsLocationUpdateManager(
            hmsLocationService,
            LowFreqLocationHandler(dataStore),
            TimeConstants.getSecondMillis())
      } else {
        // Without HMS a no-op manager is used.
        NoOpManagerListener()
      }
    }

    /**
     * Same gating as createHmsLocationManager, but the manager writes through
     * HighFreqLocationHandler at a fixed 500 ms spacing instead of the one-second spacing.
     */
    @JvmStatic
    fun createHmsManagerWithInterval(
        context: Context,
        dataStore: DataStore,
    ): TripLifecycle {
      return if (DeviceInfo.isHmsAvailable(context)) {
        val hmsLocationService =
            WrapperFactory.getServiceManagerFactory().hmsLocationService
        HmsLocationUpdateManager(
            hmsLocationService,
            HighFreqLocationHandler(dataStore),
            500L)
      } else {
        // Without HMS a no-op manager is used.
        NoOpManagerListener()
      }
    }

    /**
     * There is no capability check here, so a RawMotionManager is always built and given the
     * listener as passed.
     */
    @JvmStatic
    fun createDataManager(context: Context, motionListener: RawMotionManager.MotionListener): RawMotionManager {
      return RawMotionManager(context, motionListener)
    }

    /**
     * PLAIN and HYBRID are constructed directly, and SERVICE is delegated to the service manager
     * factory. Any other provider type, HMS included, reaches the else branch and throws an
     * IllegalStateException naming that type.
     */
    @JvmStatic
    fun createGeofenceManager(
        context: Context,
        gallevoBroadcastReceiverClass: Class<out BroadcastReceiver?>,
        geofenceProviderType: GeofenceProviderType
    ): GeofenceManager {
      val geofenceManager: GeofenceManager
      geofenceManager = when (geofenceProviderType) {
          GeofenceProviderType.PLAIN -> PlainGeofenceManager(context, gallevoBroadcastReceiverClass)

          GeofenceProviderType.HYBRID -> HybridGeofenceManager(context, gallevoBroadcastReceiverClass)

          GeofenceProviderType.SERVICE -> WrapperFactory.getServiceManagerFactory().createGeofenceManager(context,
              gallevoBroadcastReceiverClass)

        else -> throw IllegalStateException(
            "Could not create GeofenceManager of service type: $geofenceProviderType")
      }
      return geofenceManager
    }

    /** A manager of one provider: Huawei's through its add-on, otherwise Play services'. */
    @JvmStatic
    fun createGeofenceManager2(
        context: Context,
        gallevoBroadcastReceiverClass: Class<out BroadcastReceiver>,
        geofenceProviderType: GeofenceProviderType
    ): GeofenceManager = when (geofenceProviderType) {
      // Only HMS goes to the service factory, and every other type, SERVICE and HYBRID included,
      // gets a PlainGeofenceManager. Unlike createGeofenceManager, this method has no branch that
      // throws.
      GeofenceProviderType.HMS ->
        WrapperFactory.getServiceManagerFactory().createGeofenceManager(context, gallevoBroadcastReceiverClass)
      else -> PlainGeofenceManager(context, gallevoBroadcastReceiverClass)
    }

    /**
     * Forwards to MotionManager.create, and any setup happens there.
     */
    @JvmStatic
    fun createTripRecorder(context: Context, dataStore: DataStore): MotionManager {
      return MotionManager.create(context, dataStore)
    }

    /**
     * Forwards to DistractedDrivingStateManager.create with the same context and store.
     */
    @JvmStatic
    fun createSensorManager(context: Context, dataStore: DataStore): DistractedDrivingStateManager {
      return DistractedDrivingStateManager.create(context, dataStore)
    }
  }
}
