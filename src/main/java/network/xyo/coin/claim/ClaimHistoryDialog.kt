/*
 * Shows the user's daily claim earnings for the current campaign in a dialog. onCreate inflates
 * the binding and attaches the adapter to claimHistoryItems. onStart then clears the list, shows
 * the progress indicator and sends a getClaimEarnings request; its callback hides the indicator,
 * refills the adapter from the results array and writes the campaign's date range into the header.
 * onStart relies on onCreate having set binding and claimHistoryAdapter first. Share captures
 * shareSection as a screenshot with a link, and the info button opens a web page.
 */
package network.xyo.coin.claim

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View

import java.text.SimpleDateFormat
import java.util.Date

import network.xyo.coin.BackendManager
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogClaimHistoryBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.Sharing
import network.xyo.coin.util.info

import org.json.JSONObject

class ClaimHistoryDialog(val activity: Activity, val presenter: ClaimPresenter) : Dialog(activity) {
    private lateinit var binding: DialogClaimHistoryBinding
    /**
     * Backing list handed to the adapter; the adapter's clear and add change this list.
     */
    private var claimHistoryItems: ArrayList<ClaimHistoryItem> = ArrayList()
    private lateinit var claimHistoryAdapter: ClaimHistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding = DialogClaimHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Replaces the default dialog window background with a transparent one, so only the
        // inflated layout draws.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        binding.closeButton.setOnClickListener { onCloseClicked(this, it) }

        claimHistoryAdapter = ClaimHistoryAdapter(context, claimHistoryItems)
        binding.claimHistoryListview.adapter = claimHistoryAdapter

        binding.share.setOnClickListener { onShareClicked(this, it) }

        binding.infoButton.setOnClickListener { openInfo(this, it) }
    }

    private fun handleShare() {
        Lumberjack.log(LogType.shareGeoclaimRewards)
        val message =
                "Check out my Geoclaim Rewards! " + MainApplication.settings.shareUrl
        Sharing.takeScreenShotAndShare(activity, binding.shareSection, 1f, message)
    }

    override fun onStart() {
        super.onStart()
        binding.settingsProgress.visibility = View.VISIBLE
        // Empties the list before the request so stale rows from an earlier showing don't stay
        // visible while loading.
        claimHistoryAdapter.clear()


        // Uses the device default locale and time zone, so an epoch in mid-March renders as, for
        // example, "Mar 15".
        val format = SimpleDateFormat("MMM dd")

        binding.campaignHeader.text = "Campaign:"

        val command = JSONObject()
        command.put("command", "getClaimEarnings")
        BackendManager.backendRequest("MainMapActivityGetClaimEarnings", command) { ex: Exception?, result: JSONObject? ->
            binding.settingsProgress.visibility = View.GONE
            if (ex != null) {
                info("getClaimEarnings exception $ex")
            } else {
                info("getClaimEarnings response $result")
                if (result != null && result.has("results")) {
                    // Cleared again so that if onStart ran twice before the responses arrived,
                    // each response replaces the rows rather than appending to them.
                    claimHistoryAdapter.clear()
                    val resultArray = result.getJSONArray("results")
                    for (i in 0 until resultArray.length()) {
                        val ceObj = resultArray[i] as JSONObject
                        val day = ceObj.getInt("day")
                        val areas = ceObj.getInt("areas")
                        val amount = ceObj.getDouble("amount")
                        claimHistoryAdapter.add(ClaimHistoryItem(day, areas, amount))
                    }

                    // Both keys are required once results is present, and getLong throws
                    // JSONException if either is missing. Date takes milliseconds since the epoch.
                    val startEpoch = result.getLong("campaignStartEpoch")
                    val endEpoch = result.getLong("campaignEndEpoch")
                    val startDate = format.format(Date(startEpoch))
                    val endDate = format.format(Date(endEpoch))


                    binding.campaignHeader.text = "Campaign:  $startDate - $endDate"
                }
            }
        }
    }

    companion object {

        fun openInfo(instance: ClaimHistoryDialog, view: View?) {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(MainApplication.settings.urlGeoclaimRewardsInfo)
            instance.activity.startActivity(i)
        }
        fun onCloseClicked(instance: ClaimHistoryDialog, view: View?) {
            // cancel dismisses the dialog and fires any cancel listener.
            instance.cancel()
        }
        fun onShareClicked(instance: ClaimHistoryDialog, view: View?) {
            instance.handleShare()
        }
    }
}
