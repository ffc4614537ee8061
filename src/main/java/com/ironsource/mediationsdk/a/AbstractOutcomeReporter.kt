package com.ironsource.mediationsdk.a

/**
 * Base of the outcome reporters: a reporter names itself by label, type and code, which
 * [initialize] checks once they are set, and decides per candidate whether it reports.
 */
abstract class AbstractOutcomeReporter {
    var label: String? = null
    var type: Int = 0
    var code: String? = null
    var isInitialized = false
        /**
         * Only initialize sets it, and nothing sets it back to false.
         */
        private set

    fun initialize() {
        // Throws IllegalArgumentException when label or code is null or empty, leaving
        // isInitialized false. type is not checked.
        require(!label.isNullOrEmpty() && !code.isNullOrEmpty()) { "An outcome reporter needs a label and a code" }
        isInitialized = true
    }

    abstract fun onSessionStarted()
    abstract fun onCandidatesUpdated(candidates: ArrayList<Candidate>?)
    abstract fun isEligible(candidate: Candidate?): Boolean
    abstract fun getOutcomeLabel(outcomeType: Int): String
    abstract fun isValid(candidate: Candidate?): Boolean
    abstract fun getPriority(candidate: Candidate?): Int
    abstract fun shouldSkip(candidate: Candidate?): Boolean
    abstract fun isBlocked(candidate: Candidate?): Boolean
}
