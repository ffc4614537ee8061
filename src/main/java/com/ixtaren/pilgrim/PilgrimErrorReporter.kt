package com.ixtaren.pilgrim

/** Takes exceptions the SDK caught and swallowed. */
interface PilgrimErrorReporter {
    /**
     * Called with exceptions the SDK does not rethrow.
     */
    fun reportException(ex: Exception)
}
