/*
 * A modal dialog lets the user spend collected COIN on 1, 10 or 100 entries in one sweepstake. The
 * caller sets sweepstakeOption before showing it. onCreate wires the views, and onStart fills in
 * the labels and resets the choice to one entry. Confirm checks two app-wide confirmation flags in
 * MainApplication and the spendable balance from AssetsPresenter, then sends an enterSweepstakes
 * backend request. Failures become GenericAlert events, while success passes the new balance to
 * RedeemDialog and closes the dialog.
 */
package network.xyo.coin.assets

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogSweepstakesEntryBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

class SweepstakesEntryDialog(
    val activity: Activity,
    val redeemDialog: RedeemDialog,
    val assetsPresenter: AssetsPresenter
) : Dialog(activity) {

    private lateinit var binding: DialogSweepstakesEntryBinding

    /**
     * Must be assigned before show(), since onStart reads its quantity, item and amountPerEntry,
     * and the request uses its id.
     */
    var sweepstakeOption = SweepstakeOption()
    /**
     * Option index 1, 2 or 3, standing for 1, 10 or 100 entries; it is set by selectOption and
     * reset to 1 in each onStart.
     */
    private var optionSelected = 1

    // region Handlers

    private fun enterSweepstakes(id: String, entryCount: Int) {
        // Builds the request body on a base object that already carries the command name, then
        // adds the sweepstake id, platform and entry count.
        val payloadEnterSweepstakes = JSONObject("""{"command":"enterSweepstakes"}""")
        payloadEnterSweepstakes.put("id", sweepstakeOption.id)
        payloadEnterSweepstakes.put("os", "android")
        payloadEnterSweepstakes.put("entryCount", entryCount)

        // The callback handles three outcomes: a transport error, a response whose success is
        // true, and anything else, including a null response. Only the success path closes this
        // dialog.
        BackendManager.backendRequest("enterSweepstakes", payloadEnterSweepstakes) { error, response ->
            if (error != null) {
                info("enterSweepstakes exception $error")
                Lumberjack.log(LogType.enterSweepstakesFailure, mapOf("error" to error.toString()))
                sendEvent(CoinEvent.GenericAlert("Entry Failed", error.toString(), "Okay", 0))
            } else {
                info("enterSweepstakes response $response")
                if (response != null) {
                    if (response.has("success") && response.getBoolean("success")) {
                        Lumberjack.log(LogType.enterSweepstakesSuccess, mapOf("amount" to entryCount))
                        handleSweepstakesEnterSuccess(response)
                    } else {
                        // Fallback text used when the server reports failure without a message
                        // field.
                        var message = "System error try again later"
                        if (response.has("message")) {
                            message = response.getString("message")
                        }

                        // show error message
                        Lumberjack.log(LogType.enterSweepstakesError, mapOf("error" to message))
                        sendEvent(CoinEvent.GenericAlert("Entry Failed", message, "Okay", 0))
                    }
                } else {
                    Lumberjack.log(LogType.enterSweepstakesError, mapOf("error" to "Invalid server response"))
                    sendEvent(CoinEvent.GenericAlert("Entry Failed", "Invalid server response try again later", "Okay", 0))
                }
            }
        }
    }

    private fun handleCancel() {
        cancel()
    }

    private fun handleConfirm() {
        // Both confirmations are app-wide flags in MainApplication, so they carry over between
        // instances of this dialog. Both are checked before the balance is.
        if (!MainApplication.sweepstakesResidentConfirmed) {
            sendEvent(CoinEvent.GenericAlert("ERROR", "You must be age 18+ US Resident to be eligible for Sweepstakes entries.", "Okay", 0))
            return
        }
        if (!MainApplication.sweepstakesTermsConfirmed) {
            sendEvent(CoinEvent.GenericAlert("ERROR", "You must agree to the Terms & Conditions to be eligible for Sweepstakes entries.", "Okay", 0))
            return
        }
        // Maps the selected option to an entry count; any value outside 1 to 3 falls back to one
        // entry.
        var count = 1
        when (optionSelected) {
            1 -> count = 1
            2 -> count = 10
            3 -> count = 100
        }
        // Gifted COIN counts only when the settings flag allows it. Example: with 500 collected,
        // 100 gifted and amountPerEntry 10, option 3 needs 1000, so both 400 and 500 fall short
        // and the alert appears. Option 2 needs 100 and passes.
        var amount = assetsPresenter.xyoCollected - assetsPresenter.xyoGifted
        if (MainApplication.settings.allowGiftedRewardsForSweepstakes) {
            amount = assetsPresenter.xyoCollected
        }

        if (amount < sweepstakeOption.amountPerEntry * count) {
            if (MainApplication.settings.allowGiftedRewardsForSweepstakes) {
                sendEvent(CoinEvent.GenericAlert("Not Enough COIN", "You don't have enough COIN for this option.", "Okay", 0))
            } else {
                // The longer text explains that gifted COIN is left out, matching the deduction
                // made above when the flag is off.
                sendEvent(CoinEvent.GenericAlert("Not Enough COIN", "You don't have enough COIN for this option. Keep in mind that your entire COIN balance may not be eligible for Sweepstakes entries. Gifted COIN, such as that received for creating a new account, is not eligible for example.", "Okay", 0))
            }
            return
        }

        enterSweepstakes(sweepstakeOption.id, count)
    }

    fun handleSweepstakesEnterSuccess(response: JSONObject) {
        // Stays at -1.0 when any level of the
        // data.upsertSweepstakeEntries.userEntry.updatedXyoCollected path is missing or null.
        // RedeemDialog receives that value as it is.
        var updatedXyoCollected = -1.0

        if (response.has("data") && !response.isNull("data")) {
            val dataJson = response.getJSONObject("data")
            if (dataJson.has("upsertSweepstakeEntries") && !dataJson.isNull("upsertSweepstakeEntries")) {
                val upsertSweepstakeEntriesJson = dataJson.getJSONObject("upsertSweepstakeEntries")
                if (upsertSweepstakeEntriesJson.has("userEntry") && !upsertSweepstakeEntriesJson.isNull("userEntry")) {
                    val userEntryJson = upsertSweepstakeEntriesJson.getJSONObject("userEntry")
                    if (userEntryJson.has("updatedXyoCollected") && !userEntryJson.isNull("updatedXyoCollected")) {
                        updatedXyoCollected = userEntryJson.getDouble("updatedXyoCollected")
                    }
                }
            }
        }

        redeemDialog.handleSweepstakesEnterSuccess(sweepstakeOption.id, updatedXyoCollected)
        // Closes this dialog only after RedeemDialog has been given the result.
        cancel()
    }

    private fun selectOption(option: Int) {
        // Dims all three options, then restores full opacity on the chosen one, so for options 1
        // to 3 exactly one looks selected. Any other value is still stored but leaves all three
        // dimmed.
        binding.optionOneLayout.alpha = .2f
        binding.optionTwoLayout.alpha = .2f
        binding.optionThreeLayout.alpha = .2f

        this.optionSelected = option
        when (option) {
            1 -> binding.optionOneLayout.alpha = 1f
            2 -> binding.optionTwoLayout.alpha = 1f
            3 -> binding.optionThreeLayout.alpha = 1f
        }
    }

    private fun toggleResident() {
        // Flips the shared flag and redraws its checkbox; both the box and its text label route
        // here.
        MainApplication.sweepstakesResidentConfirmed = !MainApplication.sweepstakesResidentConfirmed
        updateCheckbox(binding.residentCheckbox, MainApplication.sweepstakesResidentConfirmed)
    }

    private fun toggleTerms() {
        MainApplication.sweepstakesTermsConfirmed = !MainApplication.sweepstakesTermsConfirmed
        updateCheckbox(binding.termsCheckbox, MainApplication.sweepstakesTermsConfirmed)
    }

    // endregion

    // region Helpers

    private fun updateCheckbox(view: ImageView, value: Boolean) {
        if (value) {
            view.setImageResource(R.drawable.checked_box)
        } else {
            view.setImageResource(R.drawable.unchecked_box)
        }
    }

    // endregion

    // region Dialog overrides

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not dismiss the dialog; only the cancel or close
        // buttons or a successful entry do.
        setCancelable(false)

        binding = DialogSweepstakesEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val window = window
        // A transparent window background, so only what the inflated layout draws is visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.buttonCancel.setOnClickListener { handleCancel() }
        binding.buttonConfirm.setOnClickListener { handleConfirm() }
        // The free-entry and terms links open URLs taken from settings with an ACTION_VIEW intent
        // started from the host activity.
        binding.buttonFree.setOnClickListener { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlSweepstakeFreeEntry))) }
        binding.closeButton.setOnClickListener { handleCancel() }
        binding.optionOneLayout.setOnClickListener { selectOption(1) }
        binding.optionTwoLayout.setOnClickListener { selectOption(2) }
        binding.optionThreeLayout.setOnClickListener { selectOption(3) }
        binding.termsTextLink.setOnClickListener { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlSweepstakeTerms))) }
        binding.termsTextLink.paintFlags = binding.termsTextLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        binding.residentCheckbox.setOnClickListener { toggleResident() }
        binding.residentText.text = MainApplication.settings.allowSweepstakesText
        binding.residentText.setOnClickListener { toggleResident() }
        binding.termsCheckbox.setOnClickListener { toggleTerms() }
        binding.termsText.setOnClickListener { toggleTerms() }
    }

    override fun onStart() {
        super.onStart()
        // Shows the quantity formatted with zero decimal places, followed by the item name.
        binding.sweepstakesName.text = " ${FormattingUtil.format(sweepstakeOption.quantity, 0)} ${sweepstakeOption.item}"

        // Resets to one entry on every showing; otherwise optionSelected would keep the previous
        // choice.
        selectOption(1)

        // The costs shown match the counts handleConfirm uses: with amountPerEntry 5, the labels
        // read 5, 50 and 500.
        binding.optionOneCoin.text = (1 * sweepstakeOption.amountPerEntry).toString()
        binding.optionTwoCoin.text = (10 * sweepstakeOption.amountPerEntry).toString()
        binding.optionThreeCoin.text = (100 * sweepstakeOption.amountPerEntry).toString()

        // Redraws the checkboxes from the shared flags, which may have been toggled during an
        // earlier showing.
        updateCheckbox(binding.residentCheckbox, MainApplication.sweepstakesResidentConfirmed)
        updateCheckbox(binding.termsCheckbox, MainApplication.sweepstakesTermsConfirmed)
    }

    // endregion

}
