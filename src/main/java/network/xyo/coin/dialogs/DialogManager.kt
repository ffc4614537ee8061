/*
 * Shows the app's feature dialogs and, through this class, keeps at most one instance of each
 * dialog type, each in its own nullable field. Every show method cancels the instance it holds for
 * that type, builds a new one on the given activity and shows it, so calling the same method twice
 * replaces the dialog rather than stacking two. Dialogs of different types are independent and can
 * be open together. The driving analysis path first checks the uid against a set and otherwise
 * shows the intro instead.
 */
package network.xyo.coin.dialogs

import android.app.Activity

import network.xyo.coin.MainApplication
import network.xyo.coin.account.CoinbaseAccountPromptDialog
import network.xyo.coin.earnmore.RewardedPlaySelectionDialog
import network.xyo.coin.help.HelpDialog
import network.xyo.coin.nearbyUsers.NearbyUsersDialog
import network.xyo.coin.reminders.AppReminderDialog
import network.xyo.coin.reminders.AppReminderIntroDialog
import network.xyo.coin.specialOffers.SpecialOffersDialog
import network.xyo.coin.xyopanel.EntryVisitGivawayDialog
import network.xyo.coin.gallevo.DrivingAnalysisDialog
import network.xyo.coin.gallevo.GallevoManager

class DialogManager {
    
    /**
     * Each field holds the last dialog created for its type and is never reset to null, so a
     * dismissed dialog stays referenced until the next show of that type replaces it.
     */
    private var appReminderDialog: AppReminderDialog? = null
    private var appReminderIntroDialog: AppReminderIntroDialog? = null
    private var coinbaseAccountPromptDialog: CoinbaseAccountPromptDialog? = null
    private var drivingAnalysisDialog: DrivingAnalysisDialog? = null
    private var entryVisitGivawayDialog: EntryVisitGivawayDialog? = null
    private var helpDialog: HelpDialog? = null
    private var keepGeominingDialog: KeepGeominingDialog? = null
    private var nearbyUsersDialog: NearbyUsersDialog? = null
    private var rewardedPlaySelectionDialog: RewardedPlaySelectionDialog? = null
    private var specialOffersDialog: SpecialOffersDialog? = null
    private var thatsGeominingDialog: ThatsGeominingDialog? = null

    fun showAppReminderDialog(activity: Activity) {
        // On the first call the field is null and the cancel is skipped; after that, the old
        // dialog is cancelled even if it was already dismissed.
        appReminderDialog?.cancel()
        appReminderDialog = AppReminderDialog(activity)
        appReminderDialog?.show()
    }

    fun showAppReminderIntroDialog(activity: Activity) {
        appReminderIntroDialog?.cancel()
        appReminderIntroDialog = AppReminderIntroDialog(activity)
        appReminderIntroDialog?.show()
    }

    fun showCoinbaseAccountPromptDialog(activity: Activity) {
        coinbaseAccountPromptDialog?.cancel()
        coinbaseAccountPromptDialog = CoinbaseAccountPromptDialog(activity)
        coinbaseAccountPromptDialog?.show()
    }

    fun showDrivingAnalysisDialog(activity: Activity) {
        // The driving dialog opens only if the current uid, as a string, is in gallevoIntroUids.
        // Otherwise the intro is shown instead and no dialog reference changes.
        if (MainApplication.gallevoIntroUids.contains(MainApplication.uid.toString())) {
            // Same replace-then-show pattern as the other methods, applied only when the uid check
            // passes.
            drivingAnalysisDialog?.cancel()
            drivingAnalysisDialog = DrivingAnalysisDialog(activity)
            drivingAnalysisDialog?.show()
        } else {
            GallevoManager.showIntro(activity)
        }
    }

    fun showEntryVisitGivawayDialog(activity: Activity) {
        entryVisitGivawayDialog?.cancel()
        entryVisitGivawayDialog = EntryVisitGivawayDialog(activity)
        entryVisitGivawayDialog?.show()
    }

    fun showHelpDialog(activity: Activity) {
        helpDialog?.cancel()
        helpDialog = HelpDialog(activity)
        helpDialog?.show()
    }

    fun showKeepGeominingDialog(activity: Activity) {
        keepGeominingDialog?.cancel()
        keepGeominingDialog = KeepGeominingDialog(activity)
        keepGeominingDialog?.show()
    }

    fun showNearbyUsersDialog(activity: Activity) {
        nearbyUsersDialog?.cancel()
        nearbyUsersDialog = NearbyUsersDialog(activity)
        nearbyUsersDialog?.show()
    }

    fun showRewardedPlaySelectionDialog(activity: Activity) {
        rewardedPlaySelectionDialog?.cancel()
        rewardedPlaySelectionDialog = RewardedPlaySelectionDialog(activity)
        rewardedPlaySelectionDialog?.show()
    }

    fun showSpecialOffersDialog(activity: Activity) {
        specialOffersDialog?.cancel()
        specialOffersDialog = SpecialOffersDialog(activity)
        specialOffersDialog?.show()
    }

    /**
     * The new dialog is bound to the activity passed here, which may differ from the one the
     * cancelled dialog used.
     */
    fun showThatsGeominingDialog(activity: Activity) {
        thatsGeominingDialog?.cancel()
        thatsGeominingDialog = ThatsGeominingDialog(activity)
        thatsGeominingDialog?.show()
    }

}
