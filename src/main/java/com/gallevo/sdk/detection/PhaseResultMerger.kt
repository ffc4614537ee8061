/*
 * Returns whether the merged outcome is finished: a non-Drive post-trip mode decides alone,
 * otherwise both phases must be finished.
 */
package com.gallevo.sdk.detection

internal object PhaseResultMerger {
    operator fun invoke(
        dvpResult: Pair<Boolean, TransportMode2>,
        ptcResult: Pair<Boolean, TransportMode2>
    ): Boolean =
        if (ptcResult.second != TransportMode2.Drive) {
            ptcResult.first
        } else {
            ptcResult.first && dvpResult.first
        }
}
