package network.xyo.coin.util

import android.util.Log
import network.xyo.coin.CoinEvent
import org.greenrobot.eventbus.EventBus

/**
 * The app's glue over greenrobot EventBus and its log: events posted here reach the @Subscribe
 * methods of the screens registered with registerEventListener.
 */
val sendEvent: Any.() -> Unit = { EventBus.getDefault().post(this) }

fun registerEventListener(listener: Any) {
    // The check makes a second registration harmless; EventBus throws when a subscriber is
    // registered twice.
    if (!EventBus.getDefault().isRegistered(listener)) EventBus.getDefault().register(listener)
}

fun unregisterEventListener(listener: Any) {
    // Unregistering a listener that was never registered does nothing.
    if (EventBus.getDefault().isRegistered(listener)) EventBus.getDefault().unregister(listener)
}

fun info(message: String, e: Throwable? = null) {
    if (e == null) Log.i("COIN", message) else Log.i("COIN", message, e)
}

@JvmName("infoOf")
fun String.info() = info(this)

typealias GenericAlertEvent = CoinEvent.GenericAlert

/** Hands a generic alert to the screen that shows alerts, through the given sender. */
fun showAlert(title: String, body: String, button: String, imageResource: Int = 0, sender: Any.() -> Unit = sendEvent) =
    sender(CoinEvent.GenericAlert(title, body, button, imageResource))

/**
 * Raises the alert through this sender instead of the event bus, always without an image.
 */
fun (Any.() -> Unit).showAlert(title: String, body: String, button: String) = showAlert(title, body, button, 0, this)
