/*
 * Shows a dialog listing recent Big Geomines fetched from the backend and lets the user tap a row
 * to witness (acknowledge) it, possibly for a reward. onCreate wires the views and the list
 * adapter. Each onStart resets the counters, requests the list through refreshBigwinList and
 * starts a one-second redraw loop that runs until dismiss. A row tap sends an acknowledgeBigWin
 * request, and its response fills in the item's rank and reward and emits balance events. The
 * refreshing flag keeps list requests from overlapping, and refreshCount turns the refresh button
 * into a close button after repeated loads.
 */
package network.xyo.coin.bigwin

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import com.google.gson.Gson

import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogAcknowledgeBigwinBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.BrandingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

import org.json.JSONObject

@SuppressLint("SetTextI18n")
class BigWinAcknowledgeDialog(
        val activity: Activity,
        val bigWinPresenter: BigWinPresenter
    ) : Dialog(activity) {

    private lateinit var binding: DialogAcknowledgeBigwinBinding
    /**
     * Kept separate from the cooldown Handler in handleRefreshClick, so
     * removeCallbacksAndMessages(null) here clears only the redraw ticks.
     */
    private var handlerLoop = Handler((Looper.getMainLooper()))
    /**
     * Set true in onStart and false in dismiss; refreshLoop stops rescheduling once it is false.
     */
    private var isOpen = false
    /**
     * True while a getRecentBigWins request is in flight, so further refreshes are ignored until
     * its callback runs.
     */
    private var refreshing = false
    /**
     * Counts only successful list loads, including the one started by onStart.
     */
    private var refreshCount = 0
    private var dialog: Dialog? = null
    private lateinit var bigwinItemAdapter: BigWinItemAdapter
    private var bigwinItems = ArrayList<BigWinItem>()
    /**
     * Comes from the server on each load, goes up by one on each rewarded acknowledgement, and is
     * quoted in the daily prize alert.
     */
    private var yourWitnessCountToday = 0

    /**
     * The reference is only logged; every plan icon tap opens the same upsell through the
     * presenter.
     */
    private fun handlePlanIconClick(reference: String) {
        info("handlePlanIconClick $reference")
        bigWinPresenter.showWitnessUpsell()
    }

    private fun handleRefreshClick() {
        if (refreshing) return
        if (!binding.refreshButton.active) return
        // Example: the load from onStart makes the count 1 and three refresh taps make it 4, which
        // relabels the button "Close". The next tap then cancels the dialog instead of reloading.
        if (refreshCount > 3) {
            cancel()
            return
        }
        // Deactivating the button makes the check above reject taps until the 3000 ms callback
        // turns it back on.
        binding.refreshButton.active = false
        // re-enable the refresh button after a short cooldown
        Handler(Looper.getMainLooper()).postDelayed({
            binding.refreshButton.active = true
        }, 3000)
        refreshBigwinList()
    }

    private fun handleRowClick(position: Int) {
        info("clicked $position")
        // Guards against a click position that is no longer in the list after it was cleared for a
        // reload.
        if (position >= bigwinItems.size) {
            info("invalid position clicked $position")
            return
        }
        val bigWinItem = bigwinItems[position]
        if (bigWinItem.acknowledged) return
        // Marked before the request so that repeated taps return early while it is in flight. The
        // error and failure branches below undo this so the row can be tapped again.
        bigWinItem.acknowledged = true
        Lumberjack.logS(LogType.witnessedBigGeomine)
        val request = JSONObject()
        request.put("command", "acknowledgeBigWin")
        request.put("reference", bigWinItem.reference)
        BackendManager.backendRequest("MainMapActivityAckBigwin", request) { error: Exception?, response: JSONObject? ->
            refreshing = false
            if (error != null || response == null) {
                bigWinItem.acknowledged = false
                sendEvent(CoinEvent.GenericAlert("SERVER ERROR", "try again later", "Okay", 0))
                return@backendRequest
            }
            if (response.has("success") && response.getBoolean("success")) {
                // If any of these three fields is missing, only an alert is shown and the item
                // stays marked acknowledged.
                if (response.has("rank") && response.has("reward") && response.has("xyoCollected")) {
                    ++yourWitnessCountToday
                    bigWinItem.acknowledged = true
                    bigWinItem.rank = response.getLong("rank")
                    bigWinItem.reward = response.getDouble("reward")
                    val fullAmount = response.getDouble("xyoCollected")
                    if (bigWinItem.reward>0) {
                        // Sets the flash to end 3000 ms from now; the one-second redraw loop lets
                        // the adapter see when it has ended.
                        bigWinItem.flashRewardEndTime = System.currentTimeMillis() + 3000
                        // The second argument is the total minus this reward. Example: reward 5
                        // and xyoCollected 105 give 5, 100, 105.
                        sendEvent(CoinEvent.IncrementBalance(bigWinItem.reward,fullAmount-bigWinItem.reward, fullAmount,2000))
                        sendEvent(CoinEvent.AmountToast(bigWinItem.reward))
                    }
                    bigwinItemAdapter.notifyDataSetChanged()
                } else {
                    sendEvent(CoinEvent.GenericAlert("SERVER ERROR", "Invalid server response try again later", "Okay", 0))
                }
            } else {
                bigWinItem.acknowledged = false
                // Shows the server's message when it has one, otherwise a fixed fallback.
                val errMsg = if (response.has("message")) response.getString("message") else "Unknown error"
                sendEvent(CoinEvent.GenericAlert("NOTICE",errMsg,"Okay",0))
            }
        }
    }

    private fun processBigWins(response: JSONObject) {
        // A missing windowMinutes is treated as a failed load. The getInt calls below expect their
        // keys too, and org.json throws JSONException when a key is absent.
        if (!response.has("windowMinutes")) {
            setTopText("Error")
            setDailyPrizeText("")
            sendEvent(CoinEvent.GenericAlert("SERVER ERROR", "try again later", "Okay", 0))
            return
        }
        if (response.has("maxWinners")) {
            val maxWinners = response.getInt("maxWinners")
            setBottomText("Tap Big Geomines to witness them.\nFirst $maxWinners users to do this get a Reward!")
        }
        if (response.has("newestEpoch")) {
            // Passes the newest epoch to the presenter so it knows which wins have now been seen.
            bigWinPresenter.setNewestEpochSeen(response.getLong("newestEpoch"))
        }
        val windowMinutes = response.getInt("windowMinutes")
        val total = response.getInt("total")
        @Suppress("UNUSED_VARIABLE") val acknowledged = response.getInt("acknowledged")
        @Suppress("UNUSED_VARIABLE") val pending = response.getInt("pending")
        val totalBigWinAmount = response.getInt("bigWinsToday")
        yourWitnessCountToday = response.getInt("yourWitnessCountToday")
        // Example: windowMinutes 1 gives "… in the last 1 minute:" and 60 gives "… in the last 60
        // minutes:".
        setTopText("$total collected in the last $windowMinutes minute" + (if (windowMinutes == 1) "" else "s") + ":")
        setDailyPrizeText("$totalBigWinAmount COIN")
        val gson = Gson()
        // Gson converts the wins array into BigWinItem objects, which are appended through the
        // adapter after it was cleared in refreshBigwinList.
        val items = gson.fromJson(response.getJSONArray("wins").toString(), Array<BigWinItem>::class.java)
        for (item in items) bigwinItemAdapter.add(item)

        if (response.has("yourWitnessCountTotal")) {
            sendEvent(CoinEvent.NewBigWinWitnessCount(response.getInt("yourWitnessCountTotal")))
        }
    }

    private fun refreshBigwinList() {
        if (refreshing) return
        refreshing = true
        // Old rows are removed before the request, so the list stays empty while loading and after
        // a failed load.
        bigwinItemAdapter.clear()
        setTopText("Refreshing...")
        setDailyPrizeText("Loading...")
        setBottomText("")
        binding.progressBar.visibility = View.VISIBLE
        val reqBody = JSONObject()
        reqBody.put("command", "getRecentBigWins")
        BackendManager.backendRequest("MainMapActivityGetBigwins", reqBody) ProcessRecentBigWins@{ error, response ->
            binding.progressBar.visibility = View.GONE
            refreshing = false
            if (error != null || response == null) {
                setTopText("Error")
                setDailyPrizeText("")
                sendEvent(CoinEvent.GenericAlert("SERVER ERROR", "try again later", "Okay", 0))
                return@ProcessRecentBigWins
            }
            // Only successful responses reach this point, so failed loads never count toward
            // closing.
            ++refreshCount
            if (refreshCount > 3) binding.refreshButton.text = "Close"
            processBigWins(response)
        }
    }

    // redraws the list every second while the dialog is open
    private fun refreshLoop() {
        // Clearing pending ticks before posting keeps at most one tick queued, even when onStart
        // runs again on a later showing.
        handlerLoop.removeCallbacksAndMessages(null)
        if (!isOpen) return
        bigwinItemAdapter.notifyDataSetChanged()
        handlerLoop.postDelayed({ refreshLoop() }, 1000)
    }


    fun showGenericAlert(title:String, body: String, button: String) {
        sendEvent(CoinEvent.GenericAlert(title, body, button, 0))
    }

    private fun showDailyPrizeInfo() {
        showGenericAlert("Daily Prize","At the end of every UTC day a random witnesser will be selected for a Geodrop with ${BrandingUtil.coinName} equal to the total number of Big Geomines found the previous day. The more Big Geomines you witness, the higher the probability that you will be selected for this prize.\n\nToday you have witnessed $yourWitnessCountToday Big Geomine"+ (if (yourWitnessCountToday == 1) "" else "s")+" so far.","Nice!")
    }

    override fun dismiss() {
        // Stops the loop and tells the presenter, so the dialog does not keep redrawing while
        // hidden.
        super.dismiss()
        isOpen = false
        handlerLoop.removeCallbacksAndMessages(null)
        bigWinPresenter.bigWinAcknowledgeDialogDismissed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogAcknowledgeBigwinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Color 0 is fully transparent, so the dialog's own window background is not drawn.
        window?.setBackgroundDrawable(ColorDrawable(0))

        binding.closeButton.setOnClickListener { cancel() }
        binding.refreshButton.setOnClickListener { handleRefreshClick() }
        binding.infoButton.setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlBigWinInfo)))
        }
        bigwinItemAdapter = BigWinItemAdapter(context, bigwinItems)
        bigwinItemAdapter.setPlanClickCallback(fun (reference: String) {
            handlePlanIconClick(reference)
        })
        binding.bigwinAcknowledgeListview.adapter = bigwinItemAdapter
        binding.bigwinAcknowledgeListview.setOnItemClickListener { _, _, position, _ -> handleRowClick(position) }
        binding.dailyPrizeInfo.setOnClickListener { showDailyPrizeInfo() }
    }

    override fun onStart() {
        super.onStart()
        // Resets per showing, so the refresh-to-close count and the witness count start over each
        // time the dialog opens.
        refreshCount = 0
        yourWitnessCountToday = 0
        binding.refreshButton.text = "Refresh"
        binding.progressBar.visibility = View.GONE
        refreshBigwinList()
        // Must be set before refreshLoop, which returns at once while isOpen is false.
        isOpen = true
        refreshLoop()
    }

    private fun setTopText(txt: String) { binding.topText.text = txt }
    /**
     * Prepends a fixed run of spaces to every value, including the empty string.
     */
    private fun setDailyPrizeText(txt: String) { binding.dailyPrizeText.text = "          $txt" }
    private fun setBottomText(txt: String) { binding.bottomTextInfo.text = txt }



}
