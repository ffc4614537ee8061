/*
 * Shows the user's redeem history in a dialog and lets them cancel a pending request. onCreate
 * builds the view and adapter, and onStart then loads the history from the backend into that
 * adapter. The loader needs both lateinit fields, so it must run after onCreate. Selecting a row
 * records its position and enables the cancel button only for cancellable states. A confirmed
 * cancel sends a backend request. On success it credits the cost back through AssetsPresenter and
 * reloads the list.
 */
package network.xyo.coin.assets

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.AlertConfirmRedeemCancelBinding
import network.xyo.coin.databinding.DialogRedeemHistoryBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.BrandingUtil
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

/**
 * The activity is the parent for the confirmation dialog, and the presenter receives the credited
 * amount after a successful cancel.
 */
class RedeemHistoryDialog(val activity: Activity, val assetsPresenter: AssetsPresenter) : Dialog(activity) {
    private lateinit var binding: DialogRedeemHistoryBinding
    /**
     * This list backs the adapter created in onCreate, and handleRowClick and
     * handleCancelRequestClick index it by the adapter's selected position.
     */
    private var redeemHistoryItems = ArrayList<RedeemHistoryItem>()
    private lateinit var redeemHistoryAdapter: RedeemHistoryAdapter


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogRedeemHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //transparent dialog background
        window?.apply { setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }

        binding.closeButton.setOnClickListener { cancel() }
        binding.infoButton.setOnClickListener { handleInfoClick() }
        // handleRowClick sets active, so a tap does nothing until a cancellable row is selected.
        binding.cancelRequestButton.setOnClickListener {
            //only run this if the selected row has a valid state
            if (binding.cancelRequestButton.active) {
                handleCancelRequestClick(redeemHistoryAdapter.selectedPosition)
            }
        }

