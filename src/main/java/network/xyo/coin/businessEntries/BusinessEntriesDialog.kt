/*
 * Shows the user's business entries from the backend, lets them filter the list by text and pick
 * one row, and opens a sub-dialog to add a new business. Each time the dialog starts it pauses
 * auto collect and requests entries, and dismissing it resumes auto collect. A successful response
 * is merged into BusinessEntriesCache, copied into returnedLocations, and then
 * populateLocationsListView rebuilds the adapter from returnedLocations using the current search
 * text. The binding and adapter are created in onCreate, which runs before onStart, so
 * getNearbyVenues can use them. Failures are shown to the user as GenericAlert events.
 */
package network.xyo.coin.businessEntries

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import kotlin.math.max
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogBusinessEntriesBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

class BusinessEntriesDialog(private val activity: Activity) : Dialog(activity) {

    /**
     * Assigned in onCreate; touching it before then throws because it is lateinit.
     */
    private lateinit var binding: DialogBusinessEntriesBinding
    private lateinit var locationsAdapter: BusinessEntriesAdapter
    /**
     * Holds at most one add dialog at a time; opening another cancels the previous one first.
     */
    private var businessEntriesAddDialog: BusinessEntriesAddDialog? = null
    /**
     * Only passed to the adapter when it is created; no other code here reads or changes this
     * list.
     */
    private var locations: ArrayList<BusinessEntry> = ArrayList()
    /**
     * The unfiltered entries from the last successful load, used as the source for every filter
     * pass; the adapter gets copies of them.
     */
    private var returnedLocations: ArrayList<BusinessEntry> = ArrayList()

    /**
     * Dialog.cancel() also ends in dismiss(), so the close and cancel buttons resume auto collect
     * as well, matching the pause in onStart.
     */
    override fun dismiss() {
        super.dismiss()
        sendEvent(CoinEvent.ResumeAutoCollect())
    }

    private fun addNewBusinessClicked() {
        Lumberjack.log(LogType.reportNewVenueRequest)

        Lumberjack.log(LogType.reportNewVenueStart)
        // Cancels any earlier add dialog so two cannot be stacked, then passes this dialog to the
        // new one as its second argument.
        businessEntriesAddDialog?.cancel()
        businessEntriesAddDialog = BusinessEntriesAddDialog(activity, this)
        businessEntriesAddDialog!!.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogBusinessEntriesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // The back key and outside touches do not close the dialog; only closeButton and
        // buttonRight do, through cancel().
        setCancelable(false)

        binding.closeButton.setOnClickListener { onCloseClicked(it) }
        binding.buttonLeft.setOnClickListener { openBusinessEntriesInfo(it) }
        binding.buttonRight.setOnClickListener { onCancelClicked(it) }
        binding.pendingRewardsInfo.setOnClickListener { onPendingRewardsInfoClicked(it) }
        binding.pendingRewards.setOnClickListener { onPendingRewardsClicked(it) }
        binding.buttonBottom.setOnClickListener { onAddBusinessClicked(it) }
        binding.searchButton.setOnClickListener { onSearchButtonClicked(it) }

        // Every edit reruns the filter, so the list narrows as the user types; the search button
        // only reveals this field.
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                handleSearchButtonClick()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        binding.searchClear.setOnClickListener { onSearchClearClicked(it) }

        // Starts with the title text showing and the search bar hidden, which is the same state
        // onSearchClearClicked restores.
        binding.topSearchLayout.visibility = View.GONE
        binding.topTextLayout.visibility = View.VISIBLE
        binding.noResults.visibility = View.GONE
        binding.noResults.setOnClickListener { onAddBusinessLinkClicked(it) }

        locationsAdapter = BusinessEntriesAdapter(context, locations)
        binding.venuesListview.adapter = locationsAdapter
        binding.venuesListview.setOnItemClickListener { parent, view, position, id ->
            onVenueItemClicked(parent, view, position, id)
        }
    }

    /**
     * Runs each time the dialog is shown, so every showing pauses auto collect and reloads the
     * list.
     */
    override fun onStart() {
        info("rewarded scans on start")
        super.onStart()
        sendEvent(CoinEvent.PauseAutoCollect())
        getNearbyVenues()
    }

    /**
     * Reloads the list after a new business is added, using the same request as onStart.
     */
    fun busnessAdded() {
        getNearbyVenues()
    }

