package network.xyo.coin.startSelection

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import network.xyo.coin.CoinEvent
import network.xyo.coin.Eligibility
import network.xyo.coin.databinding.AlertFirstGeomineBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack

/**
 * After a new user's first geomine: the first geomine alert, then the choice of where to start
 * earning (surveys, rewarded play, special offers, driving analysis) among those this user may
 * open.
 */
object StartSelectionManager {
    /**
     * The choices are offered in this order, and eligibleStartPoints keeps it.
     */
    val START_POINTS = listOf(
            CoinEvent.DialogType.SURVEYS,
            CoinEvent.DialogType.REWARDED_PLAY_SELECTION,
            CoinEvent.DialogType.SPECIAL_OFFERS,
            CoinEvent.DialogType.DRIVING_ANALYSIS)

    fun eligibleStartPoints(): List<CoinEvent.DialogType> = START_POINTS.filter { Eligibility.isEligibleForScreen(it) }

    fun showFirstGeomineAlert(activity: Activity, campaignId: String) {
        // A finishing activity can no longer host a dialog, so nothing is shown or logged.
        if (activity.isFinishing) return
        Lumberjack.logOneTimeEvent(LogType.firstGeomineAlertShown, mapOf("campaign_id" to campaignId))
        val binding = AlertFirstGeomineBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        // A transparent window background lets only the layout's own shape show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        binding.alertButtonDone.setOnClickListener {
            // The alert closes before the selection opens. Only Done leads on; dismissing it any
            // other way ends the flow here.
            dialog.cancel()
            showStartSelection(activity, campaignId)
        }
        dialog.show()
    }

    fun showStartSelection(activity: Activity, campaignId: String) {
        if (activity.isFinishing) return
        // If this user may open no start point, the selection is skipped and the skip is logged.
        if (eligibleStartPoints().isEmpty()) {
            Lumberjack.log(LogType.startPointSelectionIneligible, mapOf("campaign_id" to campaignId))
            return
        }
        Lumberjack.log(LogType.startPointSelectionScreenShown, mapOf("campaign_id" to campaignId))
        StartSelectionDialog(activity, campaignId).show()
    }
}
