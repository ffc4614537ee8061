package com.gallevo.sdk.detection

/**
 * Finished state is decided by the post-trip result alone when it gave a non-Drive verdict;
 * otherwise both results must be finished.
 */
internal object PhaseResultMerger {
    operator fun invoke(
        dvpResult: Pair<Boolean, WorkItem>,
        ptcResult: Pair<Boolean, WorkItem>
    ): Boolean =
        if (ptcResult.second != WorkItem.Drive) {
            ptcResult.first
        } else {
            ptcResult.first && dvpResult.first
        }
}
