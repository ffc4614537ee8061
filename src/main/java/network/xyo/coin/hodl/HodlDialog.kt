/*
 * Shows a dialog of HODL rewards. Each time it starts, it resets the display to loading and asks
 * the backend for hodl info. The reply fills in the total collected, today's reward or a
 * countdown, and the list of sources. The collect button sends a collect command only if the last
 * info reply said rewards were ready. A successful collect opens a second dialog with a message
 * and a screenshot share button, and its Done button closes both dialogs. Both replies push the
 * next collect time into the presenter and refresh its pin, and every error or info text is raised
 * as a generic alert event.
 */
package network.xyo.coin.hodl

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogHodlBinding
import network.xyo.coin.databinding.HodlCollectBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.BrandingUtil
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.Sharing
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject
import kotlin.math.floor
import kotlin.math.roundToLong

class HodlDialog(private val activity: Activity, private val presenter: HodlPresenter) : Dialog(activity) {

    /**
     * The same list is given to the adapter in onCreate, and later changes go through the
     * adapter's clear and add calls.
     */
    private var addressRecords = ArrayList<HodlAddressRecord>()
    /**
     * Held so that a repeated info tap cancels the earlier info dialog before showing a new one.
     */
    private var hodlDialog: HodlInfoDialog? = null
    private var hodlCollectDialog: Dialog? = null
    /**
     * Set only from a getHodlInfo reply. It stays false until that reply arrives, so tapping
     * collect earlier shows the Not Ready alert.
     */
    private var readyToCollect: Boolean = false
    /**
     * Stored so the share click uses the view of the collect dialog most recently built.
     */
    private var hodlShareView: View? = null
    private lateinit var addressAdapter: HodlAddressAdapter

    private lateinit var binding: DialogHodlBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogHodlBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A transparent window background, so only the inflated layout is visible.
        window?.setBackgroundDrawable(ColorDrawable(0))

        binding.closeButton.setOnClickListener {
            cancel()
        }
        binding.infoButton.setOnClickListener {
            hodlDialog?.cancel()
            hodlDialog = HodlInfoDialog(activity)
            hodlDialog!!.show()
        }
        binding.collectButton.setOnClickListener {
            // The tap is ignored while inactive; handleCollect turns the button off until its
            // request returns.
            if (binding.collectButton.active) {
                handleCollect()
            }
        }
        binding.hodlTotalCollectedInfo.setOnClickListener {
            showGenericAlert(
                "Total Collected",
                "This is the total of all the COIN you have collected with HODL Rewards.",
                "Okay"
            )
        }
        binding.hodlTodaysRewardInfo.setOnClickListener {
            showGenericAlert(
                "Today's Reward",
                "This is the amount that you can collect today as your daily reward for HODLing with each source. The current maximum daily collection is ${MainApplication.settings.maximumHodlRewards} COIN.",
                "Okay"
            )
        }
        binding.fhrBonusInfo.visibility = View.GONE

