/*
 * Shows sweepstakes whose winners the user has not yet seen, opens a results dialog for the chosen
 * one, and lets the user spend free consolation entries on an eligible sweepstake. Each time the
 * dialog starts, it resets its free-entry state and calls getCoinSweepstakeList, which asks the
 * backend for the list; on success, processSweepstakeList fills the list rows and freeEntryOptions
 * and sets freeEntries. List clicks store the chosen row in the adapter's selectedPosition, and
 * handleResultsButtonClick reads it back. Spending free entries runs as a chain: eligibility
 * alert, then a picker over freeEntryOptions, then an enterSweepstakes request, then
 * handleSweepstakesEnterSuccess. While freeEntries is at least 1, closing asks for confirmation
 * first.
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
import android.widget.AdapterView
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.AlertConfirmFreeSweepstakesCloseBinding
import network.xyo.coin.databinding.AlertGenericThreeButtonBinding
import network.xyo.coin.databinding.DialogFreeSweepstakesPickerBinding
import network.xyo.coin.databinding.DialogSweepstakesWinnersBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is kept so this dialog can start browser intents and host its child alerts and
 * pickers.
 */
class SweepstakesWinnersDialog(val activity: Activity) : Dialog(activity) {
    /**
     * The list handed to the adapter; handleResultsButtonClick and the reselect loop index into it
     * by row position.
     */
    private val sweepstakeOptions: ArrayList<SweepstakeOption> = ArrayList()
    private lateinit var sweepstakeOptionAdapter: SweepstakeOptionAdapter
    private lateinit var binding: DialogSweepstakesWinnersBinding
    /**
     * Created on the first results click and reused afterwards, with only its sweepstakeOption
     * replaced before each show.
     */
    private var sweepstakesResultsDialog:SweepstakesResultsDialog? = null
    /**
     * Options the server flagged freeEntryOk, in response order; a picker value is used directly
     * as an index here.
     */
    private val freeEntryOptions:ArrayList<SweepstakeOption> = ArrayList()
    /**
     * Free-entry count from the last list response. It is zeroed on start, when no option accepts
     * free entries, and after a successful entry, and it decides whether closing needs
     * confirmation.
     */
    private var freeEntries:Int = 0
    private var usingFreeEntries:Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSweepstakesWinnersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With back and outside touches disabled, the close button is the only way out, so the
        // free-entries close confirmation cannot be skipped.
        setCancelable(false)

        binding.closeButton.setOnClickListener {  onCloseClick(it)  }
        binding.infoButton.setOnClickListener {  onWinnersInfoClick(it) }

        binding.resultsButton.setOnClickListener { onResultsButtonClick(it) }

        binding.freeEntriesInfo.setOnClickListener { onConsolationInfoClick(it) }
        binding.useFreeEntries.setOnClickListener { onEnterClick(it) }

