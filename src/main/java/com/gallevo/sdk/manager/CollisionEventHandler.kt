/*
 * Turns accident and near-accident events into app callbacks, stored events and, when configured,
 * saved sensor windows and uploads. Callers feed raw accelerometer and motion samples into two
 * bounded ring buffers through addAccelerometer and addMotion. handleAccidentEvent later reads the
 * slice of those buffers around an event's timestamp, so samples must be added before the event
 * they surround is handled. handleAccidentEvent filters each event by its collision order and the
 * SDK configuration, builds an AccidentInfo with buildAccidentInfo, notifies through
 * SdkCallbackManager and persists through the DataStore. handleMockAccident builds synthetic
 * events with toCollisionEvent and sends them back through handleAccidentEvent, optionally with a
 * delay between the two callbacks.
 */
package com.gallevo.sdk.manager

import android.content.Context
import android.content.Intent
import com.gallevo.sdk.AccidentInfo
import com.gallevo.sdk.LocationPoint
import com.gallevo.sdk.GallevoAccidentConfidence
import com.gallevo.sdk.GallevoCollisionSeverity
import com.gallevo.sdk.GallevoDirectionOfImpact
import com.gallevo.sdk.GallevoMockAccidentConfiguration
import com.gallevo.sdk.GallevoVehicleType
import com.gallevo.sdk.cdetectorlib.CCollisionEvent
import com.gallevo.sdk.cdetectorlib.Level2
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers
import com.gallevo.sdk.data.AccidentMotion
import com.gallevo.sdk.data.AccidentRawAccelerometer
import com.gallevo.sdk.data.Event
import com.gallevo.sdk.detection.AccuracyLevel
import com.gallevo.sdk.detection.CollisionOrder
import com.gallevo.sdk.detection.DataStore
import com.gallevo.sdk.detection.DriveEventType
import com.gallevo.sdk.detection.EventManager
import com.gallevo.sdk.detection.JobScheduleUtils
import com.gallevo.sdk.detection.LocalBroadcaster
import com.gallevo.sdk.detection.GallevoCore
import com.gallevo.sdk.detection.UploadMode2
import com.gallevo.sdk.cdetectorlib.VehicleType
import com.gallevo.sdk.detection.GallevoBaseApi
import com.gallevo.sdk.detection.CallbackDispatcher
import com.gallevo.sdk.receiver.SdkCallbackManager
import com.gallevo.sdk.utilities.CollisionUtils
import com.gallevo.sdk.utilities.RingBuffer
import com.gallevo.sdk.utilities.Logger2
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * All sensor samples and events go to the one DataStore passed in; the scheduler is used only to
 * start uploads after late callbacks.
 */
