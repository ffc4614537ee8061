/*
 * Shows a dialog that lists nearby venues the user can verify for rewards, and it cannot be
 * dismissed with back or outside taps. Starting it pauses auto-collect and dismissing it resumes
 * it. On start it sends getNearbyVenues with the last GPS fix, parses the reply into
 * returnedLocations, and fills the list adapter with copies filtered by the search text. Selecting
 * a row switches the three buttons between a no-selection mode (Info, inactive verify, Add New
 * Business) and a selected mode (Navigate, verify, report a problem). Reporting a problem sends
 * updateVenueDetails, shows any pending reward, may lead into adding a replacement business, and
 * then reloads the list.
 */
package network.xyo.coin.rewardedVerifications

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.AlertConfirmBusinessClosed2Binding
import network.xyo.coin.databinding.AlertConfirmBusinessClosedBinding
import network.xyo.coin.databinding.AlertRewardedVerificationInfoBinding
import network.xyo.coin.databinding.DialogRewardedVerificationsBinding
import network.xyo.coin.dialogs.CoinDialog
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.DistanceUtil
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the venue list state for one showing. The activity is used to inflate the sub-dialogs and
 * to start intents, and the presenter is only passed on to each VerifyDialog this class creates.
 */
class RewardedVerificationsDialog(
    activity: Activity,
    presenter: RewardedVerificationsPresenter
) : Dialog(activity) {

    private lateinit var binding: DialogRewardedVerificationsBinding
    private lateinit var locationsAdapter: RewardedVerificationsLocationsAdapter
    /**
     * At most one VerifyDialog is referenced at a time. Each new one cancels the previous one
     * first, and setLocationImage forwards images to whichever one is current.
     */
    private var verifyDialog: VerifyDialog? = null
    val activity: Activity = activity
    val presenter: RewardedVerificationsPresenter = presenter

    /**
     * This list is given to the adapter at creation, and the button handlers index it with the
     * adapter's selectedPosition.
     */
    private var locations: ArrayList<RewardedVerificationLocation> = arrayListOf()
    /**
     * Holds the unfiltered venues from the last parsed response. Every search pass rebuilds the
     * adapter from this list, so it is cleared only when a reload starts or a new response is
     * parsed.
     */
    private var returnedLocations: ArrayList<RewardedVerificationLocation>  = arrayListOf()


    /**
     * Dialog.cancel() ends in dismiss(), so the close button also resumes auto-collect, balancing
     * the pause sent in onStart.
     */
    override fun dismiss() {
        super.dismiss()
        sendEvent(CoinEvent.ResumeAutoCollect())
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogRewardedVerificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps cannot close the dialog, so the close button is the way
        // out and every pause is paired with a resume.
        setCancelable(false)

        binding.closeButton.setOnClickListener { cancel() }
        binding.buttonLeft.setOnClickListener { handleLeftButtonClick() }
        binding.buttonRight.setOnClickListener {
            // The verify button is active only while a row is selected (see
            // updateLocationButtonText), so the index the handler reads from locations is not -1.
            if (binding.buttonRight.active) {
                handleRightButtonClick()
            }
        }
        binding.pendingRewardsInfo.setOnClickListener {
            showPendingRewardsInfo()
        }
        binding.pendingRewards.setOnClickListener { showPendingRewardsInfo() }
        binding.buttonBottom.setOnClickListener { handleBottomButtonClick() }

        // Text watchers
        binding.searchButton.setOnClickListener {
            // Swaps the title row for the search row, focuses the input and forces the soft
            // keyboard open.
            binding.topSearchLayout.visibility = View.VISIBLE
            binding.topTextLayout.visibility = View.GONE
            binding.searchInput.requestFocus()
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
        }
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Refilters on every edit, so typing narrows the list at once, and each pass also
            // clears the selection.
            override fun afterTextChanged(editable: Editable?) {
                handleSearchButtonClick()
            }
        })
        binding.searchClear.setOnClickListener {
            // Emptying the query makes the filter pass every returned location again, and the
            // title row comes back.
            binding.searchInput.setText("")
            binding.topSearchLayout.visibility = View.GONE
            binding.topTextLayout.visibility = View.VISIBLE
            handleSearchButtonClick()
        }
        // Starts in title mode whatever visibility the layout declares.
        binding.topSearchLayout.visibility = View.GONE
        binding.topTextLayout.visibility = View.VISIBLE
        locationsAdapter = RewardedVerificationsLocationsAdapter(
            context,
            locations
        )
        binding.venuesListview.adapter = locationsAdapter
        binding.venuesListview.onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                val count = parent!!.childCount
                for (i in 0 until count) {
                    parent.getChildAt(i).setBackgroundColor(locationsAdapter.rowColor)
                }
                // Tapping a different row selects it, and tapping the selected row again deselects
                // it. For example, tapping row 2 twice leaves selectedPosition at -1 and the
                // buttons in no-selection mode.
                if (locationsAdapter.selectedPosition != position) {
                    view!!.setBackgroundColor(locationsAdapter.rowColorSelected)
                    locationsAdapter.selectedPosition = position
                    locationsAdapter.notifyDataSetInvalidated()
                    updateLocationButtonText()
                } else {
                    selectNoLocation()
                    locationsAdapter.notifyDataSetInvalidated()
                }
            }
    }

    /**
     * Runs each time the dialog is shown, so every showing pauses auto-collect and reloads venues
     * around the current GPS fix.
     */
    public override fun onStart() {
        info("rewarded scans on start");
        super.onStart()
        sendEvent(CoinEvent.PauseAutoCollect())
        getNearbyVenues()
    }

    /**
     * Builds one entry of the fields array sent with updateVenueDetails. For example,
     * getField("moved", true) gives {"fieldName":"moved","value":true}.
     */
    private fun getField(fieldName: String?, value: Any?): JSONObject {
        val o = JSONObject()
        o.put("fieldName", fieldName)
        o.put("value", value)
        return o
    }

    /**
     * Sends updateVenueDetails for the venue with a single field named by reason and set to true.
     * The options carry the device id, the last GPS position and pilgrimManager's visiting value.
     * The progress bar stays up until the callback runs. An exception shows ERROR 2034, an
     * unsuccessful reply shows the server message or a default, and only a success goes on to
     * closeSubmitSuccess.
     */
    fun reportClosed(reason: String, locationId: String) {
        info("reportClosed id $locationId reason $reason");
        val options = JSONObject()
        options.put("source", "android")
        options.put("duration", 1)
        options.put("deviceId", MainApplication.deviceId)
        options.put("latitude", MainApplication.lastGPSLatitude)
        options.put("longitude", MainApplication.lastGPSLongitude)
        options.put("place", MainApplication.pilgrimManager.visiting)
        val fields = JSONArray()
        fields.put(getField(reason, true))
        info("closed reason = $reason")
        val obj = JSONObject()
        obj.put("command", "updateVenueDetails")
        obj.put("id", locationId)
        obj.put("fields", fields)
        obj.put("options", options)
        binding.progressBar.visibility = View.VISIBLE
        BackendManager.backendRequest(
            "updateVenueDetails",
            obj
        ) { e: Exception?, response: JSONObject? ->
            binding.progressBar.visibility = View.GONE
            if (e != null) {
                info("updateVenueDetails exception $e")
                sendEvent(CoinEvent.GenericAlert("ERROR 2034", e.toString(), "Okay", 0))
                return@backendRequest
            }
            if (response != null) {
                // success must be present and true; a reply with no success flag is handled like a
                // failure.
                if (response.has("success") && response.getBoolean("success")) {
                    closeSubmitSuccess(reason, response, locationId)
                } else {
                    var msg = "System error try again later"
                    if (response.has("message")) {
                        msg = response.getString("message")
                    }
                    sendEvent(CoinEvent.GenericAlert("ERROR", msg, "Okay", 0))
                }
            } else {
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

    /**
     * Needs a non-null data.updateVenueDetails. Without it the user gets an alert and the list is
     * not reloaded.
     */
    private fun closeSubmitSuccess(reason: String?, response: JSONObject, id: String) {
        info("response $response");
        if (!(response.has("data") && !response.isNull("data") && response.getJSONObject("data")
                .has("updateVenueDetails")
                    && !response.getJSONObject("data").isNull("updateVenueDetails"))
        ) {
            sendEvent(CoinEvent.GenericAlert("Ran into an issue", "Invalid server response no data", "Okay", 0))
            return
        }
        val data =
            response.getJSONObject("data").getJSONObject("updateVenueDetails")
        // rewardReason and rewardPending fall back to "" and 0.0 when they are absent or null, so
        // a reply carrying neither ends in the Unrewarded Submission alert.
        val rewardReason: String = if ((data.has("rewardReason") && !data.isNull("rewardReason"))) {
            data.getString("rewardReason")
        } else {
            ""
        }
        val rewardPending = if ((data.has("rewardPending") && !data.isNull("rewardPending"))) {
            data.getDouble("rewardPending")
        } else {
            0.0
        }
        // Any positive amount, for example 2.5, opens the thank-you dialog with the formatted
        // value. Zero or a missing amount shows the server's reason instead.
        if (rewardPending > 0) {
            showCloseReportCompleteDialog(reason, FormattingUtil.format(rewardPending), id)
        } else {
            // An empty reason, whether sent or defaulted, is shown as Unknown reason.
            val alertMsg = if (rewardReason == "") "Unknown reason" else rewardReason
            sendEvent(CoinEvent.GenericAlert("Unrewarded Submission", alertMsg, "Okay", 0))
        }
        // Reloads after either reward outcome, which also clears the current selection.
        updateList()
    }

    fun updateList() {
        getNearbyVenues()
    }

    /**
     * Logs the request and asks for confirmation. Confirm opens a VerifyDialog for a location
     * built from "new", while Cancel only closes the prompt.
     */
    private fun addNewBusinessClicked() {
        Lumberjack.log(LogType.reportNewVenueRequest)
        Lumberjack.log(LogType.reportNewVenueStart)
        val dialog = CoinDialog(activity)
        dialog.title = "NEW BUSINESS"
        dialog.body = MainApplication.settings.confirmNewBusinessText
        dialog.twoButtonWhiteGreen("Cancel", "Confirm")
        dialog.setClick { buttonText: String ->
            if (buttonText == "Confirm") {
                // Any earlier VerifyDialog is cancelled, so only the newest one gets images
                // through setLocationImage.
                verifyDialog?.cancel()
                val location = RewardedVerificationLocation("new")
                verifyDialog = VerifyDialog(
                    activity,
                    presenter,
                    location
                )
                verifyDialog?.show()
            }
            dialog.closeDialog()
        }
        dialog.showDialog()
    }

    private fun handleInfoButtonClick() {
        // Does nothing once the activity is finishing, so no popup is attached to an activity that
        // is closing.
        if (activity.isFinishing) {
            return
        }
        // Unlike the host dialog, this popup closes on back or outside taps.
        val dialog = Dialog(activity)
        val alertDialogViewBinding = AlertRewardedVerificationInfoBinding.inflate(activity.layoutInflater)
        dialog.setContentView(alertDialogViewBinding.root)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)

        // Opens the configured support article in whatever app handles the URL, then closes the
        // popup.
        alertDialogViewBinding.infoSupportArticle.setOnClickListener {
            val browserIntent =
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(MainApplication.settings.urlRewardedVerificationsInfo)
                )
            activity.startActivity(browserIntent)

            dialog.cancel()
        }

        alertDialogViewBinding.infoUsageHistory.setOnClickListener {
            // Opens the rewarded/verifications page through the application's helper for opening
            // mycoinapp URLs with login, then closes the popup.
            MainApplication.openMycoinappUrlWithLogin(
                activity,
                "rewarded/verifications"
            )

            dialog.cancel()
        }

        dialog.show()
    }

    /**
     * Reached only when selectedPosition is 0 or more (see handleLeftButtonClick).
     */
    private fun handleNavigateButtonClick() {
        info("navigate button clicked");
        val selectedLocation: RewardedVerificationLocation =
            locations[locationsAdapter.selectedPosition]
        navigateToLocation(selectedLocation)
    }

    /**
     * The left button acts as Navigate when a row is selected and as Info when none is, matching
     * the text set in updateLocationButtonText.
     */
    private fun handleLeftButtonClick() {
        if (locationsAdapter.selectedPosition >= 0) {
            handleNavigateButtonClick()
        } else {
            handleInfoButtonClick()
        }
    }

    /**
     * Verifies the selected venue only when DistanceUtil puts the last GPS fix within
     * settings.verifyMeters of it. For example, with a limit of 100 a result of 150 shows the
     * out-of-range alert and no VerifyDialog is created.
     */
    private fun handleRightButtonClick() {
        val selectedLocation: RewardedVerificationLocation =
            locations[locationsAdapter.selectedPosition]
        val distance = DistanceUtil.getDistance(
            selectedLocation.latitude, selectedLocation.longitude,
            MainApplication.lastGPSLatitude, MainApplication.lastGPSLongitude
        )
        if (distance > MainApplication.settings.verifyMeters) {
            showOutOfRangeAlert(selectedLocation)
            return
        }
        Lumberjack.log(LogType.requestedRewardedVerification)
        verifyDialog?.cancel()
        verifyDialog = VerifyDialog(
            activity,
            presenter,
            selectedLocation
        )
        // The dialog is assigned just above, so the non-null assertion holds.
        verifyDialog!!.show()
    }

    /**
     * The bottom button reports a problem with the selected venue, or offers to add a new business
     * when no row is selected.
     */
    private fun handleBottomButtonClick() {
        if (locationsAdapter.selectedPosition >= 0) {
            handleShutdownClick(locations[locationsAdapter.selectedPosition])
        } else {
            addNewBusinessClicked()
        }
    }

    private fun navigateToLocation(location: RewardedVerificationLocation) {
        Lumberjack.log(LogType.requestedRewardedVerificationNavigation)
        // Starts turn-by-turn navigation in the Maps app specifically. If that package is not
        // installed, the tap is only logged.
        val gmmIntentUri: Uri = Uri.parse("google.navigation:q=" + location.latitude + "," + location.longitude)
        // For latitude 40.5 and longitude -74.25 the URI reads google.navigation:q=40.5,-74.25,
        // built from the doubles' default string form.
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        try {
            activity.startActivity(mapIntent)
        } catch (ex: ActivityNotFoundException) {
            info("navigateToLocation exception: $ex")
        }
    }

    /**
     * Two leading spaces pad the amount in the view, so the fallback shows as "  0 COIN".
     */
    private fun setRewardText(txt: String?) { binding.pendingRewards.text = "  $txt" }

    /**
     * Second step of reporting a closure: the user picks the kind of closure. Each choice logs and
     * sends closedTemporarily, closedPermanently or closedUnknown, and Cancel sends nothing.
     */
    private fun handleClosedSelection(location: RewardedVerificationLocation) {
        val dialog = Dialog(activity)
        val alertDialogViewBinding =
            AlertConfirmBusinessClosed2Binding.inflate(activity.layoutInflater)
        dialog.setContentView(alertDialogViewBinding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        alertDialogViewBinding.typeTemporary.setOnClickListener {
            Lumberjack.log(LogType.reportedVenueTempClosed)
            reportClosed("closedTemporarily", location.id)
            dialog.cancel()
        }
        alertDialogViewBinding.typePermanent.setOnClickListener {
            Lumberjack.log(LogType.reportedVenuePermClosed)
            reportClosed("closedPermanently", location.id)
            dialog.cancel()
        }
        alertDialogViewBinding.typeNotsure.setOnClickListener {
            Lumberjack.log(LogType.reportedVenueUnknownClosed)
            reportClosed("closedUnknown", location.id)
            dialog.cancel()
        }
        alertDialogViewBinding.typeCancel.setOnClickListener {
            dialog.cancel()
        }
        dialog.show()
    }

    /**
     * First step of reporting a problem. Closed opens the closure-type popup, and each other
     * choice logs and sends its own reason string straight away.
     */
    private fun handleShutdownClick(location: RewardedVerificationLocation) {
        val dialog = Dialog(activity)
        val alertDialogViewBinding =
            AlertConfirmBusinessClosedBinding.inflate(activity.layoutInflater)
        dialog.setContentView(alertDialogViewBinding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        alertDialogViewBinding.issueClosed.setOnClickListener {
            // The next popup is shown before this one is cancelled; they are separate Dialog
            // instances, so closing this one does not affect the next.
            handleClosedSelection(location)
            dialog.cancel()
        }
        alertDialogViewBinding.issueInaccessable.setOnClickListener {
            Lumberjack.log(LogType.reportedVenueInaccessible)
            reportClosed("inaccessible", location.id)
            dialog.cancel()
        }
        alertDialogViewBinding.issueMissing.setOnClickListener {
            Lumberjack.log(LogType.reportedVenueMissing)
            reportClosed("missing", location.id)
            dialog.cancel()
        }
        alertDialogViewBinding.issueMoved.setOnClickListener {
            Lumberjack.log(LogType.reportedVenueMoved)
            reportClosed("moved", location.id)
            dialog.cancel()
        }
        alertDialogViewBinding.issueResidential.setOnClickListener {
            Lumberjack.log(LogType.reportedVenueResidential)
            reportClosed("residential", location.id)
            dialog.cancel()
        }
        alertDialogViewBinding.closedCancelButton.setOnClickListener {
            dialog.cancel()
        }
        dialog.show()
    }

    /**
     * Resets the list, selection and header texts to a loading state, then asks the backend for
     * venues near the last GPS fix. On failure the texts stay at Loading... and an alert shows:
     * ERROR 2033 for an exception, otherwise the server message or a default. Each outcome is also
     * logged through Lumberjack.
     */
    private fun getNearbyVenues() {
        locationsAdapter.clear()
        returnedLocations.clear()
        selectNoLocation()
        binding.topText.text = "Loading..."
        binding.pendingRewards.text = "Loading..."
        val obj = JSONObject()
        obj.put("command", "getNearbyVenues")
        obj.put("latitude", MainApplication.lastGPSLatitude)
        obj.put("longitude", MainApplication.lastGPSLongitude)
        binding.progressBar.visibility = View.VISIBLE
        BackendManager.backendRequest(
            "getNearbyVenues",
            obj
        ) { e: Exception?, response: JSONObject? ->
            binding.progressBar.visibility = View.GONE
            if (e != null) {
                Lumberjack.log(LogType.getVerificationListFailure, mapOf("error" to e.toString()))
                info("getNearbyVenues exception $e")
                sendEvent(CoinEvent.GenericAlert("ERROR 2033", e.toString(), "Okay", 0))
                return@backendRequest
            }
            if (response != null) {
                if (response.has("success") && response.getBoolean("success")) {
                    Lumberjack.log(LogType.getVerificationListSuccess)
                    processNearbyVenues(response)
                } else {
                    var msg = "System error try again later"
                    if (response.has("message")) {
                        msg = response.getString("message")
                    }
                    Lumberjack.log(
                        LogType.getVerificationListError,
                        mapOf("error" to msg)
                    )
                    sendEvent(CoinEvent.GenericAlert("ERROR", msg, "Okay", 0))
                }
            } else {
                Lumberjack.log(
                    LogType.getVerificationListError,
                    mapOf("error" to "Invalid server response")
                )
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

    /**
     * Parses data.getNearbyVenues.data into RewardedVerificationLocation objects. Optional fields
     * are copied only when present and non-null. latitude and longitude are required: an item
     * lacking either throws inside the inner try and is skipped, while the other items still load.
     * If the outer structure is missing, nothing is parsed and total stays 0.
     */
    private fun processNearbyVenues(response: JSONObject) {
        locationsAdapter.clear()
        returnedLocations.clear()
        info("processNearbyVenues $response");
        var total = 0
        try {
            val top = response.getJSONObject("data").getJSONObject("getNearbyVenues")
            val data = top.getJSONArray("data")
            // total is the server's count of nearby venues and may be larger than the number of
            // items returned. optInt gives 0 when it is absent.
            total = top.optInt("total")
            val len = data.length()
            for (x in 0 until len) {
                try {
                    // An element that is not a JSON object fails this cast and is skipped by the
                    // inner catch.
                    val item = data[x] as JSONObject
                    val location = RewardedVerificationLocation();
                    if (item.has("id") && !item.isNull("id")) {
                        location.id = item.getString("id")
                    }
                    if (item.has("name") && !item.isNull("name")) {
                        location.name = item.getString("name")
                    }
                    if (item.has("icon") && !item.isNull("icon")) {
                        location.icon = item.getString("icon")
                    }
                    if (item.has("photo") && !item.isNull("photo")) {
                        location.photo = item.getString("photo")
                    }
                    if (item.has("address") && !item.isNull("address")) {
                        location.address = item.getString("address")
                    }
                    if (item.has("address2") && !item.isNull("address2")) {
                        location.address2 = item.getString("address2")
                    }
                    if (item.has("locale") && !item.isNull("locale")) {
                            location.locale = item.getString("locale")
                    }
                    if (item.has("region") && !item.isNull("region")) {
                            location.region = item.getString("region")
                    }
                    if (item.has("postalCode") && !item.isNull("postalCode")) {
                            location.postalCode = item.getString("postalCode")
                    }
                    if (item.has("country") && !item.isNull("country")) {
                            location.country = item.getString("country")
                    }
                    if (item.has("hours") && !item.isNull("hours")) {
                        location.hours = item.getJSONObject("hours")
                    }
                    // A missing or non-numeric reward becomes 0 through optInt rather than
                    // dropping the item.
                    location.reward = item.optInt("reward")
                    location.latitude = item.getDouble("latitude")
                    location.longitude = item.getDouble("longitude")

                    if (item.has("distance") && !item.isNull("distance")) {
                        location.distance = item.getDouble("distance")
                    }
                    DistanceUtil.getDistance(location.latitude, location.longitude, MainApplication.lastGPSLatitude, MainApplication.lastGPSLongitude)
                    returnedLocations.add(location)
                } catch (ex: java.lang.Exception) {
                    info("processNearbyVenues item exception: $ex");
                }
            }
        } catch (ex: java.lang.Exception) {
            info("processNearbyVenues exception: $ex")
        }
        // Shows the parsed count against the server total. For example, 3 items with a total of 10
        // gives "3 of the 10 nearby businesses:". Only a total of exactly 1 uses the singular, and
        // a failed parse shows "0 of the 0 nearby businesses:".
        val businesses = if ((total == 1)) "business" else "businesses"
        binding.topText.text =
            returnedLocations.size.toString() + " of the " + total + " nearby " + businesses + ":"
        // Pending rewards come from data.gtvRewards.pending. If any part is missing the text falls
        // back to 0 COIN, and the list is still shown.
        try {
            val gtvRewards =
                response.getJSONObject("data").getJSONObject("gtvRewards")
            val pending = gtvRewards.getDouble("pending")
            setRewardText(FormattingUtil.format(pending) + " COIN")
        } catch (ex: java.lang.Exception) {
            info("processNearbyVenues pending rewards exception: $ex")
            setRewardText("0 COIN")
        }
        // Applies the current search text, so a reload keeps the user's filter.
        populateLocationsListView()
    }

    /**
     * -1 means no row is selected; calling updateLocationButtonText keeps the buttons in step with
     * it.
     */
    private fun selectNoLocation() {
        locationsAdapter.selectedPosition = -1
        updateLocationButtonText()
    }

    /**
     * Sets the button mode from selectedPosition; every change to the selection in this class is
     * followed by a call here.
     */
    private fun updateLocationButtonText() {
        if (locationsAdapter.selectedPosition >= 0) {
            binding.buttonLeft.text = "Navigate"
            binding.buttonRight.active = true
            binding.buttonBottom.text = "Closed Down or Another Problem?"
        } else {
            binding.buttonLeft.text = "Info"
            binding.buttonRight.active = false
            binding.buttonBottom.text = "Add New Business"
        }
    }

    /**
     * The same fixed explanation opens from either the info icon or the amount itself.
     */
    private fun showPendingRewardsInfo() {
        sendEvent(
            CoinEvent.GenericAlert(
                "Pending Rewards",
                "This is the amount of COIN you have earned but not collected from verifications. " +
                        "It is subject to change based on the accuracy of the data you have submitted. Once processed, your rewards will be sent to you in a Geodrop. " +
                        "Rewards for reporting new businesses are not included in this total and will be delivered at the end of the verification campaign to the first valid entries.",
                "Okay",
                0
            )
        )
    }

    /**
     * Offers Navigate as a way to get within range; Okay only closes the prompt.
     */
    private fun showOutOfRangeAlert(location: RewardedVerificationLocation) {
        Lumberjack.log(LogType.reportNewVenueOutOfRange)
        val dialog = CoinDialog(activity)
        dialog.title = "Out of Range"
        dialog.body = MainApplication.settings.verifyOutOfRangeText
        dialog.twoButtonWhiteGreen("Navigate", "Okay")
        dialog.setClick { buttonText: String ->
            if (buttonText == "Navigate") {
                navigateToLocation(location)
            }
            dialog.closeDialog()
        }
        dialog.showDialog()
    }

    private fun populateLocationsListView() {
       val searchText = binding.searchInput.text;
        locationsAdapter.clear()
       // An empty query adds every returned location. Otherwise both the query and each venue name
       // have the listed characters removed, and the match is a case-sensitive substring test. For
       // example, "Joe's D" becomes "JoesD" and matches "Joe's Diner", but "joe's" does not.
       if (searchText.length < 1) {
           for (item in returnedLocations) {
               val copy = item.copy();
               locationsAdapter.add(copy);
           }
       } else {
           // Inside the class, ",-:" is a range, so digits, periods and slashes are removed along
           // with spaces, commas, colons and apostrophes.
           val regex = "[ ,-:']".toRegex();
           var search = regex.replace(binding.searchInput.text.toString(), "");
           for (item in returnedLocations) {
               val name = regex.replace(item.name, "");
               if (name.contains(search)) {
                   val copy = item.copy();
                   locationsAdapter.add(copy);
               }
           }
       }

        // Positions change after filtering, so any earlier selection is dropped.
        locationsAdapter.notifyDataSetInvalidated()
        selectNoLocation()
    }

    private fun handleSearchButtonClick() {
        populateLocationsListView();
    }

    /**
     * Yes starts reportDifferentBusiness for the reported venue's id; No only closes the prompt.
     */
    internal fun showClosedButNewBusinessOption(reason: String?, id: String) {
        val dialog = CoinDialog(activity)
        dialog.title = "Different Business?"
        dialog.body =
            "Is there a different business where it was supposed to be? If so add it now and you can earn some extra rewards!"
        dialog.twoButtonWhiteGreen("No", "Yes")
        dialog.setClick { buttonText: String ->
            if (buttonText == "Yes") {
                reportDifferentBusiness(id)
            }
            dialog.closeDialog()
        }
        dialog.showDialog()
    }

    /**
     * Whichever button is tapped, this leads on to the different-business prompt.
     */
    internal fun showClosedButMovedOption(reason: String?, id: String) {
        val dialog = CoinDialog(activity)
        dialog.title = "Moved to Location"
        dialog.body =
            "If you know where the new location is you can go to it and add it as a new business to earn extra rewards!"
        dialog.oneButtonGreen("Okay")
        dialog.setClick { buttonText: String ->
            showClosedButNewBusinessOption(reason, id)
            dialog.closeDialog()
        }
        dialog.showDialog()
    }

    /**
     * Same flow as addNewBusinessClicked, except that the new location records the reported
     * venue's id in previousVenueId before the VerifyDialog opens.
     */
    private fun reportDifferentBusiness(previousVenueId: String) {
        Lumberjack.log(LogType.reportNewVenueRequest)
        Lumberjack.log(LogType.reportNewVenueStart)
        val dialog = CoinDialog(activity)
        dialog.title = "NEW BUSINESS"
        dialog.body = MainApplication.settings.confirmNewBusinessText
        dialog.twoButtonWhiteGreen("Cancel", "Confirm")
        dialog.setClick { buttonText: String ->
            if (buttonText == "Confirm") {
                verifyDialog?.cancel()
                val location = RewardedVerificationLocation("new")
                location.previousVenueId = previousVenueId
                verifyDialog = VerifyDialog(
                    activity,
                    presenter,
                    location
                )
                verifyDialog?.show()
            }
            dialog.closeDialog()
        }
        dialog.showDialog()
    }

    /**
     * The title depends on reason and falls back to Reported for any value not listed, while the
     * body always speaks of the business closing down. On Okay, moved leads to the moved prompt;
     * closedPermanently, closedUnknown and missing lead to the different-business prompt; any
     * other reason stops here.
     */
    private fun showCloseReportCompleteDialog(
        reason: String?,
        reward: String,
        id: String
    ) {
        var title = "Reported"
        when (reason) {
            "closedTemporarily" -> title = "Reported as Closed Down"
            "closedPermanently" -> title = "Reported as Closed Down"
            "closedUnknown" -> title = "Reported as Closed Down"
            "missing" -> title = "Reported as Missing"
            "moved" -> title = "Reported as Moved"
            "residential" -> title = "Reported as Residential"
            "inaccessible" -> title = "Reported as Inaccessible"
        }
        val body =
            "Thank you for reporting this business as closed down. $reward COIN has been added to your pending total rewards. " +
                    "Once the data you submitted is validated, your eligible pending rewards will be Geodropped to you. " +
                    "Keep on verifying!"
        val dialog = CoinDialog(activity)
        dialog.title = title
        dialog.body = body
        dialog.oneButtonGreen("Okay")
        dialog.setClick { buttonText: String ->
            if (reason == "moved") {
                showClosedButMovedOption(reason, id)
            } else if (reason == "closedPermanently" || reason == "closedUnknown" || reason == "missing") {
                showClosedButNewBusinessOption(reason, id)
            }
            dialog.closeDialog()
        }

        dialog.showDialog()
    }

    /**
     * Forwards a captured image to the current VerifyDialog. The image is dropped if no
     * VerifyDialog has been created yet.
     */
    fun setLocationImage(imageBitmap: Bitmap?) {
        if (verifyDialog != null) {
            verifyDialog!!.setLocationImage(imageBitmap)
        }
    }

}