        // Created once here; onStart uses it right away, which works because onCreate runs before
        // onStart.
        addressAdapter = HodlAddressAdapter(context, addressRecords)
        binding.verifiedAddresses.adapter = addressAdapter
    }

    override fun onStart() {
        super.onStart()

        // Resetting on every start hides stale values from an earlier opening while the new
        // request is pending. Setting readyToCollect to false blocks collecting until fresh data
        // arrives.
        binding.fhrBonusLayout.visibility = View.GONE
        // The leading spaces are the same padding that setRewardText and the total text use.
        binding.hodlTodaysReward.text = "         Loading..."
        binding.hodlTotalCollected.text = "         Loading..."
        binding.progressBar.visibility = View.VISIBLE
        readyToCollect = false
        addressAdapter.clear()

        getHodlBalances()
    }

    private fun setRewardText(txt: String) {
        binding.hodlTodaysReward.text = "         $txt"
    }

    /**
     * Sends getHodlInfo and hides the progress bar in the callback. Three failures each raise an
     * alert: a request error, a null reply, or success missing or false. In the last case the
     * alert uses the server's message when one is present.
     */
    private fun getHodlBalances() {
        binding.progressBar.visibility = View.VISIBLE

        val sendData = JSONObject().apply { put("command", "getHodlInfo") }
        BackendManager.backendRequest("MainMapActivityGetHodl", sendData) { error, jsonObject ->
            binding.progressBar.visibility = View.GONE
            if (error != null) {
                info("getHodlInfo exception $error")
                showGenericAlert("ERROR 2029", error.toString(), "Okay")
            } else {
                info("getHodlInfo response $jsonObject")
                if (jsonObject != null) {
                    if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                        processBalances(jsonObject)
                    } else {
                        val message =
                            if (jsonObject.has("message")) jsonObject.getString("message") else "System error try again later"
                        showGenericAlert("ERROR", message, "Okay")
                    }
                } else {
                    showGenericAlert("ERROR", "Invalid server response try again later", "Okay")
                }
            }
        }
    }

    private fun processBalances(jsonObject: JSONObject) {
        // Both keys are required. Without them the reply counts as invalid and alert 4207 is
        // shown.
        if (jsonObject.has("sources") && jsonObject.has("readyToCollect")) {
            val totalCollected = jsonObject.optDouble("totalCollected", 0.0)
            binding.hodlTotalCollected.text = "         " + FormattingUtil.format(totalCollected) + " COIN"

            val fhrMember = jsonObject.optBoolean("fhrMember", false)
            binding.fhrBonusLayout.visibility = if (fhrMember) View.VISIBLE else View.GONE

            addressAdapter.clear()
            if (jsonObject.has("sources")) {
                val addresses = jsonObject.getJSONArray("sources")
                // iMax is the last index. An empty array gives -1 and the loop is skipped; three
                // sources give iMax 2 and indexes 0 to 2.
                val iMax = addresses.length() - 1
                if (iMax >= 0) {
                    for (i in 0..iMax) {
                        // Every element must be a JSON object, or this cast throws.
                        val addressJson = addresses.get(i) as JSONObject
                        val icon = addressJson.optString("icon", "")
                        val name = addressJson.optString("name", "")
                        val amount = addressJson.optDouble("amount", 0.0)
                        val type = addressJson.optString("type", "")
                        // Missing fields fall back to defaults: 1.0 for multiplier, 0.0 for the
                        // other numbers and an empty string for text.
                        val multiplier = addressJson.optDouble("multiplier", 1.0)
                        val coinValue = addressJson.optDouble("coinValue", 0.0)
                        val dailyReward = addressJson.optDouble("dailyReward", 0.0)
                        val dailyPercentage = addressJson.optDouble("dailyPercentage", 0.0)
                        val annualPercentage = addressJson.optDouble("annualPercentage", 0.0)
                        addressAdapter.add(
                            HodlAddressRecord(
                                icon,
                                name,
                                amount,
                                type,
                                multiplier,
                                coinValue,
                                dailyReward,
                                dailyPercentage,
                                annualPercentage
                            )
                        )
                    }
                }
            }

            readyToCollect = jsonObject.optBoolean("readyToCollect", false)
            if (readyToCollect) {
                // When ready, the reply must also carry dailyReward, since getDouble throws if it
                // is absent.
                val dailyReward = jsonObject.getDouble("dailyReward")
                setRewardText(FormattingUtil.format(dailyReward) + " " + BrandingUtil.coinName)
            } else {
                // The value is compared with System.currentTimeMillis, so it is treated as
                // milliseconds since the epoch; the reply must contain it when not ready.
                val nextCollect = jsonObject.getLong("nextCollectEpoch")
                presenter.hodlNextCollectEpoch = nextCollect
                presenter.hodlReadyToCollect = false
                presenter.updatePin()
                // Example: 9,000,000 ms left floors to 2, giving "2 hours". 90,000 ms gives "1
                // minute". Exactly 3,600,000 ms is not above the hour bound, so it shows "60
                // minutes". A time already past gives a negative value and shows "<1 minute".
                val timeLeft = nextCollect - System.currentTimeMillis()
                if (timeLeft > 3600000) { // more than an hour
                    val hoursLeft = floor(timeLeft.toDouble() / 3600000).toInt()
                    setRewardText(
                        "Collect again in $hoursLeft hour${
                            if (hoursLeft == 1) "" else "s"
                        }"
                    )
                } else if (timeLeft > 60000) { // more than a minute
                    val minutesLeft = floor(timeLeft.toDouble() / 60000).toInt()
                    setRewardText(
                        "Collect again in $minutesLeft minute${
                            if (minutesLeft == 1) "" else "s"
                        }"
                    )
                } else {
                    setRewardText("Collect again in <1 minute")
                }
            }

            // The total is optional and is broadcast only when the reply includes it.
            if (jsonObject.has("hodlTotal")) {
                val hodlTotal = jsonObject.getDouble("hodlTotal")
                sendEvent(CoinEvent.NewHodlTotal(hodlTotal))
            }
        } else {
            showGenericAlert("ERROR", "Invalid server response 4207 try again later", "Okay")
        }
    }

    private fun handleCollect() {
        // Deactivating first stops repeat taps from sending a second request. The button is
        // reactivated in the callback whatever the outcome, or at once on the not-ready path.
        binding.collectButton.active = false
        if (readyToCollect) {
            Lumberjack.logS(LogType.hodlCollect)
            val sendData =
                JSONObject().apply { put("command", "collectHodlRewards") }
            BackendManager.backendRequest(
                "MainMapActivityCollectHodl",
                sendData
            ) { error, jsonObject ->
                binding.collectButton.active = true
                if (error != null) {
                    info("collectHodlRewards exception $error")
                    showGenericAlert("ERROR 2030", error.toString(), "Okay")
                } else {
                    info("collectHodlRewards response $jsonObject")
                    if (jsonObject != null) {
                        if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                            processCollect(jsonObject)
                        } else {
                            val message =
                                if (jsonObject.has("message")) jsonObject.getString("message") else "System error try again later"
                            showGenericAlert("ERROR", message, "Okay")
                        }
                    } else {
                        showGenericAlert("ERROR", "Invalid server response try again later", "Okay")
                    }
                }
            }
        } else {
            binding.collectButton.active = true
            showGenericAlert(
                "Not Ready",
                "You have already collected HODL rewards within the last 24 hours. Please wait and try again later.",
                "Okay"
            )
        }
    }

    private fun processCollect(jsonObject: JSONObject) {
        // All three keys must be present. Otherwise no dialog opens and a generic error alert is
        // raised.
        if (jsonObject.has("xyoHodlRewards") && jsonObject.has("xyoTotalHodlRewards") && jsonObject.has(
                "hodlNextCollectEpoch"
            )
        ) {
            val xyoHodlRewards = jsonObject.getDouble("xyoHodlRewards")
            val xyoTotalHodlRewards = jsonObject.getDouble("xyoTotalHodlRewards")
            val nextCollect = jsonObject.getLong("hodlNextCollectEpoch")
            // Updates the presenter the same way the info path does, so the pin shows not ready
            // until the new time.
            presenter.hodlNextCollectEpoch = nextCollect
            presenter.hodlReadyToCollect = false
            presenter.updatePin()
            // whole amounts are shown without a decimal part
            val xyoHodlRewardsText =
                if (xyoHodlRewards % 1.0 == 0.0) xyoHodlRewards.roundToLong() else xyoHodlRewards
            val xyoTotalHodlRewardsText =
                if (xyoTotalHodlRewards % 1.0 == 0.0) xyoTotalHodlRewards.roundToLong() else xyoTotalHodlRewards
            val message =
                "Congrats! $xyoHodlRewardsText COIN has been added to your total. So far you have collected $xyoTotalHodlRewardsText COIN with HODL Rewards. Come back tomorrow to collect again."

            // Any earlier collect dialog is closed before it is replaced.
            hodlCollectDialog?.cancel()
            hodlCollectDialog = Dialog(activity)
            val collectBinding = HodlCollectBinding.inflate(layoutInflater)
            hodlCollectDialog?.setContentView(collectBinding.root)
            hodlCollectDialog?.window?.setBackgroundDrawable(ColorDrawable(0))

            collectBinding.message.text = message

            val shareText =
                "Check out my HODL rewards! ${MainApplication.settings.shareUrl}"
            hodlShareView = collectBinding.shareLayout

            collectBinding.share.setOnClickListener {
                // The view is read from the field when clicked, so it is the share layout of the
                // most recently built collect dialog.
                shareScreenShot(hodlShareView!!, shareText) }

            collectBinding.done.setOnClickListener {
                hodlCollectDialog?.cancel()
                // Done closes the collect dialog and then this dialog itself.
                cancelHodlDialog()
            }

            hodlCollectDialog?.show()

            // The toast event gets the raw double, not the trimmed text.
            sendEvent(CoinEvent.AmountToast(xyoHodlRewards))
        } else {
            showGenericAlert("ERROR", "Invalid server response try again later", "Okay")
        }
    }

    private fun cancelHodlDialog() {
        cancel()
    }

    /**
     * Logs a one-time share event, then hands the activity, the view, a scale of 1.0f and the text
     * to the screenshot sharing helper.
     */
    private fun shareScreenShot(view: View, sendText: String) {
        Lumberjack.logOneTimeEvent(LogType.shareHodlRewards)
        Sharing.takeScreenShotAndShare(activity, view, 1.0f, sendText)
    }

    /**
     * Does not show anything itself; it only sends a GenericAlert event with the three strings.
     */
    fun showGenericAlert(title: String, body: String, button: String) {
        sendEvent(CoinEvent.GenericAlert(title, body, button))
    }
}
