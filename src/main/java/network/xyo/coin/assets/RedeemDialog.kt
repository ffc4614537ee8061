/*
 * Runs a two-tab redeem screen inside a dialog. The Direct tab lists redeem options from the
 * backend and leads the user through address lookup, destination checks and confirmation to a
 * redeem request. The Sweepstakes tab lists sweepstakes and opens entry or results dialogs. Each
 * tab fetches its list the first time it is shown after each onStart, and the sweepstakes list is
 * fetched again after a successful entry. A redeem runs loadAddresses, then
 * showAmountSelectionDialog or showDestinationConfirmationDialog, then
 * showRedeemAmountConfirmation and redeemConfirmed, and ends in redeemSuccess or redeemError.
 * onCreate must run first, because it creates the binding and both adapters that every other
 * member reads.
 */
package network.xyo.coin.assets

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.gson.Gson
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.abtest.ABTest
import network.xyo.coin.account.AddressInfo
import network.xyo.coin.account.PhoneNumberChangeDialog
import network.xyo.coin.databinding.AlertConfirmRedeemBinding
import network.xyo.coin.databinding.AlertGenericBinding
import network.xyo.coin.databinding.AlertRedeemDestinationBinding
import network.xyo.coin.databinding.AlertRedeemIntervalUpsellBinding
import network.xyo.coin.databinding.AlertRedeemNeedsInfoBinding
import network.xyo.coin.databinding.AlertRedeemSuccessBinding
import network.xyo.coin.databinding.AlertRedeemUpsellBinding
import network.xyo.coin.databinding.DialogRedeemBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.BrandingUtil
import network.xyo.coin.util.Clipboard
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onItemClick
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.floor

/**
 * The presenter supplies the xyoCollected balance that gates redeem rows, and that balance is
 * deducted after a redeem succeeds. The activity hosts every child dialog and URL intent started
 * here.
 */
class RedeemDialog (val activity: Activity, val assetsPresenter: AssetsPresenter) : Dialog (activity) {
    /**
     * These three are assigned only in onCreate. Any member that reads them before onCreate runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogRedeemBinding
    private lateinit var redeemOptionAdapter: RedeemOptionAdapter
    private lateinit var sweepstakeOptionAdapter: SweepstakeOptionAdapter

    /**
     * Each flag is set when its tab's fetch starts, not when the fetch completes. A failed request
     * is therefore not retried by switching tabs. onStart clears both flags so the next showing of
     * the dialog refetches.
     */
    private var redeemListLoaded = false
    private var sweepstakesListLoaded = false

    /**
     * Written by showRedeemOptions from the redeem list response, and by processSweepstakeList
     * only when premium promos are allowed. The last response to write it wins. updateDiscount and
     * the sweepstakes upsell button both read it.
     */
    private var isPremium: Boolean = false
    /**
     * Holds a fraction, not a percent. For example, 0.07 is shown as 7% and updateDiscount sets
     * the progress bar to 70.
     */
    private var discountPercentage: Double = 0.0

    /**
     * These are the backing lists handed to the adapters in onCreate. This class never adds to
     * them directly; it goes through the adapters' add and clear. Row positions from the list
     * views index into these lists.
     */
    private val redeemOptions = arrayListOf<RedeemOption>()
    private val sweepstakeOptions = arrayListOf<SweepstakeOption>()
    /**
     * Replaced on every successful getAddressInfo response. Fields missing from the response
     * become empty strings, and showDestinationConfirmationDialog treats an empty string as not
     * set.
     */
    private var addressInfo = AddressInfo ()
    /**
     * Keeps this default until showRedeemOptions reads the discounted cost of the option with id
     * xyo. It is used both to block the amount picker and in the notice shown when the picker is
     * blocked.
     */
    private var withdrawalMinimum = 10000
    /**
     * Only used by the discount alert. The value plus gets a maximum of 5%, and any other value
     * gets 10%.
     */
    private var activeSubscription = "basic"

    /**
     * Read in onStart to choose the opening tab, so it must be set before show for it to take
     * effect.
     */
    var startWithSweepstakesTab = false

    /**
     * These child dialogs are created on first use and then reused. Every show first replaces
     * their sweepstakeOption, so the reused dialog always shows the current selection.
     */
    private var sweepstakesEntryDialog: SweepstakesEntryDialog? = null
    private var sweepstakesSpecialEntryDialog: SweepstakesSpecialEntryDialog? = null
    private var sweepstakesResultsDialog: SweepstakesResultsDialog? = null

    /**
     * The phone prompt replaces the entry dialog only when settings require a phone number and
     * none has been set yet. In every other case the entry dialog opens directly.
     */
    private fun checkPhoneNumber (sweepstakeOption: SweepstakeOption) {
        if (MainApplication.settings.requireSweepstakesPhoneNumber && !MainApplication.hasSetPhoneNumber) {
            collectPhoneNumber()
        } else {
            showEnterSweepstakesDialog(sweepstakeOption)
        }
    }

    /**
     * Shows a prompt that leads to PhoneNumberChangeDialog. The chosen sweepstake is not kept
     * here, so after adding a number the user has to press Enter again to reach the entry dialog.
     */
    private fun collectPhoneNumber () {
        val phoneDialog = Dialog(activity)
        val phoneDialogBinding = AlertGenericBinding.inflate (layoutInflater)
        phoneDialog.setContentView(phoneDialogBinding.root)
        phoneDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        phoneDialogBinding.alertGenericTitle.text = "Add a Phone Number"
        phoneDialogBinding.alertGenericBody.text = "To enter a Sweepstakes, you now need to provide a valid phone number so that we can reach you if you are the selected winner."
        phoneDialogBinding.alertGenericButtonBig.text = "Sounds good"
        phoneDialog.setCancelable(true)
        phoneDialogBinding.alertGenericButtonBig.setOnClickListener {
            openPhoneNumberDialog ()
            phoneDialog.cancel()
        }

        // The generic alert layout includes an image, which is hidden here because this prompt
        // sets none.
        phoneDialogBinding.alertGenericImage.visibility = View.GONE
        phoneDialog.show()
    }

