/*
 * Drives HMS activity recognition through an HmsActivityService behind the
 * DriveDetectionController interface, starting and stopping both plain activity updates and
 * activity transition updates. Two flags record what the provider has confirmed: updatesStarted is
 * set only from the success callback of the update request in isEnabled, and transitionsStarted
 * only from the success callback in isSupported. Both flags are set asynchronously. Until the
 * matching callback has arrived, start and stop only cancel a leftover pending intent and make no
 * provider call. The other completion callbacks only log their outcome.
 */
package com.gallevo.sdk.detection

import android.content.Context
import com.gallevo.sdk.GallevoOperationCallback
import com.gallevo.sdk.GallevoOperationResult
import com.gallevo.sdk.dataprovider.HmsActivityService
import com.gallevo.sdk.manager.DriveDetectionController
import com.gallevo.sdk.utilities.DeviceUtils
import com.gallevo.sdk.utilities.Logger2

internal class HmsActivityManager(private val hmsActivityProvider: HmsActivityService) :
    DriveDetectionController {

    /**
     * True once the provider reports that activity updates started; start and stop use it to
     * choose between a provider call and cancelling a stale pending intent.
     */
    private var updatesStarted: Boolean = false
    /**
     * Set true by a successful transition request in isSupported and cleared by isRunning when it
     * asks the provider to stop transitions.
     */
    private var transitionsStarted: Boolean = false

    /**
     * These logging-only callbacks are singleton objects, so repeated stop, teardown and
     * transition-stop calls pass the same instance.
     */
    private object StopActivityCallback : GallevoOperationCallback {
        override fun onCompletion(result: GallevoOperationResult) {
            if (result.isSuccess) {
                Logger2.log("HmsActivityManager\$stopActivityUpdates\$1", "onCompletion",
                    "stopped HMS activity updates successfully")
            } else {
                Logger2.log(
                    "HmsActivityManager\$stopActivityUpdates\$1", "onCompletion",
                    "failed to stop HMS activity updates ${result.errorMessage}"
                )
            }
        }
    }

    private object TeardownActivityCallback : GallevoOperationCallback {
        override fun onCompletion(result: GallevoOperationResult) {
            if (result.isSuccess) {
                Logger2.log("HmsActivityManager\$teardownActivityUpdates\$1", "onCompletion",
                    "teardown HMS activity updates successful")
            } else {
                Logger2.log(
                    "HmsActivityManager\$teardownActivityUpdates\$1", "onCompletion",
                    "failed to teardown HMS activity updates${result.errorMessage}"
                )
            }
        }
    }

    private object StopActivityTransitionCallback : GallevoOperationCallback {
        override fun onCompletion(result: GallevoOperationResult) {
            if (result.isSuccess) {
                Logger2.log(
                    "HmsActivityManager\$stopActivityTransitionUpdates\$1", "onCompletion",
                    "Stopped HMS activity conversion updates successfully"
                )
            } else {
                Logger2.log(
                    "HmsActivityManager\$stopActivityTransitionUpdates\$1",
                    "onCompletion",
                    "Failed to stop HMS activity conversion updates ${result.errorMessage}"
                )
            }
        }
    }

    /**
     * Covers updates that are registered with the provider but were never confirmed in this
     * instance: an existing pending intent is cancelled, and if there is none, only a log line is
     * written.
     */
    private fun cancelPendingIntentIfExists(context: Context) {
        val pendingIntent = hmsActivityProvider.getPendingIntentIfExists(context)
        if (pendingIntent != null) {
            pendingIntent.cancel()
        } else {
            Logger2.log("HmsActivityManager",
                "cancelPendingIntentIfExists",
                "No HMS activity pending intent found for cancelling updates.")
        }
    }

    /**
     * Clears the flag before asking the provider to stop, so a second call returns false without
     * contacting it; true means a stop request was issued, not that it completed.
     */
    override fun isRunning(context: Context): Boolean {
        if (transitionsStarted) {
            transitionsStarted = false
            hmsActivityProvider.stopActivityTransitionUpdates(
                context,
                StopActivityTransitionCallback
            )
            return true
        }

        return false
    }

    override fun isEnabled(context: Context): Boolean {
        // Without activity recognition permission nothing is requested and updatesStarted keeps
        // its value.
        if (!DeviceUtils.hasActivityRecognitionPermission(context)) {
            Logger2.log("HmsActivityManager", "startActivityUpdates",
                "Activity permission denied, cannot start updates")
            return false
        }
        // start the HMS activity updates
        val gallevoOperationCallback = object : GallevoOperationCallback {
            override fun onCompletion(result: GallevoOperationResult) {
                if (result.isSuccess) {
                    Logger2.log("HmsActivityManager\$startActivityUpdates\$gallevoOperationCallback\$1",
                        "onCompletion", "started HMS activity updates successfully")
                    // Written from the provider callback, so it is still false when isEnabled
                    // returns; a start or stop issued before this callback takes the cancel-intent
                    // path.
                    updatesStarted = true
                } else {
                    Logger2.log("HmsActivityManager\$startActivityUpdates\$gallevoOperationCallback\$1",
                        "onCompletion",
                        "failed to start HMS activity updates ${result.errorMessage}")
                }
            }
        }
        hmsActivityProvider.startActivityUpdates(
            context,
            60,
            gallevoOperationCallback
        )
        // Returns false whether or not the request was sent, so the outcome is visible only
        // through updatesStarted.
        return false
    }
    override fun stop(context: Context) {
        if (!updatesStarted) {
            cancelPendingIntentIfExists(context)
        } else {
            // Confirmed updates are torn down through the provider rather than by cancelling the
            // intent directly.
            hmsActivityProvider.teardownActivityUpdates(context, TeardownActivityCallback)
        }
    }

    override fun start(context: Context) {
        if (!updatesStarted) {
            cancelPendingIntentIfExists(context)
            return
        }
        // Unlike stop, this path asks the provider to stop updates rather than tear them down.
        hmsActivityProvider.stopActivityUpdates(context, StopActivityCallback)
    }

    override fun isSupported(context: Context): Boolean {
        if (!DeviceUtils.hasActivityRecognitionPermission(context)) {
            Logger2.log("HmsActivityManager",
                "startActivityTransitionUpdates",
                "Activity permission denied, cannot start activity transition updates")
            return false
        }
        val gallevoOperationCallback = object : GallevoOperationCallback {
            override fun onCompletion(result: GallevoOperationResult) {
                if (result.isSuccess) {
                    transitionsStarted = true
                    Logger2.log(
                        "HmsActivityManager\$startActivityTransitionUpdates\$1", "onCompletion",
                        "Connected to HMS activity conversion updates successfully"
                    )
                } else {
                    Logger2.log("HmsActivityManager\$startActivityTransitionUpdates\$1", "onCompletion",
                        "Failed to start HMS activity conversion updates ${result.errorMessage}")
                }
            }
        }
        // HMS activity conversions
        hmsActivityProvider.startActivityTransitionUpdates(context, gallevoOperationCallback)
        // Returns true as soon as the request is sent; transitionsStarted is set later, and only
        // if the provider reports success.
        return true
    }
}
