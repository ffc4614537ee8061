package com.gallevo.sdk.detection

import android.os.Handler
import com.gallevo.sdk.GallevoBusinessHoursOperationResult
import com.gallevo.sdk.GallevoRefreshBusinessHoursCallback
import com.gallevo.sdk.GallevoShiftDetail
import com.gallevo.sdk.utilities.DriveSdkUtil

/**
 * Forwards [onCompletion] to the wrapped callback by posting it to a handler.
 *
 * @param delegate A delegate [GallevoRefreshBusinessHoursCallback]
 */
internal class MainThreadBusinessHoursCallback(val delegate: GallevoRefreshBusinessHoursCallback) : GallevoRefreshBusinessHoursCallback {
    /**
     * The handler is created once per wrapper, and every completion is posted through it.
     */
    private val handler: Handler = DriveSdkUtil.createMainHandler()

    /**
     * Returns immediately; the delegate runs later on the handler's thread with the same
     * arguments.
     */
    override fun onCompletion(shiftDetail: GallevoShiftDetail?, result: GallevoBusinessHoursOperationResult) {
        handler.post { delegate.onCompletion(shiftDetail, result) }
    }
}
