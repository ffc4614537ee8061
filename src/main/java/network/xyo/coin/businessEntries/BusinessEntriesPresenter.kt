/*
 * Decides when to offer business entries and opens their dialogs. The allowBusinessEntries setting
 * can turn the feature off. A postal code change inside the nearby list triggers the intro, which
 * is throttled by the verification reminder timestamp it shares with that reminder. Dialog buttons
 * send CoinEvents instead of acting directly. It tracks one BusinessEntriesDialog, forwards
 * captured images to it, and remembers whether the user hid the map polygon.
 */
package network.xyo.coin.businessEntries

import android.app.Activity

import java.util.ArrayList

import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.dialogs.CoinDialog
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

class BusinessEntriesPresenter {
    private var polygonHidden = false // hidden by user
    /**
     * The repeated 10003 does no harm, because the list is only checked with contains.
     */
    val nearbyPostalCodes = arrayListOf("10011", "10014", "10012", "10003", "10003",
        "10010", "10009", "10013","10016","10001","10018","10002"
    )
    private var businessEntriesDialog: BusinessEntriesDialog? = null

    /**
     * Codes outside the list do nothing, and codes inside it can still be held back by the
     * throttle in showIntro.
     */
    fun handlePostalCodeChange(activity: Activity, postalCode: String) {
        if (isInNearbyArea(postalCode)) {
            info("in nearby area")
            showIntro(activity)
        }
    }

    fun isInNearbyArea(postalCode: String): Boolean {
        if (!isEnabled) return false
        return nearbyPostalCodes.contains(postalCode)
    }

    fun showBusinessEntriesDialog(activity: Activity) {
        info("showBusinessEntriesDialog")
        if (!isEnabled) return
        // Any earlier dialog is cancelled first, so imageCaptured only ever reaches the newest
        // one.
        businessEntriesDialog?.cancel()
        businessEntriesDialog = BusinessEntriesDialog(activity)
        businessEntriesDialog!!.show()
    }

    fun showBusinessEntriesPolygonDialog(activity: Activity) {
        info("showBusinessEntriesPolygonDialog")
        if (!isEnabled) return

        val coinDialog = CoinDialog(activity)
        coinDialog.setImage(R.drawable.verifications_circle)
        coinDialog.setTitle("BUSINESS ENTRIES")
        coinDialog.setBody("This green highlighted area represents the 10011 postal code where you can currently earn COIN for submitting businesses. Just find a publicly accessable business missing from the list and add the name, address, photo, and whether it is closed down.")
        coinDialog.threeButtonWhiteGreenWhite("Not Now", "Try it out", "Hide this on the map")
        // Buttons are matched by label text, so these strings must match the labels above. Not Now
        // falls through and only closes the dialog.
        coinDialog.setClick {buttonName ->
            if (buttonName == "Try it out") {
                sendEvent(
                    CoinEvent.LaunchDialog(
                        CoinEvent.DialogType.BUSINESS_ENTRIES
                    )
                )
            } else if (buttonName == "Hide this on the map") {
                sendEvent(CoinEvent.HideBusinessEntriesPolygon())
            }
            coinDialog.closeDialog()
        }
        coinDialog.showDialog()
    }

    fun showIntro(activity: Activity) {
        if (activity.isFinishing) return
        if (!isEnabled) return
        var currentTime = System.currentTimeMillis()
        // Hours are turned into milliseconds; an interval of 24 gives 86,400,000 ms.
        var timeout = 3600000L * MainApplication.settings.rewardedVerificationReminderHoursInterval
        // The timestamp is saved before showing, so another call within the interval is skipped.
        if (MainApplication.lastVerificationReminderTime + timeout <= currentTime) {
            // uses the same settings as the verification reminder
            MainApplication.lastVerificationReminderTime = currentTime

            val intro = BusinessEntriesIntroDialog(activity)
            intro.show()
        }
        else {
            // For example, a one-hour timeout with the last reminder 1,000 s ago logs 2600 seconds
            // remaining.
            var secondsremaining = (MainApplication.lastVerificationReminderTime + timeout - currentTime)/1000
            info("TOO SOON FOR BUSINESS ENTRIES REMINDER ${secondsremaining} seconds remaining")
        }
    }

    fun hidePolygon() {
        // This only sets the flag; callers read it through isPolygonHidden.
        polygonHidden = true
    }

    fun imageCaptured() {
        // Does nothing if no business entries dialog has been opened yet.
        businessEntriesDialog?.imageCaptured()
    }

    val isEnabled: Boolean get() {
        return MainApplication.settings.allowBusinessEntries
    }

    val isPolygonHidden: Boolean get() {
        return polygonHidden
    }
}
