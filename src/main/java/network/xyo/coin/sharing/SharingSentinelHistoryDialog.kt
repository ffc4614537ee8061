/*
 * Shows one shared sentinel's icon, name and total, then loads its recent earnings from the
 * backend into a list. The caller must set record before the dialog is shown, because onStart
 * reads it. binding and the adapter exist only after onCreate, so share and showHistory depend on
 * that order. Each onStart refills the list, and the share button sends a screenshot of the share
 * layout with a fixed message.
 */
package network.xyo.coin.sharing

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import network.xyo.coin.BackendManager
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogSentinelSharingSentinelHistoryBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.BrandingUtil
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.Sharing
import network.xyo.coin.util.info
import org.json.JSONObject
import java.util.Date
import kotlin.math.min

class SharingSentinelHistoryDialog(activity: Activity, presenter: SharingPresenter) :
    Dialog(activity) {
    private lateinit var binding: DialogSentinelSharingSentinelHistoryBinding
    lateinit var record: SharingOverviewRecord
    val activity: Activity
    private lateinit var historyAdapter: SharingHistoryAdapter
    /**
     * Created in init and handed to the adapter in onCreate, so the adapter works over this same
     * list.
     */
    private lateinit var historyRecords: ArrayList<SharingHistoryRecord>
    val presenter: SharingPresenter

    init {
        historyRecords = ArrayList()
        this.activity = activity
        this.presenter = presenter
    }

    fun share() {
        Lumberjack.log(LogType.shareSharedSentinelStats)
        val shareText = "Check out my shared SentinelX! " + MainApplication.settings.shareUrl
        val tempView = binding.shareLayout
        Sharing.takeScreenShotAndShare(activity, tempView, 1.0f, shareText)
    }

    /**
     * Clears the list twice: once so stale rows vanish while the request runs, and again in the
     * callback so rows from an earlier response are not kept. Three results give three rows with
     * the message hidden. An error, a missing results key or zero results show the message.
     */
    private fun showHistory() {
        historyAdapter.clear()
        binding.noHistoryMessage.visibility = View.GONE
        val json = JSONObject()
        json.put("command", "getSharedSentinelStats")
        json.put("days", 5)
        json.put("beaconId", record.beaconId)
        BackendManager.backendRequest("MainMapActivityGetSentinelStats", json) { error1: Exception?, response: JSONObject? ->
            val success: Boolean
            if (error1 != null) {
                success = false
                info("getSharedSentinelStats exception " + error1.message)
            } else {
                info("getSharedSentinelStats response $response")
                success = if (response == null || !response.has("results")) {
                    false
                } else {
                    historyAdapter.clear()
                    val results = response.getJSONArray("results")
                    for (i in 0 until results.length()) {
                        val item = results[i] as JSONObject
                        // Passed straight to Date, which reads it as milliseconds since the epoch.
                        val epoch = item.getLong("epoch")
                        val amount = item.getDouble("amount")
                        historyAdapter.add(SharingHistoryRecord(Date(epoch), amount))
                    }
                    // An empty result list still shows the "no history" message
                    results.length() > 0
                }
            }
            binding.noHistoryMessage.visibility = if (success) View.GONE else View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogSentinelSharingSentinelHistoryBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        val window = window
        if (window != null) {
            // A fully transparent color, so only the dialog's own layout is drawn.
            window.setBackgroundDrawable(ColorDrawable(0))
        }
        binding.closeButton.setOnClickListener { cancel() }
        binding.buttonBack.setOnClickListener { cancel() }
        binding.buttonShare.setOnClickListener { share() }
        historyAdapter = SharingHistoryAdapter(context, historyRecords)
        binding.historyListview.adapter = historyAdapter
    }

    override fun onStart() {
        super.onStart()
        // NFC sentinels use one fixed icon whatever their color. Other sentinels map their color
        // to an icon.
        val drawableId = if (record.type == "nfc"
        ) R.drawable.sentinel_nfc else SharingSentinelUtil.getIconResource(record.color)
        binding.icon.setImageResource(drawableId)
        // Keeps at most 16 characters: a 20-character name shows its first 16, and a 10-character
        // name shows whole.
        val name = record.name.substring(0, min(16, record.name.length))
        binding.name.text = name
        binding.amount.text = FormattingUtil.format(record.amount) + " " + BrandingUtil.coinName
        showHistory()
    }
}
