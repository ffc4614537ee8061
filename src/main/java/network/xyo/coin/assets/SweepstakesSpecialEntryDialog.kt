/*
 * Shows a special sweepstakes dialog where a user spends daily golden-ticket entries. Each time it
 * starts, it resets its status fields and asks the backend (`checkGoldenTicket`) for the piece
 * count, subscription flag and ticket image. It then fills in the title, message, buttons and
 * image from that answer. The confirm button branches on the piece count: with pieces it opens an
 * age-and-terms confirmation whose Yes sends `useGoldenTicketEntries`; success refreshes the
 * RedeemDialog list for the option and closes this dialog. Backend failures become GenericAlert
 * events, and the remaining buttons open URLs from the app settings.
 */
package network.xyo.coin.assets

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.AlertGenericThreeButtonBinding
import network.xyo.coin.databinding.DialogSweepstakesEntrySpecialBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

/**
 * `onStart` sends `sweepstakeOption.id` to the backend at once, so the option being checked is
 * whichever one was set before the dialog was shown.
 */
class SweepstakesSpecialEntryDialog(
    val activity: Activity,
    val redeemDialog: RedeemDialog,
    val assetsPresenter: AssetsPresenter
) : Dialog(activity) {

    /**
     * Assigned in `onCreate`; the `onStart` reset and the backend callbacks write to its views,
     * which relies on `onCreate` having run first.
     */
    private lateinit var binding: DialogSweepstakesEntrySpecialBinding

    var sweepstakeOption: SweepstakeOption = SweepstakeOption()

    var hasSubscription:Boolean = false
    /**
     * -1 means no successful status check yet, and `handleConfirm` ignores taps in that state.
     * Values 0 to 3 pick the texts in `handleCheckTicketSuccess`; any other value leaves the texts
     * set in `onStart`.
     */
    var pieces = -1
    /**
     * Stays -1 until a successful check, then holds the backend value, or 0 if the field is
     * absent.
     */
    var daysToNextPiece = -1

    /**
     * Has three failure paths, each logged and shown as an alert: a transport error, a response
     * without a true `success`, and a null response. Only a true `success` reaches
     * `handleCheckTicketSuccess`.
     */
    private fun checkTicketStatus() {
        val params = JSONObject()
        params.put("command", "checkGoldenTicket")
        params.put("id", sweepstakeOption.id)
        // `error` is checked first, so a non-null error wins even if a response also arrived.
        BackendManager.backendRequest("checkGoldenTicket", params) { error, response ->
            if (error != null) {
                info("checkGoldenTicket exception $error")
                Lumberjack.log(
                    LogType.checkGoldenTicketFailure,
                    mapOf("error" to error.toString())
                )

                sendEvent(CoinEvent.GenericAlert("ERROR 2018", error.toString(), "Okay", 0))
                return@backendRequest
            }
            info("checkGoldenTicket response $response")
            if (response != null) {
                // Both the key's presence and a true value are required; a missing key counts as
                // failure, not success.
                if (response.has("success") && response.getBoolean("success")) {
                    Lumberjack.log(LogType.checkGoldenTicketSuccess)
                    handleCheckTicketSuccess(response)
                } else {
                    // The server's own message is shown when present; otherwise a generic retry
                    // text is used.
                    val message = if (response.has("message")) {
                        response.getString("message")
                    } else {
                        "System error try again later"
                    }
                    Lumberjack.log(LogType.checkGoldenTicketError, mapOf("error" to message))

                    sendEvent(CoinEvent.GenericAlert("ERROR", message, "Okay", 0))
                }
            } else {
                Lumberjack.log(LogType.checkGoldenTicketError, mapOf("error" to "Invalid server response"))
                sendEvent(CoinEvent.GenericAlert("ERROR", "Invalid server response try again later", "Okay", 0))
            }
        }
    }

    /**
     * Builds a separate three-button dialog on top of this one. Returning early when the activity
     * is finishing avoids attaching a new window to an activity that is going away.
     */
    private fun confirmEntry() {
        if (activity.isFinishing) return
        val dialog = Dialog(activity)
        val bind = AlertGenericThreeButtonBinding.inflate(layoutInflater)
        dialog.setContentView(bind.root)
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.setCancelable(true)

        bind.title.text = "Confirmation"
        bind.message.text = "Are you an 18+ US or UK Resident and do you agree to the Terms & Conditions?"

        bind.genericButtonOne.text = "Yes"
        bind.genericButtonOne.setOnClickListener { view ->
            onYesClicked(dialog, view)
        }

        bind.genericButtonTwo.text = "No"
        bind.genericButtonTwo.setOnClickListener { view ->
            onConfirmDeclined(dialog, view)
        }

        bind.genericButtonThree.text = "Terms & Conditions"
        bind.genericButtonThree.setOnClickListener { view ->
            onTermsClicked(view)
        }

        dialog.show()
    }

    /**
     * The entry request is only started here; the confirmation closes right away and the outcome
     * arrives later through the `enterSweepstakes` callback.
     */
    private fun onYesClicked(dialog:Dialog,  v: View?) {
        enterSweepstakes()
        dialog.cancel()
    }

    /**
     * Only the confirmation is cancelled; the sweepstakes dialog stays open so the user can try
     * again.
     */
    private fun onConfirmDeclined(dialog:Dialog, v: View?) {
        sendEvent(CoinEvent.GenericAlert("Did not enter", "You must be an 18+ US or UK Resident and agree to the Terms & Conditions to enter this Sweepstakes.", "Okay", 0))
        dialog.cancel()
    }

    /**
     * Sends the option id together with `os` and `deviceId`. Failures mirror `checkTicketStatus`
     * but are titled "Entry Failed", and nothing changes locally unless `success` is true.
     */
    private fun enterSweepstakes(){
        val params = JSONObject()
        params.put("command", "useGoldenTicketEntries")
        params.put("id", sweepstakeOption.id)
        params.put("os", "android")
        params.put("deviceId", MainApplication.deviceId)
        BackendManager.backendRequest("useGoldenTicketEntries", params) { error, response ->
            if (error != null) {
                info("useGoldenTicketEntries exception $error")
                Lumberjack.log(
                    LogType.useGoldenTicketEntriesFailure,
                    mapOf("error" to error.toString())
                )
                sendEvent(CoinEvent.GenericAlert("Entry Failed", error.toString(), "Okay", 0))
                return@backendRequest
            }
            info("useGoldenTicketEntries response $response")
            if (response != null) {
                if (response.has("success") && response.getBoolean("success")) {
                    Lumberjack.log(LogType.useGoldenTicketEntriesSuccess)
                    handleSweepstakesEnterSuccess(response)
                } else {
                    val message = if (response.has("message")) {
                        response.getString("message")
                    } else {
                        "System error try again later"
                    }
                    Lumberjack.log(LogType.useGoldenTicketEntriesError, mapOf("error" to message))
                    sendEvent(CoinEvent.GenericAlert("Entry Failed", message, "Okay", 0))
                }
            } else {
                Lumberjack.log(LogType.useGoldenTicketEntriesError, mapOf("error" to "Invalid server response"))
                sendEvent(CoinEvent.GenericAlert("Entry Failed", "Invalid server response try again later", "Okay", 0))
            }
        }
    }

    /**
     * Missing fields fall back to false or 0, so a successful response without `pieces` shows the
     * no-ticket state. Example: pieces=2 gives "10 DAILY ENTRIES" with "Use entries" on the
     * confirm button and "Info" on the cancel button.
     */
    private fun handleCheckTicketSuccess(json: JSONObject) {
        hasSubscription = json.optBoolean("hasSubscription", false)
        daysToNextPiece = json.optInt("daysToNextPiece", 0)
        pieces = json.optInt("pieces", 0)

        val ticketImage = json.optString("ticketImage", "")

        // With 0 pieces, the confirm label reflects the branch `handleConfirm` will take: "Learn
        // more" opens a URL for subscribers, while "Get started" leads to the not-available alert.
        if(pieces == 0){
            binding.ticketTitle.text = "NO GOLDEN TICKET"
            binding.ticketMessage.text = "You do not have a Golden Ticket which allows you to use 100 free entries per day into special Sweepstakes like this one. Each COIN Pro renew will get you a piece of the golden ticket. There are three pieces total and each one gets you more daily entries."
            if(hasSubscription) {
                binding.buttonConfirm.text = "Learn more"
            } else {
                binding.buttonConfirm.text = "Get started"
            }
            binding.buttonCancel.text = "Info"
        } else if(pieces == 1){
            binding.buttonConfirm.text = "Use entry"
            binding.ticketTitle.text = "1 DAILY ENTRY"
            binding.ticketMessage.text = "You have collected one piece of the golden ticket! You currently get 1 free entry per day for this special Sweepstakes. Keep COIN Pro to collect the next piece which will increase this to 10 free entries per day."
            binding.buttonCancel.text = "Info"
        } else if(pieces == 2){
            binding.buttonConfirm.text = "Use entries"
            binding.ticketTitle.text = "10 DAILY ENTRIES"
            binding.ticketMessage.text = "You have collected two pieces of the golden ticket! You currently get 10 free entries per day for this special Sweepstakes. Keep COIN Pro to collect the last piece which will increase this to 100 free entries per day."
            binding.buttonCancel.text = "Info"
        } else if(pieces == 3){
            binding.ticketTitle.text = "100 DAILY ENTRIES"
            binding.buttonConfirm.text = "Use entries"
            binding.ticketMessage.text = "You have collected all three pieces of the golden ticket! You now get to use 100 free entries per day for this special Sweepstakes. Keep COIN Pro and come back every day to submit your entries and maximize your chances of winning this awesome prize!"
            binding.buttonCancel.text = "Info"
        }
        // An empty URL hides the image view. Otherwise Glide loads the URL string, replacing the
        // placeholder set in `onStart`.
        if (ticketImage != "") {
            binding.ticketImage.visibility = View.VISIBLE
            val requestBuilder = Glide.with(activity).load(ticketImage)
            requestBuilder.into(binding.ticketImage)
        } else {
            binding.ticketImage.visibility = View.GONE
        }
    }

    private fun handleConfirm(){
        // The status check is still pending or failed, so there is nothing to confirm yet.
        if(pieces == -1) {
            return
        }

        // Any positive count, including values above 3, goes to confirmation.
        if(pieces > 0) {
            confirmEntry()
        } else if(!hasSubscription){
            Lumberjack.log(
                LogType.getStartedGoldenTicket
            )

            sendEvent(CoinEvent.GenericAlert("No Longer Available", "The Bora Bora Golden Ticket Sweepstakes is now drawing in less than 30 days so new COIN Pro accounts will not eligible.", "Okay", 0))
            cancel()
        } else {
            // Subscribed but with no pieces yet: opens the learn-more page and leaves the dialog
            // open.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlSweepstakeGoldenLearnMore)))
        }
    }

    /**
     * Asks RedeemDialog to reload the list for the entered option id, then closes this dialog.
     */
    private fun handleSweepstakesEnterSuccess(json: JSONObject){
        redeemDialog.getCoinSweepstakeList(sweepstakeOption.id)
        cancel()
    }

    /**
     * Only wires listeners; the content comes from `onStart`, which runs on every show.
     * `buttonCancel` carries the "Info" label and opens a web page rather than dismissing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        binding = DialogSweepstakesEntrySpecialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(0))

        binding.buttonCancel.setOnClickListener { view ->
            onInfoClicked(view)
        }

        binding.buttonConfirm.setOnClickListener { view ->
            onConfirmClicked(view)
        }

        binding.buttonFree.setOnClickListener { view ->
            onFreeEntryClicked(view)
        }
    }

    /**
     * Runs on every show, so the status is fetched again each time rather than reused from an
     * earlier showing.
     */
    override fun onStart() {
        super.onStart()

        Lumberjack.log(
            LogType.goldenTicketAlertShown
        )

        // Placeholder image and texts stay visible until the status response fills them in.
        binding.ticketImage.setImageResource(R.drawable.golden_ticket_0)
        binding.ticketTitle.text = "Checking Status..."
        binding.ticketMessage.text = ""
        binding.buttonConfirm.text = "Use entries"

        // Reset this info
        pieces = -1
        daysToNextPiece = -1
        hasSubscription = false

        // Called after the reset so that, while the request is pending, `handleConfirm` sees -1
        // and not a count left over from an earlier showing.
        checkTicketStatus()
    }

    private fun onTermsClicked(v: View?) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlSweepstakeTerms)))
    }

    private fun onConfirmClicked(v: View?) {
        handleConfirm()
    }

    private fun onFreeEntryClicked(v: View?) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlSweepstakeFreeEntry)))
    }

    /**
     * The cancel-labelled button routes to `handleCancel`, which opens the golden ticket info URL
     * and leaves the dialog showing.
     */
    private fun onInfoClicked(v: View?) {
        handleCancel()
    }

    private fun handleCancel(){
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlSweepstakeGoldenInfo)))
    }
}