class CollisionEventHandler(
    private val dataStore: DataStore,
    private val scheduler: TaskScheduler,
    private val context: Context
) {
    /**
     * Holds up to 150 accelerometer samples; handleAccidentEvent copies out those from 10 seconds
     * before to 15 seconds after an event, so only what the buffer still holds at that moment can
     * be saved.
     */
    private val accelerometerBuffer: RingBuffer<AccidentRawAccelerometer> = RingBuffer(
        150,
        AccidentRawAccelerometer::class.java
    )
    /**
     * Motion samples are bounded and read the same way as the accelerometer buffer, over the same
     * window.
     */
    private val motionBuffer: RingBuffer<AccidentMotion> = RingBuffer(
        150,
        AccidentMotion::class.java
    )

    /**
     * Samples must arrive here before the event they surround is handled, or the saved window will
     * lack them.
     */
    fun addAccelerometer(accelerometer: AccidentRawAccelerometer) {
        accelerometerBuffer.add(accelerometer)
    }

    fun addMotion(motion: AccidentMotion) {
        motionBuffer.add(motion)
    }

    /**
     * Handles one Accident or NearAccident event. It decides from the event's collision order and
     * the config whether to notify the app, then always saves the event. Unless the event is a
     * first-order accident, it may also save the buffered sensor window and start uploads.
     * tripTimestamp identifies the drive: it becomes the AccidentInfo driveId and keys the upload
     * requests.
     */
    fun handleAccidentEvent(event: Event, tripTimestamp: Long) {
        // Any other event type is logged and dropped without notifying or saving anything.
        if (event.eventType != DriveEventType.Accident && event.eventType != DriveEventType.NearAccident) {
            Logger2.log(
                "CollisionEventHandler", "handleAccidentEvent",
                "Cannot process event of type: " + event.eventType
            )
            return
        }

        // Converted once and reused for the collision order and for the AccidentInfo fields.
        val nativeEvent = CollisionUtils.toNativeEvent(event)
        // Events from the mock detector bypass every config filter and the sensor save: they are
        // notified with their own order and stored directly.
        if (event.eventDetectorId == "mock_collision") {
            val accidentInfo = buildAccidentInfo(
                context, nativeEvent, event, tripTimestamp
            )
            Logger2.log(
                "CollisionEventHandler", "handleFakeAccidentEvent",
                "Broadcasting fake accident event: " + event.toString()
            )
            SdkCallbackManager.notifyAccident(
                context,
                accidentInfo,
                CollisionOrder.fromCollisionEvent(nativeEvent)
            )
            dataStore.saveEvent(event)
            return
        }

        val order = CollisionOrder.fromCollisionEvent(nativeEvent)

        // Both configurations are asserted non-null, so a call made before GallevoCore holds them
        // throws a NullPointerException.
        val prefs = GallevoCore.getInstance(context)
        val configuration = prefs.gallevoConfiguration!!
        val sdkConfig = prefs.sdkConfig!!
        val accidentConfig = sdkConfig.eventDetectionConfig?.v4Config?.accidentConfig
        // Without an accident config, the HighSeverityNearAccident upload level is used to decide
        // whether to save raw data.
        val upload2Mode = if (accidentConfig != null) {
            accidentConfig.accidentLevelForRawDataUpload
        } else {
            UploadMode2.HighSeverityNearAccident
        }
        val isAccidentEvent = event.eventType == DriveEventType.Accident
        // A missing accident config counts as enabled; a present config needs the flag to be
        // exactly true, so a null flag disables confirmation.
        val isAccidentConfirmationEnabled = if (accidentConfig != null) {
            accidentConfig.sendMaxAccuracyConfirmationCallback == true
        } else {
            true
        }
        // Stitching needs both the sdkConfig toggle and the app's declared support for multiple
        // accident callbacks.
        val isStitched =
            SdkConfigHelpers.isToggleOn(sdkConfig) && configuration.implementsMultipleAccidentCallbacks
        val isPotentialAccident = order == CollisionOrder.FIRST
        val isLateAccidentCallback = order.isLate

        // A first-order accident reaches the app only when stitched; otherwise it is dropped here,
        // before it is saved.
        if (isAccidentEvent && isPotentialAccident && !isStitched) {
            Logger2.log(
                "CollisionEventHandler",
                "handleAccidentEvent",
                "Ignoring intermediate accident since config is disabled"
            )
            return
        }

        // With confirmation disabled, the second callback is the final one, so any third-order
        // event, accident or near-accident, is dropped.
        if (order == CollisionOrder.THIRD && !isAccidentConfirmationEnabled) {
            Logger2.log(
                "CollisionEventHandler", "handleAccidentEvent",
                "Ignoring third collision/NC callback, as second is the confirmation"
            )
            return
        }

        // With confirmation enabled, the third callback is the final one, so a second-order
        // accident is dropped; a second-order near-accident still continues.
        if (isAccidentEvent && order == CollisionOrder.SECOND && isAccidentConfirmationEnabled) {
            Logger2.log(
                "CollisionEventHandler",
                "handleAccidentEvent",
                "Ignoring second collision callback since third is configured to be send"
            )
            return
        }

        // At this point accidents are always notified, while near-accidents are notified only when
        // stitched and late. For example, an unstitched NearAccident whose order is not late skips
        // notification but is still saved below.
        if (isAccidentEvent || (isStitched && isLateAccidentCallback)) {
            val accidentInfo = buildAccidentInfo(
                context, nativeEvent, event, tripTimestamp
            )
            Logger2.log(
                "CollisionEventHandler",
                "handleAccidentEvent",
                "Broadcasting accident callback of type: " + order.name + ", timestamp: " + event.timestamp + " to application"
            )
            // A non-first accident may be preceded by a synthetic FIRST callback carrying the same
            // AccidentInfo. This happens for UNKNOWN order when the app implements multiple
            // callbacks, and for a late order when it does but the toggle is off.
            if (!isPotentialAccident) {
                var isSendPotentialCallback = false
                if (isAccidentEvent) {
                    if (order == CollisionOrder.UNKNOWN) {
                        isSendPotentialCallback = configuration.implementsMultipleAccidentCallbacks
                    } else if (isLateAccidentCallback) {
                        isSendPotentialCallback = configuration.implementsMultipleAccidentCallbacks &&
                                !SdkConfigHelpers.isToggleOn(sdkConfig)
                    }
                }
                if (isSendPotentialCallback) {
                    SdkCallbackManager.notifyAccident(
                        context,
                        accidentInfo,
                        CollisionOrder.FIRST
                    )
                }
            }
            // The callback with the event's own order always follows any synthetic FIRST callback.
            SdkCallbackManager.notifyAccident(context, accidentInfo, order)


        }

        // Late events are stored with saveEventPreserved only when stitched; every other case uses
        // saveEvent.
        if (!isLateAccidentCallback) {
            dataStore.saveEvent(event)
        } else if (isStitched) {
            dataStore.saveEventPreserved(event)
        } else {
            dataStore.saveEvent(event)
        }
        // Set even when no sensor window is saved below.
        dataStore.dataSaved = true

        // Save the data only if upload is enabled
        val isSaveAllowed = !(isPotentialAccident && isAccidentEvent)
        val saveDataOnAccident =
            isSaveAllowed && CollisionUtils.shouldSaveCollisionSensorData(
                event,
                upload2Mode
            )
        if (saveDataOnAccident) {
            val eventTimestamp = event.timestamp
            // Example: an event at 100000 ms reads accelerometer samples stamped from 90000 to
            // 115000 ms.
            val accelerometerPoints = accelerometerBuffer.getRange(
                eventTimestamp - PRE_WINDOW_MILLIS, eventTimestamp + POST_WINDOW_MILLIS,
                true, true
            )
            for (rawP in accelerometerPoints) {
                dataStore.saveAccelerometer(rawP)
            }
            if (accelerometerPoints.size == 0) {
                Logger2.log(
                    "CollisionEventHandler", "saveDataOnAccident",
                    "No accidentRawAcc points found"
                )
            } else {
                val size = accelerometerPoints.size
                Logger2.log(
                    "CollisionEventHandler", "saveDataOnAccident",
                    "Saved " + size + " accidentRawAcc points from: "
                            + accelerometerPoints[0].timestamp + ", to: "
                            + accelerometerPoints[size - 1].timestamp
                )
            }

            // Motion points use the same window as the accelerometer points.
            val motionPoints = motionBuffer.getRange(
                eventTimestamp - PRE_WINDOW_MILLIS,
                eventTimestamp + POST_WINDOW_MILLIS, true, true
            )
            for (locationPoint in motionPoints) {
                dataStore.saveMotion(locationPoint)
            }
            if (motionPoints.size == 0) {
                Logger2.log(
                    "CollisionEventHandler", "saveDataOnAccident",
                    "No accident motion points found"
                )
            } else {
                val size = motionPoints.size
                Logger2.log(
                    "CollisionEventHandler",
                    "saveDataOnAccident",
                    "Saved " + size + " accident motion points from: "
                            + motionPoints[0].timestamp + ", to: "
                            + motionPoints[size - 1].timestamp
                )
            }
            dataStore.dataSaved = true
            // The last argument is true only for a first-order near-accident, because first-order
            // accidents never get this far.
            CollisionUploader.getOrCreate()
                .saveNewCollisionRequests(dataStore, tripTimestamp, isPotentialAccident && !isAccidentEvent)

            // Only late callbacks start uploading now: the active-trip uploader is launched and a
            // background accident upload is scheduled.
            if (isLateAccidentCallback) {
                Logger2.log(
                    "CollisionEventHandler", "uploadOnAccident",
                    "Scheduling accident summary upload on collision"
                )
                scheduler.launch(
                    CollisionUploader.ActiveTripUploader(
                        context, dataStore, tripTimestamp, event
                    )
                )
                JobScheduleUtils.scheduleAccidentUpload(context, scheduler)
            }
            val localBroadcaster = LocalBroadcaster.getInstance(context)
            // The broadcast is sent only when a sensor window was saved. It carries the event, the
            // trip start timestamp and the raw event data as extras.
            if (event.eventType == DriveEventType.NearAccident || event.eventType == DriveEventType.Accident) {
                val intent =
                    Intent(EventManager.buildActionName(event.eventType))
                intent.putExtra(
                    "DATA_POINT_EXTRA_KEY",
                    event
                )
                intent.putExtra(
                    "EventTripStartTimestamp",
                    tripTimestamp
                )
                intent.putExtra("EVENT_DATA_EXTRA_KEY", event.data)
                localBroadcaster.sendBroadcast(intent)
            }
        }
    }

    /**
     * Simulates an accident. With sendPotentialCallback, a FIRST event is handled at once and the
     * THIRD, final event after delayBetweenCallbacksSeconds (for example 5 becomes a 5000 ms
     * post). Without it, only the THIRD event is handled, synchronously. Both events share
     * startTimestamp and startLocation and differ only in confidence.
     */
    fun handleMockAccident(
        config: GallevoMockAccidentConfiguration, tripTimestamp: Long,
        startLocation: LocationPoint, startTimestamp: Long, sendPotentialCallback: Boolean
    ) {
        val secondCallback = Runnable {
            val secondEvent = CollisionUtils.createMockEvent(
                startTimestamp,
                config.finalCallbackConfidence,
                startLocation
            )
            val secondCollisionEvent = toCollisionEvent(
                secondEvent,
                config.finalCallbackConfidenceNumber,
                CollisionOrder.THIRD,
                config.vehicleType,
                config.collisionSeverity,
                config.directionOfImpact
            )
            handleAccidentEvent(
                secondCollisionEvent,
                tripTimestamp
            )
        }
        if (sendPotentialCallback) {
            val firstEvent = CollisionUtils.createMockEvent(
                startTimestamp,
                config.potentialCallbackConfidence, startLocation
            )
            val firstCollisionEvent = toCollisionEvent(
                firstEvent, config.potentialCallbackConfidenceNumber,
                CollisionOrder.FIRST,
                config.vehicleType, config.collisionSeverity, config.directionOfImpact
            )
            handleAccidentEvent(
                firstCollisionEvent,
                tripTimestamp
            )
            // The final callback runs later through the dispatcher, so this method returns before
            // that event has been handled.
            CallbackDispatcher.postWithContextDelayed(
                context, secondCallback,
                TimeUnit.SECONDS.toMillis(config.delayBetweenCallbacksSeconds)
            )
        } else {
            // Runs on the calling thread, so the final callback is handled before this method
            // returns.
            secondCallback.run()
        }
    }

    /**
     * Copies an event into a native collision event, then overrides its confidence, callback
     * order, vehicle, severity and impact direction before converting it back. Null or unlisted
     * vehicle types become Car, and null severity or direction become UNKNOWN.
     */
    private fun toCollisionEvent(
        event: Event,
        confidenceNumber: Int,
        callbackType: CollisionOrder,
        vehicleType: GallevoVehicleType?,
        collisionSeverity: GallevoCollisionSeverity?,
        directionOfImpact: GallevoDirectionOfImpact?
    ): Event {
        val collisionEvent = CCollisionEvent(CollisionUtils.toNativeHandle(event))
        collisionEvent.confidence = confidenceNumber.toShort()
        collisionEvent.callbackType = when (callbackType) {
            CollisionOrder.FIRST -> CCollisionEvent.CallbackType.FIRST
            CollisionOrder.SECOND -> CCollisionEvent.CallbackType.SECOND
            CollisionOrder.THIRD -> CCollisionEvent.CallbackType.THIRD
            CollisionOrder.UNKNOWN -> CCollisionEvent.CallbackType.UNKNOWN
        }
        val vehicle = when (vehicleType) {
            GallevoVehicleType.MOTORCYCLE -> VehicleType.Motorcycle
            else -> VehicleType.Car
        }
        collisionEvent.vehicleType = vehicle
        // Severity passes through AccuracyLevel, the same intermediate type buildAccidentInfo uses
        // when reading it back.
        val severity = when (collisionSeverity) {
            GallevoCollisionSeverity.UNKNOWN, null -> AccuracyLevel.Unknown
            GallevoCollisionSeverity.LOW -> AccuracyLevel.Low
            GallevoCollisionSeverity.HIGH -> AccuracyLevel.High
        }
        collisionEvent.collisionSeverity = when (severity) {
            AccuracyLevel.Unknown -> CCollisionEvent.CollisionSeverity.UNKNOWN
            AccuracyLevel.Low -> CCollisionEvent.CollisionSeverity.LOW
            AccuracyLevel.High -> CCollisionEvent.CollisionSeverity.HIGH
        }
        collisionEvent.directionOfImpact = when (directionOfImpact) {
            GallevoDirectionOfImpact.FRONT -> CCollisionEvent.ImpactDirection.FRONT
            GallevoDirectionOfImpact.REAR -> CCollisionEvent.ImpactDirection.REAR
            GallevoDirectionOfImpact.BROADSIDE -> CCollisionEvent.ImpactDirection.BROADSIDE
            GallevoDirectionOfImpact.UNKNOWN, null -> CCollisionEvent.ImpactDirection.UNKNOWN
        }
        return CollisionUtils.fromNativeEvent(collisionEvent.toEvent(), true)
    }

    companion object {
        /**
         * The sensor window around an event runs from 10000 ms before its timestamp to 15000 ms
         * after.
         */
        private val PRE_WINDOW_MILLIS = TimeUnit.SECONDS.toMillis(10)
        private val POST_WINDOW_MILLIS = TimeUnit.SECONDS.toMillis(15)

        @JvmStatic
        fun isFirstCallback(event: Event): Boolean {
            return event.eventType == DriveEventType.Accident && CollisionOrder.FIRST ==
                    when (CollisionUtils.toNativeEvent(event).callbackType) {
                        CCollisionEvent.CallbackType.UNKNOWN -> CollisionOrder.UNKNOWN
                        CCollisionEvent.CallbackType.FIRST -> CollisionOrder.FIRST
                        CCollisionEvent.CallbackType.SECOND -> CollisionOrder.SECOND
                        CCollisionEvent.CallbackType.THIRD -> CollisionOrder.THIRD
                        else -> CollisionOrder.UNKNOWN
                    }
        }

        @JvmStatic
        fun buildAccidentInfo(
            context: Context, collisionEvent: CCollisionEvent, event: Event,
            tripTimestamp: Long
        ): AccidentInfo {
            val preferenceStore = GallevoCore.getInstance(context)
            val accidentInfo = AccidentInfo()
            accidentInfo.driveId = tripTimestamp.toString()
            accidentInfo.location =
                LocationPoint(event.latitudeStart, event.longitudeStart)
            accidentInfo.timestampMillis = event.timestamp
            accidentInfo.sessionId = preferenceStore.sessionId
            accidentInfo.trackingId = preferenceStore.trackingId
            accidentInfo.confidence =
                CollisionUtils.toConfidence(Level2.fromValue(event.severity))
            // getString throws JSONException for malformed data and for a missing accidentId key
            // alike; either way, the id is derived from the event timestamp and the current
            // session id.
            val accidentId = try {
                val jsonData = JSONObject(event.data)
                jsonData.getString("accidentId")
            } catch (e: JSONException) {
                Logger2.log(
                    "EventManagerUtil",
                    "getAccidentIdFromEvent",
                    "Cannot fetch accidentId from accident event"
                )
                CollisionUtils.createAccidentId(
                    event.timestamp,
                    GallevoBaseApi.peekInstance().sessionStore.sessionId
                )
            }
            accidentInfo.accidentId = accidentId

            // For a native confidence of -1, the number is derived from the confidence level: LOW
            // gives 50, HIGH gives 90 and anything else gives 50. A value of 0 marks the accident
            // INVALID. Any other value passes through, so 73 stays 73.
            when (collisionEvent.confidence.toInt()) {
                -1 -> {
                    when (accidentInfo.confidence) {
                        GallevoAccidentConfidence.LOW -> accidentInfo.confidenceNumber = 50
                        GallevoAccidentConfidence.HIGH -> accidentInfo.confidenceNumber = 90
                        else -> {
                            // set it low as default value.
                            accidentInfo.confidenceNumber = 50
                            Logger2.log(
                                "CollisionEventHandler",
                                "getConfidenceNumber",
                                "Cannot calculate confidenceNumber; defaulting to LOW. Unknown confidence: " + accidentInfo.confidence
                            )
                        }
                    }
                }
                0 -> {
                    accidentInfo.confidenceNumber = 0
                    accidentInfo.confidence = GallevoAccidentConfidence.INVALID
                }
                else -> accidentInfo.confidenceNumber =
                    collisionEvent.confidence.toInt()
            }

            // Only Motorcycle maps to MOTORCYCLE; every other native type, including null, becomes
            // CAR.
            accidentInfo.vehicleType = when (collisionEvent.vehicleType) {
                VehicleType.Motorcycle -> GallevoVehicleType.MOTORCYCLE
                else -> GallevoVehicleType.CAR
            }

            accidentInfo.collisionSeverity =
                when (CollisionUtils.toAccuracyLevel(collisionEvent.collisionSeverity)) {
                    AccuracyLevel.High -> GallevoCollisionSeverity.HIGH
                    AccuracyLevel.Low -> GallevoCollisionSeverity.LOW
                    AccuracyLevel.Unknown -> GallevoCollisionSeverity.UNKNOWN
                }

            // A null native direction is reported as UNKNOWN, the same as an explicit UNKNOWN.
            accidentInfo.directionOfImpact =
                when (collisionEvent.directionOfImpact) {
                    CCollisionEvent.ImpactDirection.FRONT -> GallevoDirectionOfImpact.FRONT
                    CCollisionEvent.ImpactDirection.REAR -> GallevoDirectionOfImpact.REAR
                    CCollisionEvent.ImpactDirection.BROADSIDE -> GallevoDirectionOfImpact.BROADSIDE
                    CCollisionEvent.ImpactDirection.UNKNOWN -> GallevoDirectionOfImpact.UNKNOWN
                    null -> GallevoDirectionOfImpact.UNKNOWN
                }
            return accidentInfo
        }
    }
}
