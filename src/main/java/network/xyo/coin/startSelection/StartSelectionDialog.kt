package network.xyo.coin.startSelection

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import network.xyo.coin.CoinEvent
import network.xyo.coin.Eligibility
import network.xyo.coin.databinding.DialogStartChoiceBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.sendEvent

/**
 * Where to start earning: one row per start point; a start point this user may not open says so
 * instead of opening.
 */
class StartSelectionDialog(val activity: Activity, private val campaignId: String) : Dialog(activity) {
    private lateinit var binding: DialogStartChoiceBinding

    /**
     * The row is cleared first so a repeated setup does not stack text views. index follows the
     * order of onFirstButtonClick to onFourthButtonClick.
     */
    private fun setupRow(row: LinearLayout, title: String, index: Int) {
        row.removeAllViews()
        val text = TextView(context)
        text.text = title
        text.setTextColor(Color.BLACK)
        text.textSize = 18f
        // The padding is in pixels, while textSize above is in sp.
        text.setPadding(24, 24, 24, 24)
        row.addView(text)
        row.setOnClickListener(StartSelectionClickListener(this, index))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogStartChoiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        setupRow(binding.selectionOne, "Engaging Surveys", 0)
        setupRow(binding.selectionTwo, "Rewarded Play", 1)
        setupRow(binding.selectionThree, "Special Offers", 2)
        setupRow(binding.selectionFour, "Driving Analysis", 3)
    }

    private fun select(type: CoinEvent.DialogType, logType: LogType) {
        // Every tap is logged with the campaign, whether or not the user is eligible.
        Lumberjack.log(logType, mapOf("campaign_id" to campaignId))
        if (Eligibility.isEligibleForScreen(type)) {
            Lumberjack.log(LogType.startPointSelected, mapOf("type" to type.name, "campaign_id" to campaignId))
            // The dialog closes only for an eligible start point. Otherwise it stays open so
            // another row can be tried.
            cancel()
            sendEvent(CoinEvent.LaunchDialog(type))
        } else {
            Lumberjack.log(LogType.startPointIneligible, mapOf("type" to type.name))
            sendEvent(CoinEvent.GenericAlert("Not Available", "This is not available for you yet. Try another one!", "Okay", 0))
        }
    }

    companion object {
        @JvmStatic
        fun onFirstButtonClick(dialog: StartSelectionDialog, view: View) {
            dialog.select(CoinEvent.DialogType.SURVEYS, LogType.startPointSurveys)
        }

        @JvmStatic
        fun onSecondButtonClick(dialog: StartSelectionDialog, view: View) {
            dialog.select(CoinEvent.DialogType.REWARDED_PLAY_SELECTION, LogType.startPointRewardedPlay)
        }

        @JvmStatic
        fun onThirdButtonClick(dialog: StartSelectionDialog, view: View) {
            dialog.select(CoinEvent.DialogType.SPECIAL_OFFERS, LogType.startPointSpecialOffers)
        }

        @JvmStatic
        fun onFourthButtonClick(dialog: StartSelectionDialog, view: View) {
            dialog.select(CoinEvent.DialogType.DRIVING_ANALYSIS, LogType.startPointDrivingAnalysis)
        }
    }
}
