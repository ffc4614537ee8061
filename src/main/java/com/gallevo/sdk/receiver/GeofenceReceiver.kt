/*
 * Handles geofence transition broadcasts, either standard ones or intents whose action is
 * HMS_GEOFENCE_UPDATE_INTENT. While the activity gate is paused, an event only updates the
 * geofence manager through handleGeofenceEvent. Otherwise handleGeofenceBreach validates the
 * event, saves its location as a GeofenceBreach record, sends a local geofence_breach_event
 * broadcast, and then either reports the exit to the geofence manager during a trip or tries to
 * start a trip. After a successful start, a sufficiently accurate breach location is also saved as
 * a GPS fix.
 */
package com.gallevo.sdk.receiver

import android.content.Context
import android.content.Intent
import com.gallevo.sdk.data.GPS
import com.gallevo.sdk.data.GeofenceBreach
import com.gallevo.sdk.detection.ActivityGate
import com.gallevo.sdk.detection.ActivityResult
import com.gallevo.sdk.detection.CallbackDispatcher
import com.gallevo.sdk.detection.DriveState
import com.gallevo.sdk.detection.LocalBroadcaster
import com.gallevo.sdk.detection.TaskRunnable
import com.gallevo.sdk.detection.TripEventSource
import com.gallevo.sdk.detection.GallevoImpl
import com.gallevo.sdk.manager.GeofenceTransitionType
import com.gallevo.sdk.services.GallevoServiceManager
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.DeviceInfo
import com.gallevo.sdk.utilities.DriveSdkUtil
import com.gallevo.sdk.utilities.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles geofence breach broadcasts. A breach is stored and, when no trip is in progress,
 * used as a potential trip start.
 */
internal class GeofenceReceiver : BaseSetupReceiver() {

    /**
     * Auto-trip intents that arrive while paused still reach the geofence manager, but no breach
     * is stored and no trip is started.
     */
    override fun handleReceive(context: Context, intent: Intent, isTripInProgress: Boolean, isAutoTrip: Boolean) {
        if (isAutoTrip && ActivityGate.isPaused(context)) {
            CallbackDispatcher.postWithContext(context) {
                handleGeofenceEvent(context, intent)
            }
            return
        }
        handleGeofenceBreach(context, intent, isTripInProgress)
    }

    override fun handleIntent(context: Context, intent: Intent) {
        if (ActivityGate.isPaused(context)) {
            CallbackDispatcher.postWithContext(context) {
                handleGeofenceEvent(context, intent)
            }
            return
        }

        // The trip service is started before any work is posted; if it cannot start, the intent is
        // dropped entirely, including the geofence manager update.
        if (!GallevoServiceManager.startTripServiceOrFallback(context, 4)) {
            Logger.log("GeofenceReceiver", "handleIntentForTripDetection",
                "Failed to start the trip service. Ignoring potential trip start due to geofence.")
            return
        }

        // execute starts monitoring when there is no GallevoImpl or no drive manager; run
        // processes the breach, reading the trip state only when it executes.
        object : TaskRunnable() {
            override fun execute() {
                val gallevoImpl = GallevoImpl.getOrCreateInstance(context)
                if (gallevoImpl == null || gallevoImpl.driveManager == null) {
                    GallevoServiceManager.startMonitoring(context)
                }
            }

            override fun run() {
                handleGeofenceBreach(context, intent, isTripActive(context))
            }
        }.also { CallbackDispatcher.postWithContext(context, it) }

    }