    /**
     * Empties the list, then asks the backend for redeem options. A non-null result with no error
     * goes to showRedeemOptions; anything else raises a server error alert and leaves the list
     * empty.
     */
    private fun getRedeemList () {
        redeemOptionAdapter.clear()
        binding.progressBar.visibility = View.VISIBLE
        val data = JSONObject().apply {
            put ("command", "getCoinRedeemList")
            info ("getCoinRedeemList MainApplication.settings.allowAbTest=${MainApplication.settings.allowAbTest}")
            info ("getCoinRedeemList MainApplication.activeForTest=${ABTest.activeForTest}")
            info ("getCoinRedeemList MainApplication.userGroup=${ABTest.userGroup}")
            // Users in the noCryptoRedeemAb test send cryptoRedeemOk as false. For everyone else
            // the key is left out of the request entirely.
            if (ABTest.isTestActive("noCryptoRedeemAb")) {
                info ("getCoinRedeemList cryptoRedeemOk=false")
                put ("cryptoRedeemOk", false)
            }
        }
        // The callback hides the progress bar before branching, so the bar clears whether the
        // request succeeded or failed.
        BackendManager.backendRequest ("MainMapActivityGetRedeemList", data) { e, res ->
            binding.progressBar.visibility = View.GONE
            if (e == null && res != null) {
                showRedeemOptions (res)
            } else {
                sendEvent (CoinEvent.GenericAlert("SERVER ERROR", "try again later", "Okay", 0))
            }
        }
    }