    private fun openBusinessEntriesInfo(view: View) {
        val browserIntent =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(MainApplication.settings.urlBusinessEntriesInfo)
            )
        activity.startActivity(browserIntent)
    }

    private fun onPendingRewardsInfoClicked(view: View) {
        showPendingRewardsInfo()
    }

    /**
     * Empties both lists and shows loading text before the request, so a failed request leaves an
     * empty list with "Loading..." still shown. The cache's lastTimestamp is sent with the
     * command.
     */
    private fun getNearbyVenues() {
        locationsAdapter.clear()
        returnedLocations.clear()
        binding.topText.text = "Loading..."
        binding.pendingRewards.text = "Loading..."
        val messageData = JSONObject()
        messageData.put("command", "getBusinessEntries")
        messageData.put("timestamp", BusinessEntriesCache.lastTimestamp)
        binding.progressBar.visibility = View.VISIBLE
        BackendManager.backendRequest("getBusinessEntries", messageData) { e: Exception?, address: JSONObject? ->
            binding.progressBar.visibility = View.GONE
            // There are three outcomes: a transport exception shows its text, a success reply is
            // processed, and any other reply shows its "message" or a default text.
            if (e != null) {
                info("getBusinessEntries exception $e")
                sendEvent(
                    CoinEvent.GenericAlert(
                        "ERROR 2023",
                        "$e",
                        "Okay",
                        0
                    )
                )
            } else if (address != null) {
                // A reply without "success", or with it set to false, counts as a failure.
                if (address.has("success") && address.getBoolean("success")) {
                    Lumberjack.log(LogType.getVerificationListSuccess)
                    processNearbyVenues(address)
                } else {
                    var errorMessage = "System error try again later"
                    if (address.has("message")) {
                        errorMessage = address.getString("message")
                    }
                    Lumberjack.log(LogType.getVerificationListError, mapOf("error" to errorMessage))
                    sendEvent(
                        CoinEvent.GenericAlert(
                            "ERROR",
                            errorMessage,
                            "Okay",
                            0
                        )
                    )
                }
            } else {
                val errorMessage = "Invalid server response"
                Lumberjack.log(LogType.getVerificationListError, mapOf("error" to errorMessage))
                sendEvent(
                    CoinEvent.GenericAlert(
                        "ERROR",
                        "$errorMessage try again later",
                        "Okay",
                        0
                    )
                )
            }
        }
    }

    private fun onCloseClicked(view: View) {
        cancel()
    }

    private fun onAddBusinessClicked(view: View) {
        addNewBusinessClicked()
    }

    private fun onCancelClicked(view: View) {
        cancel()
    }

    private fun handleSearchButtonClick() {
        populateLocationsListView()
    }

    /**
     * Resets every visible row to the normal color, then highlights the tapped row. Tapping the
     * row that is already selected clears the selection (selectedPosition -1). childCount only
     * covers rows on screen, so notifyDataSetInvalidated makes the adapter redraw from
     * selectedPosition.
     */
    private fun onVenueItemClicked(
        l: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        val count = l!!.childCount
        for (i in 0 until count) {
            val v = l.getChildAt(i)
            v.setBackgroundColor(locationsAdapter.rowColor)
        }
        if (locationsAdapter.selectedPosition != position) {
            view!!.setBackgroundColor(locationsAdapter.rowColorSelected)
            locationsAdapter.selectedPosition = position
            locationsAdapter.notifyDataSetInvalidated()
        } else {
            selectNoLocation()
            locationsAdapter.notifyDataSetInvalidated()
        }
    }

    private fun onSearchButtonClicked(v: View) {
        binding.topSearchLayout.visibility = View.VISIBLE
        binding.topTextLayout.visibility = View.GONE
        binding.searchInput.requestFocus()
        // Forces the soft keyboard open so the focused search field can be typed into at once.
        val imm =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
    }

    private fun onSearchClearClicked(view: View) {
        // setText also fires afterTextChanged, so the watcher rebuilds the list as well as the
        // explicit call below.
        binding.searchInput.setText("")
        binding.topSearchLayout.visibility = View.GONE
        binding.topTextLayout.visibility = View.VISIBLE
        handleSearchButtonClick()
    }

    /**
     * Rebuilds the adapter from returnedLocations and always clears the selection at the end,
     * because old positions no longer match the new rows.
     */
    private fun populateLocationsListView() {
        val searchString = binding.searchInput.text
        locationsAdapter.clear()
        var hasValues = false
        // An empty query lists every entry. If there are none, it says "None Entered Yet", while a
        // search with no match says "Not Entered Yet".
        if (searchString.length < 1) {
            for (item in returnedLocations) {
                hasValues = true
                val copy: BusinessEntry = item.copy()
                locationsAdapter.add(copy)
            }
            if (hasValues) {
                binding.noResults.visibility = View.GONE
            } else {
                binding.noResults.visibility = View.VISIBLE
                binding.noResultsText.text = "None Entered Yet"
            }
        } else {
            // Spaces, commas, hyphens, colons and apostrophes are removed from the query, the name
            // and the address before a case-sensitive substring test. For example, "Main St"
            // becomes "MainSt" and matches the address "12 Main St, NY" → "12MainStNY", but "main
            // st" does not.
            val query =
                binding.searchInput.text.toString().replace("[ ,\\-:\']".toRegex(), "")
            for (item in returnedLocations) {
                if (item.name.replace("[ ,\\-:\']".toRegex(), "").contains(query) ||
                    item.address.replace("[ ,\\-:\']".toRegex(), "").contains(query)
                ) {
                    hasValues = true
                    val copy: BusinessEntry = item.copy()
                    locationsAdapter.add(copy)
                }
            }
            if (hasValues) {
                binding.noResults.visibility = View.GONE
            } else {
                binding.noResults.visibility = View.VISIBLE
                binding.noResultsText.text = "Not Entered Yet"
            }
        }
        locationsAdapter.notifyDataSetInvalidated()
        selectNoLocation()
    }

    private fun onAddBusinessLinkClicked(v: View) {
        addNewBusinessClicked()
    }

    private fun onPendingRewardsClicked(view: View) {
        showPendingRewardsInfo()
    }

    private fun selectNoLocation() {
        locationsAdapter.selectedPosition = -1
    }

    private fun showPendingRewardsInfo() {
        sendEvent(
            CoinEvent.GenericAlert(
                "Pending Rewards",
                "All rewards earned through Business Entries are initially pending then released to your main balance through Geodrops once the information provided is determined to be valid.",
                "Okay",
                0
            )
        )
    }

    private fun setRewardText(txt: String) {
        binding.pendingRewards.text = "  $txt"
    }

    /**
     * Parses the reply into BusinessEntriesCache, then shows the whole cache, not only the entries
     * in this reply. If "entries" is missing, the outer catch skips parsing, but the count,
     * rewards and list are still updated from the cache.
     */
    private fun processNearbyVenues(messageData: JSONObject) {
        locationsAdapter.clear()
        returnedLocations.clear()
        try {
            val entries = messageData.getJSONArray("entries")
            var i = 0
            val n = entries.length()
            while (i < n) {
                try {
                    val businessBriefJSON = entries[i] as JSONObject
                    // Items without name, address and timestamp are ignored. A malformed item is
                    // logged and skipped without stopping the loop.
                    if (businessBriefJSON.has("name") && businessBriefJSON.has("address") && businessBriefJSON.has(
                            "timestamp"
                        )
                    ) {
                        val entry = BusinessEntry()
                        entry.name = businessBriefJSON.getString("name")
                        entry.address = businessBriefJSON.getString("address")
                        BusinessEntriesCache.entries.add(entry)
                        // Keeps the newest timestamp seen. For example, with a cached 100 and
                        // items at 150 and 120, the result is 150, and it never moves backwards.
                        BusinessEntriesCache.lastTimestamp = max(
                            BusinessEntriesCache.lastTimestamp,
                            businessBriefJSON.getLong("timestamp")
                        )
                    }
                } catch (e: java.lang.Exception) {
                    info("processNearbyVenues item exception: $e")
                }
                ++i
            }
        } catch (e: java.lang.Exception) {
            info("processNearbyVenues exception: $e")
        }
        for (c in BusinessEntriesCache.entries) {
            returnedLocations.add(c)
        }
        info("processNearbyVenues BusinessEntriesCache.lastTimestamp = " + BusinessEntriesCache.lastTimestamp)
        // Exactly one entry gives "business"; zero or two or more give "businesses".
        val s = if (returnedLocations.size == 1) "business" else "businesses"
        binding.topText.text = "" + returnedLocations.size + " " + s + " entered for 10011:"
        // A missing or non-numeric pendingRewardsTotal falls back to showing "0 COIN".
        try {
            val amount = messageData.getDouble("pendingRewardsTotal")
            setRewardText(FormattingUtil.format(amount) + " COIN")
        } catch (e: java.lang.Exception) {
            info("processNearbyVenues pending rewards exception: $e")
            setRewardText("0 COIN")
        }
        populateLocationsListView()
    }

    /**
     * Passes the captured image to the open add dialog; does nothing if none has been opened.
     */
    fun imageCaptured() {
        businessEntriesAddDialog?.imageCaptured()
    }
}
