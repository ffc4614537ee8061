/*
 * Keeps the auto-tracking pause state in three preference values, paused-at, paused-till and pause
 * reason, with -1 in the timestamps and a null reason meaning not paused. pauseAutoTracking writes
 * them and posts a task that ends an ongoing drive, resumeAutoTracking clears them for a manual
 * resume, and isAutoTripTrackingPaused reads them and clears them itself once paused-till has
 * passed. Each clearing posts a runnable that saves a PauseTrackingInfo record, Manual or Auto,
 * through the state store. The runnables look up the SDK instance when they execute and skip their
 * work if it is gone.
 */
package com.gallevo.sdk.detection

import android.content.Context
import com.gallevo.sdk.GallevoPauseAutoTrackingResult
import com.gallevo.sdk.GallevoResumeAutoTrackingResult
import com.gallevo.sdk.data.PauseTrackingInfo
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.Logger2

/**
 * PauseManager is responsible for coordinating pause and resumption of automatic trip tracking.
 * Any logic regarding checks around pause status and triggers of pause and its subsequent resumption
 * is hosted here
 */
internal class PauseManager  {

    companion object {

        /**
         * Ends the active drive only if one exists and has not already ended, by moving the trip
         * processor to END_ON_PAUSE; a null processor skips the transition.
         */
        private object EndTripOnPauseRunnable: Runnable {
            override fun run() {
                val driveManager = GallevoImpl.peekInstance()?.driveManager ?: return
                driveManager.activeDrive?.let { drive ->
                    if (!drive.isEnded) {
                        val tripDetector = driveManager.tripProcessor
                        tripDetector?.transitionTo(DriveState.END_ON_PAUSE)
                    }
                }
            }
        }

        private class ManualResumeRunnable(private val info: PauseTrackingInfo): Runnable {
            override fun run() {
                val dataStore = GallevoImpl.peekInstance()?.stateStore ?: return
                dataStore.savePauseTrackingInfo(info)
            }
        }

        /**
         * The record timestamp is taken when the task runs, not when expiry was detected; if the
         * SDK instance is gone, the record is built but not saved.
         */
        internal class AutoTrackingResumedTask(private val pausedAtTimestamp: Long,
                                         private val pausedTillTimestamp: Long,
                                         private val pauseMode: ScheduleType?): Runnable {
            override fun run() {
                val dataStore = GallevoImpl.peekInstance()?.stateStore
                val info = PauseTrackingInfo(
                                pausedAtTimestamp, pausedTillTimestamp,
                                TripStartMode.Auto, pauseMode)
                info.timestamp = Clock.now()
                dataStore?.savePauseTrackingInfo(info)
            }
        }

        fun pauseAutoTracking(context: Context,
                              pausedTillTimestamp: Long,
                              pauseReason: ScheduleType): GallevoPauseAutoTrackingResult {
            if (!GallevoImpl.isSdkSetUp(context)) {
                return GallevoPauseAutoTrackingResult.SDK_NOT_SETUP
            }

            // A till time equal to now is accepted; only strictly earlier times are rejected.
            if (pausedTillTimestamp < Clock.now()) {
                // Check if requested resumption time has already passed, if yes, don't do anything.
                return GallevoPauseAutoTrackingResult.EXPIRED_RESUMPTION_TIME_STAMP
            }

            val preferenceStore = GallevoCore.getInstance(context)
            // isAutoTripTrackingPaused runs first and may clear an expired pause, so an expired
            // user pause no longer blocks a business-hours request here.
            if (isAutoTripTrackingPaused(context) &&
                preferenceStore.pauseReason == ScheduleType.User &&
                pauseReason == ScheduleType.BusinessHours) {
                // When user pauses the auto tracking and wants to resume the tracking, we disregard
                // any BH schedules until manual pause is resumed.
                return GallevoPauseAutoTrackingResult.SUCCESS
            }

            // Paused-at is reset for a fresh pause or when a user pause replaces business hours;
            // otherwise the original start is kept. Example: business hours paused at 1000, user
            // pauses at 5000, paused-at becomes 5000; user paused at 1000, user pauses again at
            // 5000, paused-at stays 1000.
            if (!isAutoTripTrackingPaused(context) ||
                (pauseReason == ScheduleType.User &&
                        preferenceStore.pauseReason == ScheduleType.BusinessHours)) {
                preferenceStore.setPausedAtTimestamp(Clock.now())
            }
            preferenceStore.setPausedTillTimestamp(pausedTillTimestamp)
            preferenceStore.setPauseReason(pauseReason)

            // If there is an ongoing trip, end that trip.
            CallbackDispatcher.postWithContext(context, EndTripOnPauseRunnable)
            return GallevoPauseAutoTrackingResult.SUCCESS
        }

        fun resumeAutoTracking(context: Context): GallevoResumeAutoTrackingResult {
            if (!GallevoImpl.isSdkSetUp(context)) {
                return GallevoResumeAutoTrackingResult.SDK_NOT_SETUP
            }

            // Also taken for an expired pause, which the check has just cleared and recorded as an
            // automatic resume.
            if (!isAutoTripTrackingPaused(context)) {
                Logger2.log("PauseManager\$Companion", "resumeAutoTracking", "Gallevo: Auto tracking resume called in " +
                        "resumed state")
                return GallevoResumeAutoTrackingResult.SUCCESS
            }

            val preferenceStore = GallevoCore.getInstance(context)
            // A business-hours pause cannot be lifted manually; the call reports SUCCESS and
            // leaves the stored pause untouched.
            if (preferenceStore.pauseReason == ScheduleType.BusinessHours) {
                // Resume auto trip activity only when there is no ongoing business hours.
                Logger2.log("PauseManager\$Companion", "resumeAutoTracking", "Attempt to resume auto tracking while " +
                        "SDK is paused due to business hours")
                return GallevoResumeAutoTrackingResult.SUCCESS
            }

            val pausedAt = preferenceStore.pausedAtTimestamp
            if (pausedAt == -1L) {
                return GallevoResumeAutoTrackingResult.SUCCESS
            }

            val currentTimeStamp = Clock.now()
            // The manual record spans from the original paused-at to now, not to the scheduled
            // paused-till.
            val info = PauseTrackingInfo(
                    pausedAt,
                    currentTimeStamp,
                    TripStartMode.Manual,
                    preferenceStore.pauseReason)
            info.timestamp = currentTimeStamp
            CallbackDispatcher.post(ManualResumeRunnable(info))

            // Cleared only after posting, since info was built from the stored paused-at and
            // reason.
            preferenceStore.setPausedAtTimestamp(-1L)
            preferenceStore.setPausedTillTimestamp(-1L)
            preferenceStore.setPauseReason(null)
            Logger2.log("PauseManager\$Companion", "resumeAutoTracking", "Gallevo: Auto tracking resumed manually")
            return GallevoResumeAutoTrackingResult.SUCCESS
        }

        fun isAutoTripTrackingPaused(context: Context): Boolean {
            // An SDK that is not set up always reports paused.
            if (!GallevoImpl.isSdkSetUp(context)) {
                return true
            }

            val timeStamp = Clock.now()

            val preferenceStore = GallevoCore.getInstance(context)
            val pausedTill = preferenceStore.pausedTillTimestamp
            val pausedAt = preferenceStore.pausedAtTimestamp

            // Either sentinel alone means no pause is in effect.
            if (pausedTill == -1L || pausedAt == -1L) {
                return false
            }

            val pauseReason = preferenceStore.pauseReason

            // Example: paused-till 1000 and now 1000 counts as expired: an Auto record is posted,
            // the stored pause is cleared and false is returned, so this read changes stored
            // state.
            if (pausedTill <= timeStamp) {
                CallbackDispatcher.post(AutoTrackingResumedTask(pausedAt,
                        pausedTill,
                        pauseReason))

                preferenceStore.setPausedAtTimestamp(-1L)
                preferenceStore.setPausedTillTimestamp(-1L)
                preferenceStore.setPauseReason(null)

                Logger2.log("PauseManager\$Companion", "isAutoTripTrackingPaused", "Gallevo: " +
                        "Auto tracking resumed automatically")
                return false
            }

            return true
        }
    }
}
