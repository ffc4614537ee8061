/*
 * Fetches a list of recent big-earn items from the backend, shows them in a selectable list, and
 * routes the chosen item to another screen. onCreate wires the view binding, adapter and
 * listeners. onStart and swipe-to-refresh both call loadBigEarns, whose callback parses the
 * response into the adapter. A row click stores selectedPosition on the adapter and enables the
 * open button. The open button then maps the item's dropType and company to a
 * CoinEvent.DialogType, checks eligibility, and sends either a LaunchDialog event or a "Not
 * Available" alert.
 */
package network.xyo.coin.rewardedTasks

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.google.gson.Gson
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.Eligibility
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogBigEarnsBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject
import java.util.ArrayList

class BigEarnsDialog(val activity: Activity) : Dialog(activity) {
    /**
     * This same list is handed to the adapter in onCreate, and selected positions are
     * bounds-checked against its size.
     */
    private var items: ArrayList<BigEarnsItem> = arrayListOf()
    private lateinit var itemAdapter: BigEarnsItemAdapter
    private lateinit var binding: DialogBigEarnsBinding

    private fun handleOpenButtonClicked() {
        // loadBigEarns resets this to -1, so the range check rejects every open attempt until a
        // row has been chosen.
        val index = itemAdapter.selectedPosition
        if (index >= 0 && index < items.size) {
            val item = items[index]
            openDialog(item.dropType, item.company)
        }
    }

    private fun handleRowClick(position: Int) {
        info("clicked $position")
        // A position at or past the end is logged and ignored, leaving the current selection and
        // button state unchanged.
        if (position >= items.size) {
            info("invalid position clicked $position")
            return
        }

        itemAdapter.selectedPosition = position
        binding.openButton.active = true
    }

    private fun loadBigEarns() {
        // Selection, button and rows are reset before the request is sent, so rows from the
        // previous load cannot be opened while it runs.
        binding.swipeLayout.isRefreshing = true
        binding.openButton.active = false
        itemAdapter.selectedPosition = -1
        itemAdapter.clear()
        binding.topText.text = "Loading..."

        val request: JSONObject = JSONObject()
        request.put("command", "getBigEarns")

        // The callback stops the refresh spinner on both outcomes; on failure it shows
        // result.message in an alert and logs it.
        BackendManager.coinRequest(request) { result ->
            binding.swipeLayout.isRefreshing = false
            if (result.success) {
                info("getBigEarns success")
                Lumberjack.log(LogType.getBigEarnsSuccess)
                processBigEarnsResponse(result.response)
            } else {
                info("getBigEarns failed")
                binding.topText.text = "Loading Error"
                sendEvent(CoinEvent.GenericAlert("Error", result.message, "Okay", 0))
                Lumberjack.log(LogType.getBigEarnsFailure, mapOf("message" to result.message))
            }
        }
    }

    private fun handleListItemClick(parent: AdapterView<*>, view: View, position: Int, rowId: Long) {
        // Only the currently visible children are repainted with the normal color before the
        // tapped view gets the selected color, so at most one visible row looks highlighted.
        var i = 0
        while (i < parent.childCount) {
            parent.getChildAt(i).setBackgroundColor(itemAdapter.rowColor)
            i += 1
        }
        view.setBackgroundColor(itemAdapter.rowColorSelected)
        handleRowClick(position)
    }

    /**
     * Dispatch has two levels: dropType picks a provider group, then company picks the DialogType.
     * For example, "survey" with "TapResearch" gives TAP_RESEARCH. An unknown dropType does
     * nothing, while an unknown company shows the not-available alert.
     */
    private fun openDialog(dropType: String, company: String) {
        when (dropType) {
            "rewardedTask" ->
                openRewardedTask(company)

            "survey" ->
                openSurvey(company)

            "specialOffer" ->
                openSpecialOffer(company)

            "drivingAnalysis" ->
                openDrivingAnalysis(company)

            else -> {}
        }
    }

    private fun onOpenButtonClick(v: View) {
        // The active flag is cleared on every load and set only by a valid row click.
        if (binding.openButton.active) {
            handleOpenButtonClicked()
        }
    }

    private fun onCloseButtonClick(v: View) {
        cancel()
    }