    private fun handleGeofenceEvent(context: Context, intent: Intent) {
        val gallevoImpl = GallevoImpl.getOrCreateInstance(context) ?: return
        val geofenceManager = gallevoImpl.geofenceManager

        val geofencingEventWrapper = DeviceInfo.parseGeofenceBreachEvent(intent, intent.action == "HMS_GEOFENCE_UPDATE_INTENT")

        // Only EXIT and ENTRY reach the manager; unlike handleGeofenceBreach, success is not
        // checked and nothing is stored.
        val geofenceTransitionType = GeofenceTransitionType.fromValue(geofencingEventWrapper?.transition)
        if (geofenceTransitionType == GeofenceTransitionType.EXIT || geofenceTransitionType == GeofenceTransitionType.ENTRY) {
            geofenceManager.handleTransition(context, geofenceTransitionType, true)
        }
    }

    private fun handleGeofenceBreach(context: Context, intent: Intent, isTripInProgress: Boolean) {
        val gallevoImpl = GallevoImpl.getOrCreateInstance(context) ?: return

        // Processing continues only when isPaused reports true on the instance.
        if (!gallevoImpl.isPaused) {
            return
        }

        val isHmsGeofenceEvent = intent.action == "HMS_GEOFENCE_UPDATE_INTENT"
        val geofencingEventWrapper = DeviceInfo.parseGeofenceBreachEvent(intent, isHmsGeofenceEvent)

        if (geofencingEventWrapper == null) {
            Logger.log("GeofenceReceiver", "handleIntent",
                "Geofence breach event is null from the intent"
            )
            // Every rejected event resets lastGeofenceAdditionTimestamp to -1, here and in the two
            // checks below.
            gallevoImpl.sessionStore.lastGeofenceAdditionTimestamp = -1
            return
        }

        if (!geofencingEventWrapper.isSuccess) {
            Logger.log("GeofenceReceiver", "handleIntent",
                "Geofence breach event error: " + geofencingEventWrapper.errorMsg)
            gallevoImpl.sessionStore.lastGeofenceAdditionTimestamp = -1
            return
        }

        val transitionType = GeofenceTransitionType.fromValue(geofencingEventWrapper.transition)
        if (transitionType != GeofenceTransitionType.EXIT &&
            transitionType != GeofenceTransitionType.ENTRY) {
            Logger.logWarning("GeofenceReceiver", "handleIntent",
                "Geofence transition invalid type: " + transitionType
            )
            gallevoImpl.sessionStore.lastGeofenceAdditionTimestamp = -1
            return
        }

        // A null list is only logged; the triggering geofences are not used further.
        var triggeringGeofences = geofencingEventWrapper.triggeringGeofences
        if (triggeringGeofences == null) {
            Logger.log("GeofenceReceiver", "handleIntent", "Triggering Geofences: null")
        }

        val geofenceManager = gallevoImpl.geofenceManager

        // The fix is rebuilt with receivedAtTimestamp set to now, while its own timestamp is kept
        // as the breach timestamp.
        var gps = if (geofencingEventWrapper.location != null) DriveSdkUtil.toGps(geofencingEventWrapper.location!!) else null
        if (gps != null) {
            gps = GPS.Builder(gps).setReceivedAtTimestamp(Clock.now()).build()
            Logger.log(
                "GeofenceReceiver", "handleIntent",
                "Geofence breach with speed: ${gps.rawSpeed}, hz acc: ${gps.horizontalAccuracy} transition type: $transitionType"
            )

            // Reads the existing instance without creating one.
            val gallevoImplInstance = GallevoImpl.getInstance()
            if (gallevoImplInstance == null) {
                Logger.log("GeofenceManager", "saveGpsAsGeofenceBreach", "GallevoImpl is null, skipping saving geofence breach in dataStore")
            } else {
                val dataStore = gallevoImplInstance.stateStore

                val geofenceBreach = GeofenceBreach().apply {
                    timestamp = gps!!.timestamp
                }

                // The GPS upload map forms the breach payload, with transitionType and, for HMS
                // events, source "hms" added; if adding fails an empty JSON object is stored
                // instead.
                val geofenceBreachJsonObject = JSONObject(gps.asMapForUpload())
                try {
                    geofenceBreachJsonObject.put("transitionType", transitionType?.name)
                    if (isHmsGeofenceEvent) {
                        geofenceBreachJsonObject.apply {
                            put("source", "hms")
                        }
                    }
                    geofenceBreach.data = geofenceBreachJsonObject.toString()
                } catch (ex: JSONException) {
                    Logger.logError("GeofenceManager", "fromGps", ex, "Failed to add details to GeofenceBreach JSON object")
                    geofenceBreach.data = JSONObject().toString()
                }
                geofenceBreach.receivedAtTimestamp = Clock.now()
                dataStore.saveGeofenceBreach(geofenceBreach)
                // The store is flushed right after saving, here and again when the breach location
                // is saved below.
                dataStore.flush(true)
            }
        } else {
            Logger.log(
                "GeofenceReceiver", "handleIntent",
                "Geofence breach location is null with transition type: $transitionType"
            )
        }

        // Listeners learn whether the breach carried a location, even when no record was stored.
        val hasReceivedLocation = gps != null

        LocalBroadcaster.getInstance(context).sendBroadcast(
            Intent("geofence_breach_event")
                .putExtra("geofenceBreachWithLocation", hasReceivedLocation)
        )

        /**
         * With a trip in progress the breach is only passed on to the geofence manager.
         * Otherwise it is treated as a potential trip start, and a sufficiently accurate
         * breach location is saved once the trip manager has been started.
         */
        if (isTripInProgress) {
            // During a trip every valid breach is reported as EXIT, including an ENTRY transition.
            geofenceManager.handleTransition(context, GeofenceTransitionType.EXIT, true)
        } else {
            var autoTripTriggerDetected: Boolean
            Logger.log(
                "GeofenceReceiver",
                "handleIntent",
                "Detected potential auto trip by geofence breach"
            )
            autoTripTriggerDetected = startTripManager(context)
            // When the trip service fails, the manager gets EXIT with false and the location is
            // not saved.
            if (!autoTripTriggerDetected) {
                // The trip start failed
                geofenceManager.handleTransition(context, GeofenceTransitionType.EXIT, false)
                return
            }
            geofenceManager.handleTransition(context, GeofenceTransitionType.EXIT, true)

            gps?.let {
                // Only fixes with horizontalAccuracy at most 65 are saved: 40 is saved, 80 is not,
                // and exactly 65 passes.
                if (it.horizontalAccuracy <= 65) {
                    Logger.log("GeofenceReceiver", "handleIntent", "Saving geofence breach location")
                    val gallevoImplInstance = GallevoImpl.getInstance() ?: run {
                        Logger.log("GeofenceManager", "saveGeofenceBreachLocation", "GallevoImpl is null, skipping geofence breach location save in dataStore")
                        // This return leaves handleGeofenceBreach itself, not only the let block.
                        return
                    }
                    val datastoreInstance = gallevoImplInstance.stateStore
                    datastoreInstance.saveGps(it, true)
                    datastoreInstance.flush(true)
                }
            }
        }
    }

    /**
     * Returns false only when the trip service could not be started.
     */
    private fun startTripManager(context: Context): Boolean {
        // A missing instance counts as success, so the caller still reports EXIT with true.
        val gallevoImpl = GallevoImpl.getOrCreateInstance(context) ?: return true
        if (!gallevoImpl.startTripService(context, 4)) {
            Logger.log("GeofenceReceiver", "startTripManager",
                "Failed to start the trip service. Not starting the trip manager.")
            return false
        }
        val activityResult = ActivityResult(TripEventSource.GeofenceBreach)
        // Geofence triggers start in MAYBE_IN_DRIVE, the same state the beacon trigger uses.
        val driveState = DriveState.MAYBE_IN_DRIVE
        gallevoImpl.startDrive(driveState, null, activityResult)
        // Tried a second time when no drive manager came up
        if (gallevoImpl.driveManager == null) {
            gallevoImpl.startDrive(driveState, null, activityResult)
        }
        return true
    }
}
