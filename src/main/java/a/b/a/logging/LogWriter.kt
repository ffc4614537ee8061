/*
 * Filters log calls against a level read through services.o(), prints the passing ones to logcat
 * under the tag "PilgrimSdk", and stores them through the c_2 table when services.o().k() is true.
 * Both log and logMessage funnel into logInternal. createLogEntry builds a PilgrimLogEntryImpl
 * from services.q(). The on* callbacks do nothing.
 */
package a.b.a.logging

import android.content.Context
import android.util.Log
import com.ixtaren.internal.data.db.tables.c_2
import com.ixtaren.internal.pilgrim.a_2
import com.ixtaren.internal.pilgrim.q
import com.ixtaren.internal.pilgrim.t
import com.ixtaren.internal.util.l
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimLogEntry

class LogWriter(private val services: t, device: q) : Logger2 {

    private fun logInternal(logLevel: LogLevel, message: String?, throwable: Throwable?) {
        var text = message

        // Only messages at or above the configured level are printed and stored
        val defaultLogLevel = (services as a_2).o().i()
        // Uses LogLevel's own ordering, so a message passes when its level is not below the
        // configured one.
        val sufficientLevel = defaultLogLevel <= logLevel

        if (sufficientLevel) {
            when (logLevel) {
                LogLevel.ALL -> Log.v("PilgrimSdk", text)
                LogLevel.DEBUG -> Log.d("PilgrimSdk", text)
                LogLevel.INFO -> Log.i("PilgrimSdk", text)
                LogLevel.WARN -> Log.w("PilgrimSdk", text)
                LogLevel.ERROR -> if (throwable != null) {
                    Log.e("PilgrimSdk", text, throwable)
                } else {
                    Log.e("PilgrimSdk", text)
                }
            }
        }

        // This runs after printing, so logcat sees the bare message and gets the throwable only at
        // ERROR, while storage gets the message with l.a(throwable) appended. A null message with
        // a throwable is appended as "null"; without one it becomes "".
        if (throwable != null) {
            text = StringBuilder()
                    .append(text)
                    .append(" \n Exception: ")
                    .append(l.a(throwable))
                    .toString()
        } else if (text == null) {
            text = ""
        }

        // Storing needs both the level check and the k() flag.
        if (sufficientLevel && (services as a_2).o().k()) {
            (services as a_2).d().a(c_2::class.java).a(logLevel, text)
        }
    }

    override fun log(level: LogLevel, message: String?, throwable: Throwable?) {
        logInternal(level, message, throwable)
    }

    override fun logMessage(level: LogLevel, message: String?) {
        logInternal(level, message, null)
    }

    override fun createLogEntry(context: Context?): PilgrimLogEntry {
        return PilgrimLogEntryImpl((services as a_2).q())
    }

    override fun onLog(level: LogLevel, logMessage: String?) {

    }

    override fun onLogEntry(logEntry: PilgrimLogEntry?) {

    }

    override fun onLogError(level: LogLevel, message: String?, throwable: Throwable?) {
    }

}
