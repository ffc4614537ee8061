package com.gallevo.sdk.detection

/**
 * A non-Drive post-trip verdict takes precedence; otherwise the DVP verdict is used.
 */
internal object VerdictMerger {
    operator fun invoke(dvpVerdict: WorkItem, ptcVerdict: WorkItem) =
        if (ptcVerdict != WorkItem.Drive) {
            ptcVerdict
        } else {
            dvpVerdict
        }
}
