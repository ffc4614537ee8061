package com.ixtaren.internal.util

object DateTimeUtils {
    /**
     * True once the wait after a failure has passed: the base delay doubled for each retry after
     * the first (1 retry waits the base delay, 2 twice it, 3 four times it), counted from the
     * first failure's time.
     */
    @JvmStatic
    fun hasNowPassedExponentialBackoff(now: Long, firstFailureTime: Long, retries: Int, baseDelayMs: Long): Boolean {
        // With no retries yet there is no wait.
        if (retries <= 0) return true
        // The exponent is capped at 20, so from 21 retries on the wait stays at base times
        // 1,048,576 and the shift cannot overflow.
        val factor = 1L shl (retries - 1).coerceAtMost(20)
        return now - firstFailureTime >= baseDelayMs * factor
    }
}
