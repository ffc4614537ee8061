/*
 * Picks the post-trip mode unless it is Drive, in which case the DVP mode is used.
 */
package com.gallevo.sdk.detection

internal object VerdictMerger {
    operator fun invoke(dvpVerdict: TransportMode2, ptcVerdict: TransportMode2) =
        if (ptcVerdict != TransportMode2.Drive) {
            ptcVerdict
        } else {
            dvpVerdict
        }
}
