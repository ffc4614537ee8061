package network.xyo.coin.startSelection

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import network.xyo.coin.databinding.AlertFirstGeomineBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info

/**
 * The note shown after a user's very first geomine.
 */
object StartSelectionManager {
    fun showFirstGeomineAlert(activity: Activity, campaignId: String) {
        info("showFirstGeomineAlert campaign $campaignId")
        if (activity.isFinishing) return
        val dialog = Dialog(activity)
        val binding = AlertFirstGeomineBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.setCancelable(true)
        binding.alertButtonDone.setOnClickListener { dialog.cancel() }
        Lumberjack.logOneTimeEvent(LogType.firstGeomineAlertShown)
        dialog.show()
    }
}
