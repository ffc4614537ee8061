package network.xyo.coin.sharing

import network.xyo.coin.CoinEvent

/**
 * Hands a generic alert to the given event sender (the activity shows it).
 */
fun showGenericAlertWithAction(title: String, body: String, button: String, image: Int, sendEvent: Any.() -> Unit) {
    // The alert goes to the sendEvent function passed in, which is called with the event as its
    // receiver.
    sendEvent(CoinEvent.GenericAlert(title, body, button, image))
}
