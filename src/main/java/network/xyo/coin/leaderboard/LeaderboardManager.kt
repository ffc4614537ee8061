package network.xyo.coin.leaderboard

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainMapActivity
import network.xyo.coin.databinding.AlertGenericTwoButtonBinding
import network.xyo.coin.util.sendEvent

/**
 * The leaderboard rewards introduction, shown once after enough geomines (GeomineManager).
 */
object LeaderboardManager {
    fun showLeaderboardRewardsIntro(activity: MainMapActivity) {
        // A finishing activity gets no dialog.
        if (activity.isFinishing) return
        val dialog = Dialog(activity)
        val binding = AlertGenericTwoButtonBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        binding.title.text = "Leaderboard Rewards"
        binding.message.text = "The top geominers near you are ranked every day. See where you stand."
        binding.genericButtonLeft.text = "Later"
        binding.genericButtonRight.text = "Leaderboard"
        // Both buttons close the dialog; only the right one also opens the leaderboard, through an
        // event.
        binding.genericButtonLeft.setOnClickListener { dialog.cancel() }
        binding.genericButtonRight.setOnClickListener {
            dialog.cancel()
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.LEADERBOARD))
        }
        dialog.show()
    }
}
