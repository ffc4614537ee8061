package com.ixtaren.pilgrim

/** The app's hook for exceptions thrown by its own notification handler. */
fun interface PilgrimExceptionHandler {
    /**
     * The builder's default handler does nothing with the exception.
     */
    fun logException(ex: Exception)
}
