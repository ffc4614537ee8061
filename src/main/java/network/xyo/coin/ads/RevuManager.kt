/*
 * Opens the configured offer wall for the current user, or raises a map alert when the offer wall
 * is disabled in settings.
 */
package network.xyo.coin.ads

import android.app.Activity
import android.content.Intent
import android.net.Uri

import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.sendEvent

object RevuManager {
    fun showOfferwall(activity: Activity) {
        Lumberjack.logS(LogType.openedAdditionalSpecialOffers)

        if (MainApplication.settings.revuOfferwallEnabled == false) {
            sendEvent(CoinEvent.MainMapAlert("ERROR", "Additional Special Offers not found. Try again later", "Okay"))
        } else {
            // The user's uid is appended directly to the configured URL, which the view intent
            // hands to whatever app handles it.
            val offerUrl = MainApplication.settings.revuOfferwallUrl + MainApplication.uid
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(offerUrl))
            activity.startActivity(intent)
        }
    }
}