        redeemHistoryAdapter = RedeemHistoryAdapter(context, redeemHistoryItems)
        binding.redeemHistoryListview.adapter = redeemHistoryAdapter
        // Every visible child is reset to the plain row colour before the clicked view is
        // highlighted, so only one row looks selected at a time.
        binding.redeemHistoryListview.setOnItemClickListener { parent, clickedView, position, _ ->
            for (i in 0 until parent!!.childCount) {
                parent.getChildAt(i).setBackgroundColor(redeemHistoryAdapter.rowColor)
            }
            clickedView!!.setBackgroundColor(redeemHistoryAdapter.rowColorSelected)

            handleRowClick(position)
        }

    }

    public override fun onStart() {
        super.onStart()
        binding.progressBar.visibility = View.GONE
        // onStart runs each time the dialog is shown, so the history is fetched again on every
        // show.
        getRedeemHistory()
    }


    private fun getRedeemHistory(){

        // The button is turned off and the old rows are cleared first, so a stale selection cannot
        // be cancelled while the reload is in flight.
        binding.cancelRequestButton.active = false //disable until rows are clicked
        redeemHistoryAdapter.clear()

        binding.progressBar.visibility = View.VISIBLE

        val rootJSON = JSONObject()
        rootJSON.put("command", "getRedeemHistory")

        BackendManager.backendRequest("MainMapActivityRedeemHistory", rootJSON) { ex, response ->
            binding.progressBar.visibility = View.GONE
            // Either an exception or a null response shows the same generic alert and leaves the
            // list empty.
            if (ex != null || response == null) {
                sendEvent(CoinEvent.GenericAlert("SERVER ERROR", "try again later", "Okay", 0))
            } else {
                showRedeemHistoryItems(response)
            }
        }
    }

    private fun showRedeemHistoryItems(response: JSONObject) {
        info("response $response")
        if (response.has("redeemHistory")) {


            val gson = Gson()
            val jsonarray = response.getJSONArray("redeemHistory")
            // Gson maps each element of the JSON array to a RedeemHistoryItem. This local array
            // shadows the field of the same name, and its rows reach the screen only through the
            // adapter's add.
            val redeemHistoryItems = gson.fromJson(jsonarray.toString(), Array<RedeemHistoryItem>::class.java)

            for (item in redeemHistoryItems) {
                redeemHistoryAdapter.add(item)
            }
            // The first row is selected automatically so the cancel button reflects its state. An
            // empty array leaves the button inactive, as getRedeemHistory set it.
            if (redeemHistoryItems.size > 0){
                handleRowClick(0)
            }

        } else {

            sendEvent(CoinEvent.GenericAlert("SERVER ERROR", "Unable to load redeem options. Try again later", "Okay", 0))
        }

    }

    private fun handleRowClick(position: Int) {

        redeemHistoryAdapter.selectedPosition = position

        //only allow users to cancel their request if the state is requested or verifying
        val existingRequest = redeemHistoryItems[position]
        // The comparison is exact. For example, "requested" enables the button, while "Requested"
        // or any other string leaves it disabled.
        if (existingRequest.state == "requested" || existingRequest.state == "verifying"){
            binding.cancelRequestButton.active = true
        } else {
            binding.cancelRequestButton.active = false
        }

    }

    private fun handleInfoClick(){
        info("info clicked")
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REDEEM))
        cancel()
    }

    private fun handleCancelRequestClick(position: Int){
        info("redeem clicked")
        // Anonymous users get an alert instead of the confirmation dialog, so no cancel request is
        // sent for them.
        if (MainApplication.isAnonymousUser) {
            sendEvent(CoinEvent.GenericAlert("ALERT", "You are using an anonymous account. You must create an account before redeeming your rewards.", "Okay", 0))
        }else{
            showRedeemCancelConfirmation(redeemHistoryItems[position])
        }

    }

    private fun showRedeemCancelConfirmation(option: RedeemHistoryItem){
        // The message is the formatted xyoCost followed by the coin name, telling the user how
        // much will be returned.
        val message = FormattingUtil.format(option.xyoCost) + " " + BrandingUtil.getCoinName()
        val infoBinding = AlertConfirmRedeemCancelBinding.inflate(layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(infoBinding.root)
        dialog.window?.apply{setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))}
        dialog.setCancelable(true)

        infoBinding.message.text = "Are you sure you would like to cancel ${option.title} ?\n\n$message will be added back to your COIN app total."
        infoBinding.cancelButton.setOnClickListener { dialog.cancel() }
        // Confirming submits the request and closes the confirmation. The other button, or the
        // back key because the dialog is cancelable, closes it without sending anything.
        infoBinding.confirmButton.setOnClickListener {
            submitCancelRequest(option)
            dialog.cancel()
        }

        dialog.show()
    }

    private fun submitCancelRequest(option: RedeemHistoryItem){

        Lumberjack.log(LogType.redeemCanceled, mapOf("info" to option.id))

        binding.progressBar.visibility = View.VISIBLE

        val rootJSON = JSONObject()
        rootJSON.put("command", "redeemCancel")
        // The backend identifies the request by its reference, while the log entry above records
        // the item's id.
        rootJSON.put("reference", option.reference)

        BackendManager.backendRequest("MainMapActivityRedeemCancel", rootJSON) { ex, response ->
        binding.progressBar.visibility = View.GONE

            if (ex != null) {
                info("error redeem cancel request  $ex")
                sendEvent(CoinEvent.GenericAlert("SERVER ERROR", "try again", "Okay", 0))
                // Returning early skips the response handling, so an exception never reaches
                // redeemSuccess.
                return@backendRequest

            }

            when (response) {
                null -> {
                    sendEvent(CoinEvent.GenericAlert("SERVER ERROR", "Invalid server response try again later", "Okay", 0))
                }
                else -> {

                    // Success requires the key to be present and true. A missing key or false goes
                    // to redeemError.
                    val isSuccess = response.has("success") && response.getBoolean("success")

                    if (isSuccess) {
                        redeemSuccess(option)


                    } else {
                        redeemError(response)
                    }


                }
            }
        }
    }

    private fun redeemSuccess(option: RedeemHistoryItem){

        // The cost is credited locally first, and then the history is reloaded so the row shows
        // its new state.
        assetsPresenter.increaseXyo(option.xyoCost)
        getRedeemHistory()
    }

    private fun redeemError(response: JSONObject){

        // The server's message is shown when present, and "Unknown error" is shown otherwise.
        val message = if (response.has("message")) response.getString("message") else "Unknown error"

        sendEvent(CoinEvent.GenericAlert("NOTICE", message, "Okay", 0))
    }

}
