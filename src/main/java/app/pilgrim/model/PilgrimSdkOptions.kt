package app.pilgrim.model

import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimExceptionHandler
import com.ixtaren.pilgrim.PilgrimNotificationHandler

/** What the app set on the SDK's builder. */
class PilgrimSdkOptions(
    private val notificationHandler: PilgrimNotificationHandler,
    private val exceptionHandler: PilgrimExceptionHandler,
    val logLevel: LogLevel
) {
    /**
     * Returns the handler the app set on the builder. It is never null, because the constructor
     * takes a non-null type.
     */
    fun notificationHandler(): PilgrimNotificationHandler = notificationHandler

    fun exceptionHandler(): PilgrimExceptionHandler = exceptionHandler
}
