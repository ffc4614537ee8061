/*
 * Singleton reporter whose setup assigns fixed label, type and code values and then calls
 * initialize. Its hooks do nothing: every candidate is valid, never eligible, skipped or blocked,
 * and has priority 1.
 */
package com.ironsource.mediationsdk.a

object NoOpOutcomeReporter : AbstractOutcomeReporter() {
    init {
        label = "outcome"
        type = 0
        code = "PXL"
        initialize()
    }

    override fun onSessionStarted() {}
    override fun onCandidatesUpdated(candidates: ArrayList<Candidate>?) {}
    override fun isEligible(candidate: Candidate?): Boolean = false
    override fun getOutcomeLabel(outcomeType: Int): String = ""
    override fun isValid(candidate: Candidate?): Boolean = true
    override fun getPriority(candidate: Candidate?): Int = 1
    override fun shouldSkip(candidate: Candidate?): Boolean = false
    override fun isBlocked(candidate: Candidate?): Boolean = false
}