        // The adapter must exist before onStart, because getCoinSweepstakeList clears it; Dialog
        // runs onCreate before onStart on the first show.
        sweepstakeOptionAdapter = SweepstakeOptionAdapter(context, sweepstakeOptions)
        binding.sweepstakesOptionsListview.adapter = sweepstakeOptionAdapter
        binding.sweepstakesOptionsListview.setOnItemClickListener {parent, view, position, id -> handleListItemClick(parent, view, position,id)}
    }

    /**
     * Only the row views currently attached to the list are repainted, so the highlight is purely
     * visual; the real selection is stored through handleSweepstakeRowClick.
     */
    private fun handleListItemClick(parent: AdapterView<*>, view: View,  position:Int, id: Long){
        // unselect all rows; just loop them to get the color
        val childCount = parent.childCount
        for( i in 0 until childCount){
            parent.getChildAt(i).setBackgroundColor(sweepstakeOptionAdapter.rowColor)
        }
        // now select this row
        view.setBackgroundColor(sweepstakeOptionAdapter.rowColorSelected)

        handleSweepstakeRowClick(position)
    }

    /**
     * Runs on every show, so the list is fetched again and the free-entry count comes from the new
     * response rather than an earlier one.
     */
    override fun onStart() {
        super.onStart()
        freeEntries = 0
        usingFreeEntries = false
        getCoinSweepstakeList()
    }

    private fun onWinnersInfoClick(view:View){
        val intent2 = Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlSweepstakeWinnersInfo))
        activity.startActivity(intent2)
    }

    private fun onResultsButtonClick(view:View){
        handleResultsButtonClick()
    }

    private fun onEnterClick(view:View){
        confirmEntryEligibility()
    }

    /**
     * Skips the alert when the host activity is finishing, since a dialog cannot be attached to it
     * then.
     */
    private fun confirmEntryEligibility(){
        if (activity.isFinishing) {
            return
        }
        val alertBinding = AlertGenericThreeButtonBinding.inflate(layoutInflater)
        val alert = Dialog(activity)
        alert.setContentView(alertBinding.root)
        alert.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alert.setCancelable(true)

        alertBinding.title.text = "Confirmation"
        alertBinding.message.text = "Are you an 18+ US or UK Resident and do you agree to the Terms & Conditions?"

        alertBinding.genericButtonOne.text = "Yes"
        // Yes moves on to the picker; the alert is cancelled after the picker has been built and
        // shown.
        alertBinding.genericButtonOne.setOnClickListener {
            selectFreeEntryItem()
            alert.cancel()
        }

        alertBinding.genericButtonTwo.text = "No"
        // No only explains the rule through a generic alert; no entry is attempted.
        alertBinding.genericButtonTwo.setOnClickListener {
            sendEvent(
                CoinEvent.GenericAlert(
                    "Did not enter",
                    "You must be an 18+ US or UK Resident and agree to the Terms & Conditions to enter this Sweepstakes.",
                    "Okay",
                    0
                )
            )

            alert.cancel()
        }

        alertBinding.genericButtonThree.text = "Terms & Conditions"
        // The terms button opens the browser but leaves this alert open, so the user can return
        // and answer.
        alertBinding.genericButtonThree.setOnClickListener {
            openTermsLink(it)
        }

        alert.show()
    }

    /**
     * With freeEntries at 0 the dialog closes at once. With, say, 3 free entries, a confirm alert
     * appears, and choosing yes logs failedToUseFreeEntries before closing.
     */
    private fun confirmClose(){
        if(freeEntries < 1){
            this.cancel()
            return
        }

        // if you have free entries then we must confirm closure....
        val alertBinding = AlertConfirmFreeSweepstakesCloseBinding.inflate(layoutInflater)
        val alert = Dialog(activity)
        alert.setContentView(alertBinding.root)
        alert.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alert.setCancelable(true)

        alertBinding.confirmNo.setOnClickListener {
            alert.cancel()
        }
        alertBinding.confirmYes.setOnClickListener {
            Lumberjack.log(LogType.failedToUseFreeEntries)
            alert.cancel()
            doCloseDialog()
        }

        alert.show()
    }

    private fun doCloseDialog(){
        this.cancel()
    }

    /**
     * reselectId chooses which row is selected after the reload; if no option id matches it, the
     * first row is used.
     */
    private fun getCoinSweepstakeList(reselectId:String=""){
        binding.freeEntries.text = "         Loading..."
        binding.progressBar.visibility = View.VISIBLE
        // Rows and free options are cleared before the request, so stale entries never show while
        // the list is loading.
        sweepstakeOptionAdapter.clear()
        freeEntryOptions.clear()
        val payload = JSONObject()
        payload.put("command", "getCoinSweepstakeList")
        payload.put("viewingWinners", true)
        payload.put("showSpecial", MainApplication.settings.showSpecialSweepstakes)

        // Progress is hidden in every branch. An exception, a response without success (using the
        // server message or a fallback), and a null response each raise a different alert, and
        // only success reaches processSweepstakeList.
        BackendManager.backendRequest("getCoinSweepstakeList", payload){ exception, response ->
            binding.progressBar.visibility = View.GONE
            if (exception != null) {
                Lumberjack.logS(LogType.getSweepstakeListFailure, mapOf("error" to exception.toString()))
                info("getCoinSweepstakeList exception $exception")
                sendEvent(CoinEvent.GenericAlert("ERROR 2019", exception.toString(), "Okay", 0))
            } else if (response != null) {
                if (response.has("success") && response.getBoolean("success")) {
                    Lumberjack.logS(LogType.getSweepstakeListSuccess)
                    processSweepstakeList(response, reselectId)
                } else {
                    val message = if (response.has("message")) {
                        response.getString("message")
                    } else {
                        "System error try again later"
                    }
                    Lumberjack.logS(LogType.getSweepstakeListError, mapOf("error" to message))
                    sendEvent(CoinEvent.GenericAlert("ERROR", message, "Okay", 0))
                }
            } else {
                Lumberjack.logS(LogType.getSweepstakeListError, mapOf("error" to "Invalid server response"))
                sendEvent(
                    CoinEvent.GenericAlert(
                        "ERROR",
                        "Invalid server response try again later",
                        "Okay",
                        0
                    )
                )
            }
        }
    }

    private fun handleSweepstakeRowClick(position:Int){
        sweepstakeOptionAdapter.selectedPosition = position
    }

    /**
     * The index is checked against sweepstakeOptions, so an empty list or an unset selection
     * raises an alert instead of an index error.
     */
    private fun handleResultsButtonClick(){

        val selectedIndex = sweepstakeOptionAdapter.selectedPosition
        if (selectedIndex < 0 || selectedIndex >= sweepstakeOptions.size) {
            sendEvent(
                CoinEvent.GenericAlert(
                    "ERROR",
                    "Invalid Sweepstakes selection",
                    "Okay",
                    0
                )
            )
            return
        }
        val options = sweepstakeOptions[selectedIndex]

        val dialog = sweepstakesResultsDialog?: SweepstakesResultsDialog(activity)
        sweepstakesResultsDialog = dialog

        dialog.sweepstakeOption = options
        dialog.show()
    }

    @Throws(JSONException::class)
    private fun processSweepstakeList(response: JSONObject, reselectId:String){
        sweepstakeOptionAdapter.clear()
        if(!response.has("data")) {
            info( "processSweepstakeList no data")
            return
        }

        val theData: JSONObject = response.getJSONObject("data")
        if(!theData.has("allCurrentSweepstakeOptions")) {
            info( "processSweepstakeList no allCurrentSweepstakeOptions")
            return
        }

        try {
            // Parses UTC timestamps with milliseconds and a literal Z; the zone is set to UTC
            // inside the loop before each parse.
            val format: java.text.DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            val array = theData.getJSONArray("allCurrentSweepstakeOptions")

            // The count comes from the top level of the response, not from data.
            freeEntries = response.optInt("freeEntries",0)

            // getString and getLong throw on missing fields, and the catch wraps the whole loop,
            // so one bad element drops itself and every element after it, while earlier rows stay.
            for (i in 0 until array.length()) {
                val jobj = array[i] as JSONObject
                val staticOptions_ = SweepstakeOption()

                staticOptions_.jsonObject = jobj

                staticOptions_.id = jobj.getString("id")
                staticOptions_.title = jobj.getString("title")
                staticOptions_.item = jobj.getString("item")

                staticOptions_.icon  = jobj.getString("icon")
                staticOptions_.quantity = jobj.getLong("quantity")
                staticOptions_.amountPerEntry = jobj.getLong("amountPerEntry")

                // inactive and test are assigned only when present and non-null; otherwise the
                // SweepstakeOption defaults remain.
                if (jobj.has("inactive")) {
                    if (!jobj.isNull("inactive")) {
                        staticOptions_.inactive = jobj.getBoolean("inactive")
                    }
                }
                if (jobj.has("test")) {
                    if (!jobj.isNull("test")) {
                        staticOptions_.test = jobj.getBoolean("test")
                    }
                }
                staticOptions_.endDate = jobj.getString("endDate")
                val zone = TimeZone.getTimeZone("UTC")
                format.timeZone = zone
                val convertedDate = format.parse(staticOptions_.endDate)
                staticOptions_.endEpoch = convertedDate.time
                // The display format uses the device's default zone. For example,
                // 2021-03-04T05:06:07.000Z on a UTC device becomes Mar 04 5:06 AM 2021, while
                // endEpoch keeps the exact instant in milliseconds.
                val df2: DateFormat = SimpleDateFormat("MMM dd h:mm a yyyy")
                staticOptions_.endDateLocal = df2.format(convertedDate)
                staticOptions_.special = jobj.optBoolean("special",false)
                // entries and the winner flag are read only from a non-null userEntry;
                // currentUserIsWinner only ever moves to true here.
                if (jobj.has("userEntry")) {
                    if (!jobj.isNull("userEntry")) {
                        val enterObj = jobj.getJSONObject("userEntry")
                        if (enterObj.has("entries")) {
                            staticOptions_.entries = enterObj.getLong("entries")
                        }
                        if (enterObj.has("winner")) {
                            if (!enterObj.isNull("winner")) {
                                if(enterObj.getBoolean("winner")) {
                                    staticOptions_.currentUserIsWinner = true
                                }
                            }
                        }
                    }
                }

                // are there winners for this thing?
                val winnerJsonArray: JSONArray? = jobj.optJSONArray("winners")
                // Only the first winner is inspected. hasWinner is set only when that winner's
                // confirmed field is present, non-null and true.
                if (winnerJsonArray != null) {
                    if(winnerJsonArray.length() > 0) {
                        val winnerJsonObj = winnerJsonArray.optJSONObject(0)
                        staticOptions_.winnerJsonObject = winnerJsonObj

                        // some chance that the first winner isn't yet confirmed; just clear that up here
                        if(winnerJsonObj.has("confirmed")){
                            if(!winnerJsonObj.isNull("confirmed")){
                                if(winnerJsonObj.getBoolean("confirmed")){
                                    staticOptions_.hasWinner = true
                                }
                            }
                        }
                    }
                }

                // Eligibility for free entries does not depend on notSeen, so a sweepstake can
                // appear in the picker without appearing in the list.
                val ok = jobj.optBoolean("freeEntryOk",false)
                if(ok){
                    info("sweepstake freeEntryOk " + staticOptions_.title)
                    freeEntryOptions.add(staticOptions_)
                }

                val seen = jobj.optBoolean("notSeen",false)
                // A row is added to the visible list only when the option's notSeen value is true.
                if(seen) {
                    sweepstakeOptionAdapter.add(staticOptions_)
                }
            }
        } catch (e:Exception){
            info("processSweepstakeList exception: $e")
        }


        // The last matching id wins. For ids a, b, c and reselectId b, the index is 1; with an
        // empty list the guard fails and no selection is stored.
        var reselectIndex: Int = 0
        for(i in 0 until sweepstakeOptions.size) {
            if(sweepstakeOptions[i].id == reselectId){
                reselectIndex = i
            }
        }
        if(sweepstakeOptions.size > reselectIndex){
            handleSweepstakeRowClick(reselectIndex)
        }

        // now do free entries

        if(freeEntryOptions.size < 1 ){
            freeEntries = 0
        }

        info( "free entries $freeEntries")
        binding.freeEntries.text = "         $freeEntries free entries"
    }


    private fun onConsolationInfoClick(view:View){
        sendEvent(
            CoinEvent.GenericAlert(
                "Consolation Prizes",
                "Every time you view sweepstakes winners you haven't already seen, you may receive some free entries as a consolation prize! The more entries you had, the more free entries you may receive. Make sure you use them right away though, because if you don't they'll disappear.",
                "Got it",
                0
            )
        )
    }



    /**
     * Both guards keep the picker from being built with no entries or a negative maxValue.
     */
    private fun selectFreeEntryItem(){
        if(freeEntries < 1)
            return

        if(freeEntryOptions.size < 1)
            return

        val pickerBinding = DialogFreeSweepstakesPickerBinding.inflate(layoutInflater)
        val picker = Dialog(activity)
        picker.setContentView(pickerBinding.root)
        picker.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        picker.setCancelable(true)

        pickerBinding.buttonPickerCancel.setOnClickListener {
            picker.cancel()
        }
        pickerBinding.buttonPickerSelect.setOnClickListener {

            // The picker's value range is 0 to size-1 and its displayed values are the option
            // titles, so the value maps directly to freeEntryOptions. For example, 3 options give
            // max 2, and picking 1 selects the second option.
            val selectedIndex = pickerBinding.freeEntryPicker.getValue()
            val fo = freeEntryOptions[selectedIndex]
            useFreeEntries(fo)
            picker.cancel()
        }

        val freeYas = freeEntryOptions.size
        val maxy = freeYas-1
        val freeChoices = Array<String>(freeYas) {""}
        for(i in 0 until freeYas){
            freeChoices[i] = freeEntryOptions[i].title
        }
        pickerBinding.freeEntryPicker.minValue = 0
        pickerBinding.freeEntryPicker.maxValue = maxy

        pickerBinding.freeEntryPicker.displayedValues = freeChoices

        picker.show()
    }

    /**
     * All current free entries are spent in one request. With freeEntries at 5, entryCount is 5
     * with free set to true for the chosen id.
     */
    private fun useFreeEntries(sweepstakeOption: SweepstakeOption){
        binding.progressBar.visibility = View.VISIBLE
        info( "use free entries on ${sweepstakeOption.title} ${sweepstakeOption.id}")

        usingFreeEntries  = true
        val json = JSONObject()
        json.put("command", "enterSweepstakes")
        json.put("id", sweepstakeOption.id)
        json.put("os", "android")
        json.put("free", true)
        json.put("entryCount", freeEntries)


        // The failure handling matches the list request, but here events are logged with log
        // rather than logS; only success calls handleSweepstakesEnterSuccess.
        BackendManager.backendRequest("enterSweepstakes", json){ exception, response ->
            binding.progressBar.visibility = View.GONE
            if (exception != null) {
                info("enterSweepstakes exception $exception")
                Lumberjack.log(LogType.useFreeEntriesFailure, mapOf("error" to exception.toString()))
                sendEvent(CoinEvent.GenericAlert("ERROR 2020", exception.toString(), "Okay", 0))
            } else {
                info("enterSweepstakes response $response")
                if (response != null) {
                    if (response.has("success") && response.getBoolean("success")) {
                        handleSweepstakesEnterSuccess(sweepstakeOption.title)
                    } else {
                        val message = if (response.has("message")) {
                            response.getString("message")
                        } else {
                            "System error try again later"
                        }
                        Lumberjack.log(LogType.useFreeEntriesError, mapOf("error" to message))
                        sendEvent(CoinEvent.GenericAlert("ERROR", message, "Okay", 0))
                    }
                } else {
                    Lumberjack.log(LogType.useFreeEntriesError, mapOf("error" to "Invalid server response"))
                    sendEvent(
                        CoinEvent.GenericAlert(
                            "ERROR",
                            "Invalid server response try again later",
                            "Okay",
                            0
                        )
                    )
                }
            }
        }
    }

    /**
     * The amount is logged before freeEntries is zeroed; after zeroing, closing no longer asks for
     * confirmation and the picker no longer opens.
     */
    private fun handleSweepstakesEnterSuccess(title:String){
        Lumberjack.log(LogType.usedFreeEntries, mapOf("amount" to freeEntries, "title" to title))
        binding.useFreeEntries.text = "Used free entries"
        binding.freeEntries.text = "         Entered. Good luck!"
        freeEntries = 0
        sendEvent.invoke(
            CoinEvent.GenericAlert("Free Entries Used",
                "You have successfully used your free entries for the $title. Good Luck! ",
                "Thanks!",
                0)
        )
    }



    /**
     * The close button always routes through confirmClose, which decides whether confirmation is
     * needed.
     */
    private fun onCloseClick(view:View){
        confirmClose()

    }

    private fun openTermsLink(view:View){
        val i2 = Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlSweepstakeTerms))
        activity.startActivity(i2)
    }
}