    private fun openInfoPage(v: View) {
        // The info URL comes from app settings and is opened through ACTION_VIEW by whichever app
        // handles it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlBigEarnsInfo))
        this.activity.startActivity(intent)

    }

    private fun openSurvey(company: String) {
        when (company) {
            "InBrain" -> openDialog(CoinEvent.DialogType.SURVEYS)
            "TapResearch" -> openDialog(CoinEvent.DialogType.TAP_RESEARCH)
            else -> showNotAvailableAlert()
        }
    }

    private fun openRewardedTask(company: String) {
        when (company) {
            "AdGem" -> openDialog(CoinEvent.DialogType.ADGEM_OFFERWALL)
            "PrivoNor" -> openDialog(CoinEvent.DialogType.PRIVONOR_OFFERWALL)
            "TapJoy" -> openDialog(CoinEvent.DialogType.TAPJOY_OFFERWALL)
            "Fyber" -> showNotAvailableAlert()
            "IronSource" -> openDialog(CoinEvent.DialogType.IRONSOURCE_OFFERWALL)
            else -> showNotAvailableAlert()
        }
    }

    private fun openSpecialOffer(company: String) {
        when (company) {
            "AdGem" -> openDialog(CoinEvent.DialogType.SPECIAL_OFFERS)
            "Revu" -> openDialog(CoinEvent.DialogType.REVU_OFFERWALL)
            else -> showNotAvailableAlert()
        }
    }

    private fun openDrivingAnalysis(company: String) {
        when (company) {
            "Gallevo" -> openDialog(CoinEvent.DialogType.DRIVING_ANALYSIS)
            else -> showNotAvailableAlert()
        }
    }

    /**
     * Even a mapped company still passes through the eligibility check, which can turn it into the
     * not-available alert.
     */
    private fun openDialog(dialogType: CoinEvent.DialogType) {
        if (Eligibility.isEligibleForScreen(dialogType)) {
            val event = CoinEvent.LaunchDialog(dialogType)
            sendEvent(event)
        } else {
            showNotAvailableAlert()
        }
    }

    private fun processBigEarnsResponse(response: JSONObject) {
        info("processBigEarnsResponse $response")
        // Without an "items" key, a server error alert is shown and the list stays empty.
        if (!response.has("items")) {
            binding.topText.text = "Error"
            sendEvent(CoinEvent.GenericAlert("SERVER ERROR", "try again later", "Okay", 0))
            return
        }

        // Gson maps each JSON object to a BigEarnsItem; this local array shadows the items field.
        val items = Gson().fromJson(
            response.getJSONArray("items").toString(),
            Array<BigEarnsItem>::class.java
        )

        if (items.size < 1) {
            binding.topText.text = "0 Results"
        } else {
            // For example, a response with 5 items shows "Last 5 Rewarded Task Big Earns:" and
            // adds all 5 rows in response order.
            binding.topText.text = "Last ${items.size} Rewarded Task Big Earns:"
            items.forEach {
                itemAdapter.add(it)
                info("user: ${it.username} pic: ${it.profilePic}")
            }
        }
    }

    private fun showNotAvailableAlert() {
        sendEvent(
            CoinEvent.GenericAlert(
                "Not Available",
                "This feature is not currently available in your area. Try again later.",
                "Okay",
                0
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogBigEarnsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val win = window
        // A transparent window background lets only the layout's own drawing show around the
        // content.
        win?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.closeButton.setOnClickListener(this::onCloseButtonClick)
        binding.infoButton.setOnClickListener(this::openInfoPage)
        binding.openButton.setOnClickListener(this::onOpenButtonClick)
        binding.openButton.active = false

        itemAdapter = BigEarnsItemAdapter(context, items)
        binding.listview.adapter = itemAdapter
        // The method reference is converted to the OnItemClickListener interface, whose arguments
        // match handleListItemClick.
        binding.listview.onItemClickListener = AdapterView.OnItemClickListener(this::handleListItemClick)
        binding.swipeLayout.setOnRefreshListener { loadBigEarns() }
    }

    override fun onStart() {
        super.onStart()
        // Both the log entry and a fresh reload happen every time the dialog starts, not only on
        // the first show.
        Lumberjack.log(LogType.requestedBigEarnsScreen)
        loadBigEarns()
    }

}