    /**
     * Opens the redeem info URL from settings through ACTION_VIEW. The destination dialog's cancel
     * button uses this handler.
     */
    private fun handleInfoClick () {
        info ("info clicked")
        val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlRedeemInfo))
        activity.startActivity(urlIntent)
    }

    /**
     * Logs the request, asks the host to open the leaderboard with redeem as the source, then
     * closes this dialog so the leaderboard is not hidden behind it.
     */
    private fun handleLeaderboardClick () {
        Lumberjack.logS(LogType.userRequestedLeaderboard)
        sendEvent(CoinEvent.LaunchDialog (CoinEvent.DialogType.LEADERBOARD, "redeem"))
        cancel ()
    }

    /**
     * Asks the presenter for order history, then closes this dialog.
     */
    private fun handleOrderHistoryClick () {
        assetsPresenter.showOrderHistory ()
        cancel ()
    }

    private fun handleXyoHistoryClick () {
        assetsPresenter.showXyoHistory ()
    }

    /**
     * Disables the button at once, so repeated taps do nothing while addresses load; loadAddresses
     * re-enables it in its callback. Anonymous users only get an alert, and an out-of-range
     * position does nothing. In those two cases the button stays off until handleRowClick runs
     * again.
     */
    private fun handleRedeemClick (position: Int) {
        info ("redeem clicked")
        binding.redeemButton.setActive (false)
        if (MainApplication.isAnonymousUser()) {
            sendEvent (CoinEvent.GenericAlert("ALERT", "You are using an anonymous account. You must create an account before redeeming your rewards.", "Okay", 0))
        } else {
            // The position comes from the adapter's selectedPosition, so only a position inside
            // the current list starts a redeem.
            if (redeemOptions.size > position) {
                loadAddresses(redeemOptions[position])
            }
        }
    }

    /**
     * Enables Redeem only for an option that is not coming soon and that the balance covers. For
     * example, a balance of 800 against a cost of 1000 leaves the button off. For the xyo option,
     * showRedeemOptions set the cost to the balance floored to thousands, so with a non-negative
     * balance that row always passes this check.
     */
    private fun handleRowClick (position: Int) {
        redeemOptionAdapter.selectedPosition = position
        val option = redeemOptions[position]
        info ("clicked redeemOption ${option.title}")
        if ((!option.comingSoon) && (assetsPresenter.xyoCollected >= option.xyoCost)) {
            binding.redeemButton.setActive(true)
        } else {
            binding.redeemButton.setActive(false)
        }
    }

    /**
     * Only relabels the enter button; the press handler works out the state again on its own. A
     * sweepstake counts as ended when it is flagged inactive or its endEpoch is earlier than now.
     * For example, active with a future end gives Enter, a past end with hasWinner gives Results,
     * and a past end without a winner gives Ended.
     */
    private fun handleSweepstakeRowClick (position: Int) {
        sweepstakeOptionAdapter.selectedPosition = position
        val option = sweepstakeOptions[position]
        info ("clicked sweepstakeOption ${option.title}")
        val inactive = option.inactive || (option.endEpoch < System.currentTimeMillis ())
        val hasResults = inactive && (option.hasWinner)
        binding.sweepstakesEnterButton.run {
            text = when {
                !inactive -> "Enter"
                hasResults -> "Results"
                else -> "Ended"
            }
        }
    }

    /**
     * Rechecks the state at press time. A sweepstake that ended while the dialog stayed open
     * therefore takes the ended branch, even if its button still reads Enter.
     */
    private fun handleSweepstakesEnterButtonClick () {
        val buttonPosition = sweepstakeOptionAdapter.selectedPosition
        // Rejects any selectedPosition outside the current list, such as one left over from before
        // a reload shrank the list.
        val validRow = buttonPosition in 0 until sweepstakeOptions.size
        if (!validRow) {
            sendEvent(CoinEvent.GenericAlert("ERROR", "Invalid Sweepstakes selection", "Okay", 0))
            return
        }
        val option = sweepstakeOptions[buttonPosition]
        val ended = option.inactive || (option.endEpoch < System.currentTimeMillis ())
        if (!ended) {
            checkPhoneNumber (option)
        } else {
            // The results dialog appears only once hasWinner is true. processSweepstakeList sets
            // hasWinner only from a confirmed flag of true on the first winners entry.
            if (option.hasWinner) {
                // results are available with a winner
                if (sweepstakesResultsDialog == null) {
                    sweepstakesResultsDialog = SweepstakesResultsDialog (activity)
                }
                // The option is set on every press before show, so the reused dialog reflects the
                // row chosen now.
                sweepstakesResultsDialog!!.sweepstakeOption = option
                sweepstakesResultsDialog!!.show()
            } else {
                // winner not confirmed yet
                val msgText = "A winner has been selected for this Sweepstakes! An email requesting a video call will be sent to the winner. This person has 7 days to respond and provide the necessary information to collect the prize. If we don't receive a response within that timeframe, another winner will be selected and notified."
                sendEvent(CoinEvent.GenericAlert("Sweepstakes Ended", msgText, "Okay", 0))
            }
        }
    }

    /**
     * Fetches the user's stored destinations before any redeem, so the next dialogs can check
     * them. The callback re-enables the redeem button on every outcome, which undoes the disable
     * in handleRedeemClick.
     */
    private fun loadAddresses (option: RedeemOption) {
        binding.progressBar.visibility = View.VISIBLE
        val data = JSONObject ().apply {
            put ("command", "getAddressInfo")
        }
        BackendManager.backendRequest ("MainMapActivityGetAddressInfo", data) { e, res ->
            binding.redeemButton.setActive(true)
            binding.progressBar.visibility = View.GONE
            if (e != null) {
                info("loadAddresses exception $e")
                sendEvent(CoinEvent.GenericAlert("ERROR 2017", e.toString(), "Okay", 0))
            } else {
                info("loadAddresses response $res")
                if (res != null) {
                    // A response without a success key counts as a failure.
                    val success = res.has("success") && res.getBoolean("success")
                    if (success) {
                        // Each absent field becomes an empty string. The destination checks read
                        // that as not set and route the user to the matching needs-info dialog.
                        addressInfo = AddressInfo().apply {
                            coinbaseEmail = if (res.has("coinbaseEmail")) res.getString("coinbaseEmail") else ""
                            ethAddress = if (res.has("ethAddress")) res.getString("ethAddress") else ""
                            fullName = if (res.has("fullName")) res.getString("fullName") else ""
                            streetAddress = if (res.has("streetAddress")) res.getString("streetAddress") else ""
                            streetAddress2 = if (res.has("streetAddress2")) res.getString("streetAddress2") else ""
                            city = if (res.has("city")) res.getString("city") else ""
                            state = if (res.has("state")) res.getString("state") else ""
                            zipcode = if (res.has("zipcode")) res.getString("zipcode") else ""
                            country = if (res.has("country")) res.getString("country") else ""
                            phoneNumber = if (res.has("phoneNumber")) res.getString("phoneNumber") else ""
                        }
                        if (option.id == "xyo") {
                            // currency redeem. show amount picker
                            showAmountSelectionDialog(option)
                        } else {
                            // not currency. proceed with redeem confirmation
                            showDestinationConfirmationDialog(option)
                        }
                    } else {
                        // The server's message is shown when present; otherwise a generic text is
                        // used.
                        val msgTxt = if (res.has("message")) res.getString("message") else "System error try again later"
                        sendEvent(CoinEvent.GenericAlert("ERROR", msgTxt, "Okay", 0))
                    }
                } else {
                    sendEvent(CoinEvent.GenericAlert("ERROR", "Invalid server response try again later", "Okay", 0))
                }
            }
        }
    }

    /**
     * Asks the host to open the account screen and closes this dialog. The needs-info dialogs that
     * call it therefore leave the redeem flow entirely.
     */
    private fun openAccountPage () {
        sendEvent (CoinEvent.LaunchDialog (CoinEvent.DialogType.ACCOUNT))
        cancel ()
    }

    private fun openPhoneNumberDialog () {
        val phoneChangeDialog = PhoneNumberChangeDialog (activity)
        phoneChangeDialog.show()
    }

    /**
     * Rebuilds the sweepstakes list from a successful response, then reselects a row. If data or
     * allCurrentSweepstakeOptions is missing, it returns early and leaves the list empty, since
     * the adapter was cleared first.
     */
    private fun processSweepstakeList (obj: JSONObject, reselectId: String) {
        sweepstakeOptionAdapter.clear()
        if (!obj.has("data")) {
            info ("processSweepstakeList no data")
            return
        }
        // The upsell label and isPremium are updated only when premium promos are allowed. When
        // promos are off, isPremium keeps whatever value it last had.
        val allowPremiumRedeemPromos = MainApplication.settings.allowPremiumRedeemPromos
        if (!allowPremiumRedeemPromos) {
            binding.sweepstakesPremiumUpsell.visibility = View.GONE
        } else {
            binding.sweepstakesPremiumUpsell.visibility = View.VISIBLE
            isPremium = obj.optBoolean("isPremium", false)
            binding.sweepstakesPremiumUpsell.text = if (isPremium) {
                "Daily Premium Entries Active"
            } else {
                "Daily Entries to all Sweepstakes"
            }
        }
        val data = obj.getJSONObject("data")
        if (!data.has("allCurrentSweepstakeOptions")) {
            info ("processSweepstakeList no allCurrentSweepstakeOptions")
            return
        }
        try {
            // Parses endDate as a UTC timestamp with milliseconds and a literal Z. The time zone
            // is set again before each item's parse.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            val options = data.getJSONArray("allCurrentSweepstakeOptions")
            val numberOfOptions = options.length()
            (0..numberOfOptions - 1).forEach { i ->
                val item = options.get(i) as JSONObject
                info ("allCurrentSweepstakeOptions item $item")
                val newSweepstakeOption = SweepstakeOption().apply {
                    jsonObject = item  // this is the raw JSON from the server
                    id = item.getString("id")
                    title = item.getString("title")
                    this.item = item.getString("item")
                    icon = item.getString("icon")
                    quantity = item.getLong("quantity")
                    amountPerEntry = item.getLong("amountPerEntry")
                    // Optional booleans are read only when the key is present and not JSON null;
                    // otherwise the SweepstakeOption default stays.
                    if (item.has("inactive") && !item.isNull("inactive")) {
                        inactive = item.getBoolean("inactive")
                    }
                    if (item.has("test") && !item.isNull("test")) {
                        test = item.getBoolean("test")
                    }
                    endDate = item.getString("endDate")
                    format.timeZone = TimeZone.getTimeZone("UTC")
                    // DateFormat.parse(String) throws ParseException for an unreadable date
                    // instead of returning null, and that exception ends the loop through the
                    // catch.
                    val date: Date? = format.parse(endDate)
                    endEpoch = date?.time ?: 0L
                    // format2 has no time zone set, so endDateLocal is rendered in the device's
                    // default zone, while endEpoch comes from the UTC parse.
                    val format2 = SimpleDateFormat ("MMM dd h:mm a yyyy")
                    endDateLocal = format2.format(date!!)
                    special = item.optBoolean("special", false)
                    // userEntry carries this user's entry count and winner flag. A winner flag
                    // that is false or null leaves currentUserIsWinner unchanged.
                    if (item.has("userEntry") && !item.isNull("userEntry")) {
                        val entry = item.getJSONObject("userEntry")
                        if (entry.has("entries")) {
                            entries = entry.getLong("entries")
                        }
                        if (entry.has("winner") && !entry.isNull("winner")) {
                            if (entry.getBoolean("winner")) {
                                currentUserIsWinner = true
                            }
                        }
                    }
                    // Only the first element of winners is examined. winnerJsonObject keeps that
                    // element even when it is unconfirmed, but hasWinner becomes true only when
                    // confirmed is true.
                    val winners = item.optJSONArray("winners")
                    if (winners != null) {
                        if (winners.length() > 0) {
                            val winnersObj = winners.optJSONObject(0)
                            winnerJsonObject = winnersObj
                            if (winnersObj.has("confirmed") && !winnersObj.isNull("confirmed")) {
                                val hasWinner = winnersObj.getBoolean("confirmed")
                                if (hasWinner) {
                                    this.hasWinner = true
                                }
                            }
                            info ("allCurrentSweepstakeOptions has winner")
                        }
                    }
                }
                // Items flagged test are parsed in full but never added, so they never appear in
                // the list or get a position.
                if (!newSweepstakeOption.test) {
                    sweepstakeOptionAdapter.add(newSweepstakeOption)
                }
            }
        } catch(e: Exception) {
            info ("processSweepstakeList exception: $e")
        }
        // Reselects the row whose id matches reselectId, falling back to row 0 when none matches.
        // If several rows match, the last one wins. The size check skips the selection when the
        // list ended up empty.
        var positionId = 0
        sweepstakeOptions.indices.forEach {
            if (sweepstakeOptions[it].id == reselectId) {
                positionId = it
            }
        }
        if (sweepstakeOptions.size > positionId) {
            handleSweepstakeRowClick(positionId)
        }
    }

    /**
     * Sends a redeem request for one unit of the option, with its cost, processing fee, requested
     * ERC-20 amount and Coinbase choice; verify is always true here. The response then splits on
     * its success key into redeemSuccess or redeemError.
     */
    private fun redeemConfirmed (option: RedeemOption) {
        // The redeem request is logged with the option id before any network call, so the log
        // holds attempts as well as completed redeems.
        Lumberjack.log (LogType.redeemRequested, mapOf("info" to option.id))
        binding.progressBar.visibility = View.VISIBLE
        val data = JSONObject ().apply {
            put("command", "redeemCoinItem")
            put("verify", true)
            put("id", option.id)
            put("quantity", 1)
            put("xyoCost", option.xyoCost)
            put ("processingFee", option.processingFee)
            put ("xyoERC20Requested", option.xyoERC20Requested)
            put ("useCoinbase", option.useCoinbase)
        }
        BackendManager.backendRequest ("MainMapActivityRedeemItem", data) { e, res ->
            binding.progressBar.visibility = View.GONE
            if (e != null) {
                info("error withdrawl request  $e")
                sendEvent(CoinEvent.GenericAlert("Redeem Failed", "SERVER ERROR try again", "Okay", 0))
            } else {
                if (res != null) {
                    val success = res.has("success") && res.getBoolean("success")
                    if (success) {
                        redeemSuccess (option)
                    } else {
                        redeemError (option, res)
                    }
                } else {
                    sendEvent(CoinEvent.GenericAlert("Redeem Failed", "SERVER ERROR Invalid server response try again later", "Okay", 0))
                }
            }
        }
    }

    /**
     * Maps server error codes to dialogs. 1011 asks for a shipping address, 1012 asks for an
     * ERC-20 address, and 1014 shows the redeem interval notice. Any other code, including a
     * missing one read as -1, shows the server message with the failure image.
     */
    private fun redeemError (option: RedeemOption, res: JSONObject) {
        val errorCode = if (res.has("errorCode")) res.getInt("errorCode") else -1
        val message = if (res.has("message")) res.getString("message") else "Unknown error"
        // The isPremium value in the error response, not the stored field, decides which too-soon
        // dialog appears.
        val premium = res.optBoolean("isPremium", false)
        when (errorCode) {
            1011 -> {
                showAddressNeeded(option)
            }
            1012 -> {
                showEthAddressNeeded(option)
            }
            1014 -> {
                showTooSoon(premium, message)
            }
            else -> {
                sendEvent (CoinEvent.GenericAlert("Redeem Failed", message, "Okay", R.drawable.redeem_failed))
            }
        }
    }

    /**
     * Deducts the cost locally without waiting for a refreshed balance. It shows the success
     * dialog only while the activity is still alive, and closes this dialog in every case. The
     * success dialog's Done button asks the presenter to show the redeem screen again.
     */
    private fun redeemSuccess (option: RedeemOption) {
        // remove spent xyo
        assetsPresenter.deductXyo (option.xyoCost)
        // Showing a Dialog on a finishing activity can throw BadTokenException, so the success
        // dialog is skipped in that case.
        if (!activity.isFinishing) {
            val successDialog = Dialog(activity)
            val successDialogBinding = AlertRedeemSuccessBinding.inflate(layoutInflater)
            successDialog.setContentView(successDialogBinding.root)
            successDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            successDialog.setCancelable(true)
            successDialogBinding.doneButton.setOnClickListener {
                assetsPresenter.showRedeemScreen()
                successDialog.cancel()
            }
            successDialog.show()
        }
        // close redeem dialog
        cancel()
    }

    /**
     * Prompts the user to set a shipping address. Okay goes to the account screen through
     * openAccountPage, which also closes the redeem dialog; cancel only closes the prompt.
     */
    private fun showAddressNeeded (option: RedeemOption) {
        val needsInfoDialog = Dialog(activity)
        val needsInfoBinding = AlertRedeemNeedsInfoBinding.inflate(layoutInflater)
        needsInfoDialog.setContentView(needsInfoBinding.root)
        needsInfoDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        needsInfoDialog.setCancelable(true)
        val optionTitle = option.title
        needsInfoBinding.message.text = "To redeem $optionTitle you need to set a shipping address.\n\nYou can update your shipping address in the Redeem Details section of the account screen.\n\nClick \"Okay\" to open the account screen then click the Redeem Details button."
        needsInfoBinding.cancelButton.setOnClickListener {
            needsInfoDialog.cancel()
        }
        needsInfoBinding.confirmButton.setOnClickListener {
            openAccountPage()
            needsInfoDialog.cancel()
        }
        needsInfoDialog.show()
    }

    /**
     * Puts the presenter's total, gifted and redeemed balances into one alert, shown when the user
     * taps the coin name.
     */
    private fun showAmountDetails () {
        Lumberjack.log(LogType.amountDetailsRequested)
        val collected = FormattingUtil.format (assetsPresenter.xyoCollected)
        val inCollectedBank = FormattingUtil.format (assetsPresenter.xyoGifted)
        val redeemed = FormattingUtil.format (assetsPresenter.xyoRedeemed)
        val msg = "You currently have a total of " + collected + " COIN. You have been gifted " + inCollectedBank + " COIN and you have used " + redeemed + " COIN for redeems."
        sendEvent(CoinEvent.GenericAlert("COIN Collected Details", msg, "Okay", 0))
    }

    /**
     * Entry point to the amount picker for the xyo option. For example, with withdrawalMinimum
     * 10000 and a balance of 9500, the user gets the notice and the picker never opens.
     */
    private fun showAmountSelectionDialog (option: RedeemOption) {
        // The gate and the message both use withdrawalMinimum, the server-sent minimum.
        if (assetsPresenter.xyoCollected < withdrawalMinimum) {
            val msg = "You have not reached the minimum amount of ${BrandingUtil.coinName} required to withdraw. Please collect at least $withdrawalMinimum ${BrandingUtil.coinName} before trying again."
            sendEvent(CoinEvent.GenericAlert("NOTICE", msg, "Okay", 0))
            return
        }
        // The picker receives a copy of the option. It can change properties on its own instance
        // without altering the row in the list. It also receives this dialog, the minimum, 1000
        // and whether Coinbase redeems are allowed.
        val amountDialog = AmountSelectionDialog(activity, this, option.copy(), withdrawalMinimum, 1000, MainApplication.isCoinbaseRedeemAllowed())
        amountDialog.show()
    }

    /**
     * Same prompt pattern as showAddressNeeded, used when Coinbase is chosen or required and no
     * Coinbase email is stored.
     */
    private fun showCoinbaseEmailNeeded (option: RedeemOption) {
        val needsInfoDialog = Dialog(activity)
        val needsInfoBinding = AlertRedeemNeedsInfoBinding.inflate(layoutInflater)
        needsInfoDialog.setContentView(needsInfoBinding.root)
        needsInfoDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        needsInfoDialog.setCancelable(true)
        val optionTitle = option.title
        needsInfoBinding.message.text = "To redeem $optionTitle you need to set a Coinbase Email.\n\nYou can update your Coinbase Email in the Redeem Details section of the account screen.\n\nClick \"Okay\" to open the account screen then click the Redeem Details button."
        needsInfoBinding.cancelButton.setOnClickListener {
            needsInfoDialog.cancel()
        }
        needsInfoBinding.confirmButton.setOnClickListener {
            openAccountPage()
            needsInfoDialog.cancel()
        }
        needsInfoDialog.show()
    }

    /**
     * Switches the visible layout and the tab highlight. The redeem list is fetched only the first
     * time this tab is shown after onStart; later switches show the list already loaded.
     */
    private fun showDirectTab () {
        binding.layoutSweepstakes.visibility = View.GONE
        binding.layoutDirect.visibility = View.VISIBLE
        binding.tabSweepstakes.setBackgroundResource(R.drawable.tab_background_grey)
        binding.tabDirect.setBackgroundResource(R.drawable.tab_background_blue)
        if (!redeemListLoaded) {
            redeemListLoaded = true
            getRedeemList()
        }
    }

    /**
     * Special sweepstakes use the special entry dialog, and all others use the standard one. Each
     * dialog is given this dialog and the presenter when it is first built, then reused.
     */
    private fun showEnterSweepstakesDialog (sweepstakeOption: SweepstakeOption) {
        if (sweepstakeOption.special) {
            if (sweepstakesSpecialEntryDialog == null) {
                sweepstakesSpecialEntryDialog = SweepstakesSpecialEntryDialog(activity, this, assetsPresenter)
            }
            sweepstakesSpecialEntryDialog!!.sweepstakeOption = sweepstakeOption
            sweepstakesSpecialEntryDialog!!.show()
        } else {
            if (sweepstakesEntryDialog == null) {
                sweepstakesEntryDialog = SweepstakesEntryDialog (activity, this, assetsPresenter)
            }
            sweepstakesEntryDialog!!.sweepstakeOption = sweepstakeOption
            sweepstakesEntryDialog!!.show()
        }
    }

    /**
     * Same prompt pattern as showAddressNeeded, used when a wallet address is required, Coinbase
     * is not used and no ERC-20 address is stored.
     */
    private fun showEthAddressNeeded (option: RedeemOption) {
        val needsEthDialog = Dialog(activity)
        val needsEthBinding = AlertRedeemNeedsInfoBinding.inflate(layoutInflater)
        needsEthDialog.setContentView(needsEthBinding.root)
        needsEthDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        needsEthDialog.setCancelable(true)
        val optionTitle = option.title
        needsEthBinding.message.text = "To redeem $optionTitle you need to set a ERC-20 wallet address.\n\nYou can update your ERC-20 address in the Redeem Details section of the account screen.\n\nClick \"Okay\" to open the account screen then click the Redeem Details button."
        needsEthBinding.cancelButton.setOnClickListener {
            needsEthDialog.cancel()
        }
        needsEthBinding.confirmButton.setOnClickListener {
            openAccountPage()
            needsEthDialog.cancel()
        }
        needsEthDialog.show()
    }

    /**
     * The last step before the request. Confirm calls redeemConfirmed and closes the prompt, while
     * cancel drops the redeem. For the xyo option the message also puts the requested ERC-20
     * amount before the title; for other options that tag is empty.
     */
    private fun showRedeemAmountConfirmation (option: RedeemOption) {
        val token = BrandingUtil.coinName
        val amount = FormattingUtil.format(option.xyoCost, 0) + " " + token

        val confirmDialog = Dialog(activity)
        val confirmBinding = AlertConfirmRedeemBinding.inflate(layoutInflater)
        confirmDialog.setContentView(confirmBinding.root)
        confirmDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        confirmDialog.setCancelable(true)
        val cryptoTag = if (option.id == "xyo") {
            val formattedAmount = FormattingUtil.format(option.xyoERC20Requested, 0)
            "$formattedAmount "
        } else {
            ""
        }
        val title = option.title
        confirmBinding.confirmMessage.text = "Are you sure you would like to send a request to redeem $amount for $cryptoTag$title?"

        confirmBinding.cancelButton.setOnClickListener {
            confirmDialog.cancel()
        }
        confirmBinding.confirmButton.setOnClickListener {
            redeemConfirmed(option)
            confirmDialog.cancel()
        }
        confirmDialog.show()
    }

    /**
     * Stores the premium state, subscription and discount, and updates the discount views before
     * touching the list. It then parses redeemOptions with Gson and adds each option to the
     * adapter after swapping cost and conversion for their discounted values.
     */
    private fun showRedeemOptions(obj: JSONObject) {
        info("response $obj")
        // When keys are missing, the opt defaults apply: false, basic and 0.0.
        isPremium = obj.optBoolean("isPremium", false)
        activeSubscription = obj.optString("activeSubscription", "basic")
        discountPercentage = obj.optDouble("discountPercentage", 0.0)
        updateDiscount ()
        if (obj.has("redeemOptions")) {
            // get the redeem options from the response
            val rawJson = obj.getJSONArray("redeemOptions").toString()
            // use Gson to create an Array of RedeemOption objects
            val gson = Gson()
            // This local array has the same name as the field. The emptiness check further down
            // reads this.redeemOptions, the list the adapter was built with.
            val redeemOptions = gson.fromJson(rawJson, Array<RedeemOption>::class.java)
            // use the discounted values for cost and conversion
            redeemOptions.forEach {
                it.xyoCost = it.discountedCost
                it.xyoConversion = it.discountedXyoConversion
                info("")
                // For the xyo option, the server's discounted cost becomes the withdrawal minimum,
                // and the displayed cost becomes the balance floored to a multiple of 1000. For
                // example, a discounted cost of 10000 and a balance of 23456.7 give
                // withdrawalMinimum 10000 and xyoCost floor(23.4567)*1000 = 23000.
                if (it.id == "xyo") {
                    withdrawalMinimum = it.xyoCost.toInt()
                    it.minXyo = withdrawalMinimum
                    it.xyoCost = floor(assetsPresenter.xyoCollected / 1000) * 1000  // Display max amount in multiples of 1,000
                }
                redeemOptionAdapter.add(it)
            }
            // select first option
            if (this.redeemOptions.isNotEmpty()) {
                // Selecting row 0 sets the redeem button's enable state right away, before any
                // tap.
                handleRowClick (0)
            }
        } else {
            sendEvent(CoinEvent.GenericAlert("SERVER ERROR", "Unable to load redeem options. Try again later", "Okay", 0))
        }
    }

    /**
     * Mirrors showDirectTab for the sweepstakes layout. It fetches the sweepstakes list only the
     * first time this tab is shown after onStart.
     */
    private fun showSweepstakesTab () {
        binding.layoutDirect.visibility = View.GONE
        binding.layoutSweepstakes.visibility = View.VISIBLE
        binding.tabDirect.setBackgroundResource(R.drawable.tab_background_grey)
        binding.tabSweepstakes.setBackgroundResource(R.drawable.tab_background_blue)
        if (!sweepstakesListLoaded) {
            sweepstakesListLoaded = true
            getCoinSweepstakeList ()
        }
    }

    /**
     * Premium users get the server's message as a plain alert. Other users get the message with an
     * upsell appended. Yes logs, requests the upsell screen and closes both the upsell and this
     * dialog.
     */
    private fun showTooSoon (premium: Boolean, message: String) {
        if (premium) {
            sendEvent (CoinEvent.GenericAlert("Too Soon", message, "Okay", R.drawable.premium_redeem_interval))
        } else {
            Lumberjack.log(LogType.premiumRedeemIntervalAlertShown)
            val msg = "$message Want to be able to redeem more often? Try out a premium subscription and do 2x more redeems!"
            val premiumDialog = Dialog(activity)
            val premiumBinding = AlertRedeemIntervalUpsellBinding.inflate(layoutInflater)
            premiumDialog.setContentView(premiumBinding.root)
            premiumDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            premiumDialog.setCancelable(true)
            premiumBinding.premiumRedeemUpsellMessage.text = msg
            premiumBinding.premiumRedeemUpsellNo.setOnClickListener {
                premiumDialog.cancel()
            }
            premiumBinding.premiumRedeemUpsellYes.setOnClickListener {
                Lumberjack.log(LogType.premiumRedeemIntervalAlertAccepted)
                sendEvent(CoinEvent.ShowUpsell(CoinEvent.UpsellOfferType.plusProDetails, CoinEvent.LastUpsellReason.premiumRedeemInterval))
                premiumDialog.cancel()
                cancel ()
            }
            premiumDialog.show()
        }
    }

    /**
     * Public, so that refreshes can reselect a sweepstake by id; the default argument ends in row
     * 0 being selected. The upsell label is reset to the non-premium text before the request. Only
     * processSweepstakeList changes it again, and only when promos are allowed.
     */
    fun getCoinSweepstakeList (reselectId: String = "") {
        binding.progressBar.visibility = View.VISIBLE
        binding.sweepstakesPremiumUpsell.text = "Daily Entries to all Sweepstakes"
        sweepstakeOptionAdapter.clear ()
        val data = JSONObject ().apply {
            put ("command", "getCoinSweepstakeList")
            // The request carries the showSpecialSweepstakes setting as showSpecial.
            put ("showSpecial", MainApplication.settings.showSpecialSweepstakes)
        }
        BackendManager.backendRequest ("getCoinSweepstakeList", data) { e: Exception?, res ->
            binding.progressBar.visibility = View.GONE
            // Each outcome is logged with Lumberjack before any alert is raised. Only a successful
            // response reaches processSweepstakeList.
            if (e != null) {
                Lumberjack.logS(LogType.getSweepstakeListFailure, mapOf("error" to e.toString()))
                info("getCoinSweepstakeList exception $e")
                sendEvent(CoinEvent.GenericAlert("ERROR 2016", e.toString(), "Okay", 0))
            } else {
                info("getCoinSweepstakeList response $res")
                if (res != null) {
                    val success = res.has("success") && res.getBoolean("success")
                    if (success) {
                        Lumberjack.logS(LogType.getSweepstakeListSuccess)
                        processSweepstakeList (res, reselectId)
                    } else {
                        val msgText = if (res.has("message")) res.getString("message") else "System error try again later"
                        Lumberjack.logS(LogType.getSweepstakeListError, mapOf("error" to msgText))
                        sendEvent(CoinEvent.GenericAlert("ERROR", msgText, "Okay", 0))
                    }
                } else {
                    Lumberjack.logS(LogType.getSweepstakeListError, mapOf("error" to "Invalid server response"))
                    sendEvent(CoinEvent.GenericAlert("ERROR", "Invalid server response try again later", "Okay", 0))
                }
            }
        }
    }

    /**
     * An updatedXyoCollected of -1.0 means no new balance was supplied, so the presenter keeps its
     * value. Either way, the header shows the presenter's balance and the list is reloaded,
     * reselecting the entered sweepstake by id.
     */
    fun handleSweepstakesEnterSuccess (id: String, updatedXyoCollected: Double) {
        info ("handleSweepstakesEnterSuccess id $id updatedXyoCollected $updatedXyoCollected")
        if (updatedXyoCollected != -1.0) {
            assetsPresenter.xyoCollected = updatedXyoCollected
            assetsPresenter.updateXyoDisplay()
        }
        binding.xyoAmount.text = FormattingUtil.format(assetsPresenter.xyoCollected)
        getCoinSweepstakeList(id)
    }

    /**
     * Inflates the binding and creates both adapters before anything else can use them. onStart,
     * which shows a tab and fetches a list, runs after this on the first show.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogRedeemBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.xyoText.text = "${BrandingUtil.coinName}"
        binding.closeButton.setOnClickListener {
            cancel()
        }
        binding.orderHistoryButton.setOnClickListener {
            handleOrderHistoryClick()
        }
        // Clicks on an inactive redeem button are ignored here, so setActive is what actually
        // gates the start of a redeem.
        binding.redeemButton.onClick {
            if (binding.redeemButton.getActive()) {
                handleRedeemClick(redeemOptionAdapter.selectedPosition)
            }
        }
        binding.leaderboard.setOnClickListener {
            handleLeaderboardClick()
        }
        binding.xyoText.onClick {
            showAmountDetails ()
        }
        binding.premiumDiscountLayout.setOnClickListener {
            // For example, discountPercentage 0.07 with activeSubscription plus gives 7%, the name
            // Plus and a maximum of 5%. A fraction below 0.01 truncates to 0 and shows the trial
            // message instead.
            val discountPercent = (discountPercentage * 100).toInt()
            if (discountPercent > 0) {
                val maxDiscount = if (activeSubscription == "plus") 5 else 10
                val subscriptionName = activeSubscription.replaceFirstChar { it.uppercaseChar() }
                sendEvent(CoinEvent.GenericAlert(
                    "Premium Discounts", "You are currently getting a $discountPercent% discount on " +
                            "redeems because you are a $subscriptionName subscriber! " +
                            "Each month you keep your $subscriptionName subscription, " +
                            "this discount will increase 1% until it reaches the max discount of $maxDiscount%.",
                    "Awesome!", R.drawable.premium_redeem_discounts
                ))
            } else {
                sendEvent(CoinEvent.GenericAlert("Premium Discounts", "If you keep your premium subscription after the trial, you " +
                        "will start earning a discount on all redeems! Every month you keep your subscription " +
                        "this discount will increase 1% until it reaches the max discount of 10% (or 5% for Plus).",
                    "Sounds good!", R.drawable.premium_redeem_discounts
                ))
            }
        }
        binding.premiumUpsell.setOnClickListener {
            showPremiumUpsell()
        }
        binding.sweepstakesPremiumUpsell.setOnClickListener {
            if (isPremium) {
                sendEvent(CoinEvent.GenericAlert("Premium Entries", "You are automatically getting one entry into every sweepstakes, every day for being a premium subscriber!", "Nice!", R.drawable.premium_entries))
            } else {
                showPremiumSweepstakesUpsell()
            }
        }
        binding.tabDirect.setOnClickListener {
            showDirectTab()
        }
        binding.tabSweepstakes.setOnClickListener {
            showSweepstakesTab()
        }
        binding.sweepstakesRulesButton.setOnClickListener {
            val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlSweepstakeRules))
            activity.startActivity(urlIntent)
        }
        binding.sweepstakesEnterButton.setOnClickListener {
            if (binding.sweepstakesEnterButton.getActive()) {
                handleSweepstakesEnterButtonClick ()
            }
        }
        // The discount and upsell views start hidden. updateDiscount shows the right one once the
        // redeem list response arrives.
        binding.premiumDiscountLayout.visibility = View.GONE
        binding.premiumUpsell.visibility = View.GONE
        if (!MainApplication.settings.allowPremiumRedeemPromos) {
            binding.sweepstakesPremiumUpsell.visibility = View.GONE
        } else {
            binding.sweepstakesPremiumUpsell.visibility = View.VISIBLE
        }
        redeemOptionAdapter = RedeemOptionAdapter(context, redeemOptions)
        binding.redeemOptionsListview.adapter = redeemOptionAdapter
        // Resets the background of every visible child to the normal row color, marks the tapped
        // view as selected, then updates the redeem button. Only visible children exist as views
        // in a ListView, so only those are recolored.
        binding.redeemOptionsListview.onItemClick { parent, view, position, id ->
            val count = parent!!.childCount
            (0 until count).forEach {
                val child = parent.getChildAt(it)
                child.setBackgroundColor(redeemOptionAdapter.rowColor)
            }
            view!!.setBackgroundColor(redeemOptionAdapter.rowColorSelected)
            handleRowClick(position)
        }
        sweepstakeOptionAdapter = SweepstakeOptionAdapter(context, sweepstakeOptions)
        binding.sweepstakesOptionsListview.adapter = sweepstakeOptionAdapter
        // Keeps special rows in their special colors. A child whose background is either special
        // color goes back to the plain special color, others go to the normal color, and the
        // tapped row gets the matching selected color. The casts require every row's background to
        // be a ColorDrawable.
        binding.sweepstakesOptionsListview.onItemClick { parent, view, position, id ->
            val parentCount = parent!!.childCount
            (0 until parentCount).forEach {
                val child = parent.getChildAt(it) as ViewGroup
                val bgCurrent = (child.background as ColorDrawable).color
                if (bgCurrent == sweepstakeOptionAdapter.rowColorSpecial ||
                        bgCurrent == sweepstakeOptionAdapter.rowColorSelectedSpecial) {
                    child.setBackgroundColor(sweepstakeOptionAdapter.rowColorSpecial)
                } else {
                    child.setBackgroundColor(sweepstakeOptionAdapter.rowColor)
                }
            }
            val bgClick = (view!!.background as ColorDrawable).color
            if (bgClick == sweepstakeOptionAdapter.rowColorSpecial ||
                    bgClick == sweepstakeOptionAdapter.rowColorSelectedSpecial) {
                view.setBackgroundColor(sweepstakeOptionAdapter.rowColorSelectedSpecial)
            } else {
                view.setBackgroundColor(sweepstakeOptionAdapter.rowColorSelected)
            }
            handleSweepstakeRowClick(position)
        }
        // The button starts disabled and is enabled only through handleRowClick or the
        // loadAddresses callback.
        binding.redeemButton.setActive(false)
    }

    /**
     * Runs on each show. It hides the promo views until the redeem list reports, shows the tabs
     * only when sweepstakes are allowed, and refreshes the balance. It also clears both loaded
     * flags, so the opening tab fetches fresh data.
     */
    public override fun onStart() {
        super.onStart()
        binding.premiumDiscountLayout.visibility = View.GONE
        binding.premiumUpsell.visibility = View.GONE
        binding.tabs.visibility = if (MainApplication.isSweepstakesAllowed()) View.VISIBLE else View.GONE
        binding.progressBar.visibility = View.GONE
        binding.xyoAmount.text = FormattingUtil.format(assetsPresenter.xyoCollected)
        sweepstakesListLoaded = false
        redeemListLoaded = false
        if (startWithSweepstakesTab) {
            showSweepstakesTab()
        } else {
            showDirectTab()
        }
    }

    /**
     * Public; loadAddresses calls it directly for every option except xyo. The checks run in order
     * and stop at the first missing item: the Coinbase email when Coinbase is used or required,
     * then the wallet address unless Coinbase is used, then each shipping field. Only when all
     * checks pass does it show where the item will be sent.
     */
    fun showDestinationConfirmationDialog (option: RedeemOption) {
        info ("showDestinationConfirmationDialog $option")
        if ((option.useCoinbase || option.requiresCoinbaseEmail) && addressInfo.coinbaseEmail == "") {
            showCoinbaseEmailNeeded (option)
            return
        }
        if ((!option.useCoinbase) && (option.requiresWalletAddress) && (addressInfo.ethAddress == "")) {
            showEthAddressNeeded(option)
            return
        }
        // streetAddress2 is not required here; any of the other six shipping fields being empty
        // sends the user to the shipping prompt.
        if ((option.requiresShippingAddress) &&
                ((addressInfo.streetAddress == "") || (addressInfo.fullName == "") || (addressInfo.city == "") ||
                        (addressInfo.state == "") || (addressInfo.zipcode == "") || (addressInfo.country == ""))) {
            showAddressNeeded(option)
            return
        }
        val destConfirmationDialog = Dialog(activity)
        val destConfirmationBinding = AlertRedeemDestinationBinding.inflate(layoutInflater)
        destConfirmationDialog.setContentView(destConfirmationBinding.root)
        destConfirmationDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        destConfirmationDialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        destConfirmationDialog.setCancelable(true)
        destConfirmationBinding.message.text = option.title + " will be sent to:"
        // A wallet address wins over a required Coinbase email when an option has both flags,
        // unless Coinbase was chosen. Only the wallet address can be tapped to copy.
        if (option.requiresWalletAddress && !option.useCoinbase) {
            destConfirmationBinding.destination.text = "${addressInfo.ethAddress}"
            destConfirmationBinding.warning.text = "Please verify this is your valid ERC-20 wallet address. Do not use a wallet address from exchanges that don't support the ${option.title} token or your redeemed ${option.title} may be lost and unrecoverable."
            destConfirmationBinding.destination.setOnClickListener {
                Clipboard.copyToClipboard(activity, destConfirmationBinding.destination.text.toString())
                val copiedToastCopied = Toast.makeText(activity, "Address copied", Toast.LENGTH_SHORT)
                copiedToastCopied.show()
            }
        } else if (option.requiresCoinbaseEmail || option.useCoinbase) {
            destConfirmationBinding.destination.text = "${addressInfo.coinbaseEmail}"
            destConfirmationBinding.warning.text = "Please verify this is your correct Coinbase Email address"
        } else if (option.requiresShippingAddress) {
            // The text reads name, then street, then city, state and zip on one line, then
            // country. streetAddress2 is not shown.
            val sb = java.lang.StringBuilder()
            sb.append(addressInfo.fullName); sb.append("\n")
            sb.append(addressInfo.streetAddress); sb.append("\n")
            sb.append(addressInfo.city); sb.append(", "); sb.append(addressInfo.state); sb.append(" ")
            sb.append(addressInfo.zipcode); sb.append("\n")
            sb.append(addressInfo.country)
            destConfirmationBinding.destination.text = sb.toString()
            destConfirmationBinding.warning.text = "Please verify this is your correct shipping address"
        } else {
            if (option.requiresAccountEmail) {
                destConfirmationBinding.destination.text = "${MainApplication.userEmailAddress}"
                destConfirmationBinding.warning.text = "Please verify this is your correct Email address"
            } else {
                destConfirmationBinding.destination.text = "${MainApplication.userEmailAddress}"
                destConfirmationBinding.warning.text = "Please verify this is your correct Email address"
            }
        }
        // The cancel button opens the redeem info page rather than closing the dialog. Only
        // closeButton dismisses it, and Done moves on to the amount confirmation.
        destConfirmationBinding.buttonCancel.setOnClickListener {
            handleInfoClick()
        }
        destConfirmationBinding.closeButton.setOnClickListener {
            destConfirmationDialog.cancel()
        }
        destConfirmationBinding.buttonDone.setOnClickListener {
            showRedeemAmountConfirmation (option)
            destConfirmationDialog.cancel()
        }
        destConfirmationDialog.show()
    }

    /**
     * Reuses the redeem upsell layout with an entry-specific image and text. Yes logs, requests
     * the upsell screen and closes this dialog as well as the upsell.
     */
    fun showPremiumSweepstakesUpsell () {
        Lumberjack.log(LogType.premiumEntriesAlertShown)
        val premiumDialog = Dialog (activity)
        val premiumDialogBinding = AlertRedeemUpsellBinding.inflate (layoutInflater)
        premiumDialog.setContentView (premiumDialogBinding.root)
        premiumDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        premiumDialog.setCancelable (true)
        premiumDialogBinding.premiumUpsellImage.setImageResource (R.drawable.premium_entries)
        premiumDialogBinding.premiumUpsellTitle.text = "Premium Entries"
        val msg = "Do you want to get entries into every sweepstakes every day whether you use the app or not? Sign up for a premium subscription to get started."
        premiumDialogBinding.premiumUpsellMessage.text = msg
        premiumDialogBinding.redeemUpsellNo.text = "Not now"
        premiumDialogBinding.redeemUpsellYes.text = "Yes please"

        premiumDialogBinding.redeemUpsellNo.setOnClickListener {
            premiumDialog.cancel()
        }
        premiumDialogBinding.redeemUpsellYes.setOnClickListener {
            Lumberjack.log(LogType.premiumEntriesAlertAccepted)
            sendEvent(CoinEvent.ShowUpsell(CoinEvent.UpsellOfferType.plusProDetails, CoinEvent.LastUpsellReason.premiumEntries))
            premiumDialog.cancel()
            cancel ()
        }

        premiumDialog.show()
    }

    /**
     * Same flow as showPremiumSweepstakesUpsell, but for redeem discounts. It keeps the layout's
     * own image and text and logs discount events instead.
     */
    fun showPremiumUpsell () {
        Lumberjack.log(LogType.premiumDiscountsAlertShown)
        val premiumDialog = Dialog (activity)
        val premiumDialogBinding = AlertRedeemUpsellBinding.inflate (layoutInflater)
        premiumDialog.setContentView (premiumDialogBinding.root)
        premiumDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        premiumDialog.setCancelable (true)
        premiumDialogBinding.redeemUpsellNo.setOnClickListener {
            premiumDialog.cancel()
        }
        premiumDialogBinding.redeemUpsellYes.setOnClickListener {
            Lumberjack.log(LogType.premiumDiscountsAlertAccepted)
            sendEvent(CoinEvent.ShowUpsell(CoinEvent.UpsellOfferType.plusProDetails, CoinEvent.LastUpsellReason.premiumDiscounts))
            premiumDialog.cancel()
            cancel ()
        }

        premiumDialog.show()
    }

    /**
     * Has three states. Promos off hides both views; not premium shows only the upsell; premium
     * shows the discount with progress at ten times the percent. For example, 0.07 gives 7% and
     * progress 70.
     */
    fun updateDiscount() {
        val allowPremiumRedeemPromos = MainApplication.settings.allowPremiumRedeemPromos
        if (!allowPremiumRedeemPromos) {
            binding.premiumDiscountLayout.visibility = View.GONE
            binding.premiumUpsell.visibility = View.GONE
        } else {
            if (!isPremium) {
                binding.premiumDiscountLayout.visibility = View.GONE
                binding.premiumUpsell.visibility = View.VISIBLE
            } else {
                binding.premiumDiscountLayout.visibility = View.VISIBLE
                binding.premiumUpsell.visibility = View.GONE
                val percentageInt = (discountPercentage * 100).toInt()
                val discountText = "$percentageInt% Premium Discount Applied"
                binding.premiumDiscountText.text = discountText
                val progress = percentageInt * 10
                binding.premiumDiscountProgress.progress = progress
            }
        }
    }
}
