/*
 * Runs HMS location updates as one trip lifecycle component and forwards each fix to the supplied
 * LocationHandler. isActive broadcasts the current location-permission state locally. When
 * permission is held, it also asks the HMS provider for updates every updateIntervalMillis on
 * CallbackDispatcher's looper. The started flag is set only after that request reports success.
 * start and stop act only when started is true: each calls the provider and then the handler's
 * handleStop. The two callback objects only log the provider's outcome.
 */
package com.gallevo.sdk.detection

import android.content.Context
import android.content.Intent
import com.gallevo.sdk.GallevoOperationCallback
import com.gallevo.sdk.GallevoOperationResult
import com.gallevo.sdk.dataprovider.HmsLocationService
import com.gallevo.sdk.dataprovider.LocationHandler
import com.gallevo.sdk.manager.TripLifecycle
import com.gallevo.sdk.utilities.DeviceUtils
import com.gallevo.sdk.utilities.Logger

class HmsLocationUpdateManager constructor(
    private val hmsLocationProvider: HmsLocationService,
    private val locationHandler: LocationHandler,
    private val updateIntervalMillis: Long
) : TripLifecycle {
    /**
     * Set to true by the start-request callback on success and read by start and stop. Nothing
     * here resets it to false.
     */
    private var started = false

    companion object {}

    /**
     * Does nothing; this component does not use the timestamp.
     */
    override fun setStartTimestamp(timestamp: Long) {
    }

    override fun start(context: Context) {
        if (started) {
            hmsLocationProvider.teardownLocationUpdates(
                context,
                TeardownLocationCallback
            )
            // Also stops the handler's own processing, separately from ending the provider's
            // stream.
            locationHandler.handleStop()
        }
    }

    override fun stop(context: Context) {
        if (started) {
            hmsLocationProvider.stopLocationUpdates(
                context,
                StopLocationCallback
            )
            locationHandler.handleStop()
        }
    }

    override fun isActive(context: Context): Boolean {
        val hasLocationPermission: Boolean = DeviceUtils.hasLocationPermission(
            context
        )

        // Sent whether or not permission is granted, so local listeners receive the state on every
        // call. The extra holds the boolean from DeviceUtils.
        val locationPermissionIntent = Intent("com.gallevo.sdk.LOCATION_PERMISSION")
        locationPermissionIntent.putExtra("LOCATION_PERMISSION_STATE_EXTRA_KEY", hasLocationPermission)
        LocalBroadcaster.getInstance(context).sendBroadcast(locationPermissionIntent)

        return if (hasLocationPermission) {
            val gallevoOperationCallback = object : GallevoOperationCallback {
                // Runs when the provider reports the outcome of the request. A failure only logs
                // the error message and leaves started unchanged, so later start and stop calls
                // skip the provider.
                override fun onCompletion(gallevoOperationResult: GallevoOperationResult) {
                    if (gallevoOperationResult.isSuccess) {
                        started = true
                        Logger.info(
                            "HmsLocationUpdateManager\$startLocationUpdates\$gallevoOperationCallback\$1",
                            "onCompletion",
                            "started HMS location updates successfully"
                        )
                        return
                    }
                    Logger.info(
                        "HmsLocationUpdateManager\$startLocationUpdates\$gallevoOperationCallback\$1",
                        "onCompletion",
                        "failed to start location activity updates ".plus(
                            gallevoOperationResult.errorMessage
                        )
                    )
                }
            }
            // Fixes go straight to locationHandler. The value returned below does not depend on
            // the outcome of this request.
            hmsLocationProvider.startLocationUpdates(
                context,
                updateIntervalMillis,
                CallbackDispatcher.getLooper(),
                locationHandler,
                gallevoOperationCallback
            )
            false
        } else {
            Logger.info(
                "HmsLocationUpdateManager",
                "startLocationUpdates",
                "Location permission denied, not requesting location updates"
            )
            false
        }
    }

    /**
     * Shared stateless callback used by start. It only logs success or the error message.
     */
    private object TeardownLocationCallback : GallevoOperationCallback {
        override fun onCompletion(result: GallevoOperationResult) {
            if (result.isSuccess) {
                Logger.info(
                    "HmsLocationUpdateManager\$teardownLocationUpdates\$1",
                    "onCompletion",
                    "teardown HMS location updates successful"
                )
            } else {
                Logger.info(
                    "HmsLocationUpdateManager\$teardownLocationUpdates\$1",
                    "onCompletion",
                    "failed to teardown HMS location updates".plus(result.getErrorMessage())
                )
            }
        }
    }

    private object StopLocationCallback : GallevoOperationCallback {
        override fun onCompletion(result: GallevoOperationResult) {
            if (result.isSuccess) {
                Logger.info(
                    "HmsLocationUpdateManager\$stopLocationUpdates\$1",
                    "onCompletion",
                    "stopped HMS location updates successfully"
                )
            } else {
                Logger.info(
                    "HmsLocationUpdateManager\$stopLocationUpdates\$1",
                    "onCompletion",
                    "failed to stop HMS location updates ".plus(
                        result.getErrorMessage()
                    )
                )
            }
        }
    }
}
