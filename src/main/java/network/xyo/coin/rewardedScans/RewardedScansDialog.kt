/*
 * Runs a non-cancelable rewarded-scan dialog that first lists nearby stores, then the products of
 * a chosen store, and opens the M2MScanSense scanner for a chosen product. onStart parses the
 * presenter's location JSON into the locations list, and each product load fills the items list
 * the same way. The raw JSON arrays are kept alongside, so a row's position also picks the JSON
 * object handed to the scanner. Two SDK listeners split the work: itemsListener answers product
 * requests and scanListener follows a scan and its dismissal. The loadingItems flag ties each
 * product request to one answer. Auto-collect is paused in onStart and resumed in dismiss.
 */
package network.xyo.coin.rewardedScans

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import com.google.gson.Gson
import com.nortafen.m2mss.M2MScanSense
import com.nortafen.m2mss.M2MScanSenseListener
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.AlertGenericBinding
import network.xyo.coin.databinding.DialogRewardedScansBinding
import network.xyo.coin.inmarket.InMarket
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONArray
import org.json.JSONObject

/**
 * The left and right buttons change meaning with showingLocations: "Navigate"/"Info" and
 * "Products" in the store list, "Back" and "Scan" in the product list.
 */
class RewardedScansDialog(val activity: Activity, val presenter: RewardedScansPresenter): Dialog(activity) {

    private lateinit var binding: DialogRewardedScansBinding

    /**
     * Handed to the locations adapter, which the code fills; handleNavigateButtonClick and
     * handleProductsButtonClick index this list by the adapter's selected position.
     */
    private val locations = ArrayList<RewardedScanLocation>()

    private val items = ArrayList<RewardedScanItem>()

    private var showingLocations = true

    /**
     * Raw form of the store list, in the same order as locations, so getJSONObject(position)
     * returns the store at that row.
     */
    private var locationsJson: JSONArray? = null

    /**
     * Raw product array from the last successful load, in the same order as items.
     */
    private var itemsJson: JSONArray? = null

    private var selectedLocationJson: JSONObject? = null

    private var selectedItemJson: JSONObject? = null

    /**
     * True only while a product request is pending; itemsLoaded and itemsListener.onError drop any
     * answer that arrives after it is cleared.
     */
    private var loadingItems = false

    private var scanningItem = false

    /**
     * Remembered so onScanSenseDismissed can reload the products of the store last shown.
     */
    private var lastLoadedLocationId = ""

    private var lastLoadedLocationName = ""

    /**
     * The generic alert currently shown, if any; showGenericAlertBody cancels it before making a
     * new one, so only one is open at a time.
     */
    private var dialog: Dialog? = null

    private lateinit var locationsAdapter: RewardedScansLocationsAdapter

    private lateinit var itemsAdapter: RewardedScansItemsAdapter

    override fun dismiss() {
        // InMarket.waitToShowAd(true) and the ResumeAutoCollect event run after super.dismiss,
        // undoing the pause sent in onStart.
        super.dismiss()
        InMarket.waitToShowAd(true)
        sendEvent(CoinEvent.ResumeAutoCollect())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogRewardedScansBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val window = window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses do not close the dialog, so the close button's cancel() is the way out of
        // it.
        setCancelable(false)
        binding.closeButton.setOnClickListener { cancel() }

        binding.buttonLeft.setOnClickListener { _ -> handleLeftButtonClick() }
        binding.buttonRight.setOnClickListener { _ -> handleRightButtonClick() }

        locationsAdapter = RewardedScansLocationsAdapter(context, locations)
        binding.scanLocationsListview.adapter = locationsAdapter
        binding.scanLocationsListview.setOnItemClickListener { parent, view, position, id ->
            onLocationItemClick(parent, view, position, id)
        }

        itemsAdapter = RewardedScansItemsAdapter(context, items)
        binding.scanItemsListview.adapter = itemsAdapter
        binding.scanItemsListview.setOnItemClickListener { parent, view, position, id ->
            onItemClick(parent, view, position, id)
        }

        // The reward amount is read once, when the view is built.
        binding.scanItemsBottomText.text = "Each successful product scan at this\nlocation earns you ${MainApplication.settings.rewardedScanReward} COIN!"
    }

    override fun onStart() {
        info("rewarded scans on start")
        super.onStart()
        // Each start rebuilds the store list from the presenter and clears any earlier selection,
        // so a reopened dialog always begins on the store view with nothing chosen.
        sendEvent(CoinEvent.PauseAutoCollect())
        locationsAdapter.clear()
        selectNoLocation()
        locationsJson = presenter.getLocationsJson()
        // With null JSON the list stays empty and the header reads "0 Nearby Stores with Product
        // Scans:".
        if (locationsJson != null) {
            val locs = Gson().fromJson(locationsJson.toString(), Array<RewardedScanLocation>::class.java)
            for (l in locs) {
                locationsAdapter.add(l)
            }
        }
        info("locationsAdapter.count ${locationsAdapter.count}")
        locationsAdapter.selectedPosition = -1
        switchToLocationsView()
    }



    // LISTENERS


    private val scanListener = object: M2MScanSenseListener {

        override fun didShowScanner() {
            info("RewardedScansDialog.scanListener didShowScanner")
        }

        override fun onSuccessfulScan(locationId: String?, productJson: JSONObject?) {
            info("RewardedScansDialog.scanListener onSuccessfulScan")
            Lumberjack.log(LogType.rewardedScanCompleted)
        }

        override fun onFailedScan(locationId: String?, productJson: JSONObject?, errorJson: JSONObject?) {
            info("RewardedScansDialog.scanListener onFailedScan $errorJson")
            Lumberjack.log(LogType.rewardedScanFailedToScan)
            handleFailedScan(errorJson)
        }

        // Closing the scanner reloads the product list for the same location, which is why
        // lastLoadedLocationId is kept; loadItems clears the list and shows "Loading..." until
        // products or an error arrive.
        override fun onScanSenseDismissed() {
            info("RewardedScansDialog.scanListener onScanSenseDismissed")
            loadItems(lastLoadedLocationId)
            InMarket.waitToShowAd(true)
        }
    }

    private fun handleFailedScan(errorJson: JSONObject?) {
        var errorMessage = "Scan error try again"
        // Expects the shape {"error":{"error_message":"..."}}; with null JSON or either key
        // absent, the default message is kept.
        if (errorJson != null && errorJson.has("error")) {
            val e = errorJson.getJSONObject("error")
            if (e.has("error_message")) {
                errorMessage = e.getString("error_message")
            }
        }
        info("handleFailedScan: $errorMessage")

        val handler = Handler(Looper.getMainLooper())
        // The alert is posted on the main looper one second later instead of being shown at once.
        handler.postDelayed({showScanErrorAlert(errorMessage)}, 1000)
    }

    /**
     * Reports the answer to one getProducts request; both callbacks unregister this listener, so
     * each request gets at most one handled answer.
     */
    private val itemsListener = object: M2MScanSenseListener {
        override fun onAvailableProducts(locationId: String?, productsJson: JSONArray?) {
            info("SCAN LISTENER RewardedScansDialog.itemsListener.onAvailableProducts")
            itemsLoaded(locationId, productsJson)
        }

        override fun onError(errorJson: JSONObject?) {
            info(" SCAN LISTENER RewardedScansDialog.itemsListener.onError: $errorJson")
            M2MScanSense.unregisterListener(this)
            // An error that comes after the load has finished, or after it was abandoned, leaves
            // the header text unchanged.
            if (loadingItems) {
                loadingItems = false
                binding.topText.text = "No items found"
            }
        }
    }



    // ACTIONS


    private fun handleScanButtonClick() {
        // switchToItemsView sets the position to 0, so with an empty product list 0 > 0 fails and
        // no scanner opens.
        val position = itemsAdapter.selectedPosition
        info("handleScanButtonClick position $position")
        if (items.size > position) {
            selectedItemJson = itemsJson?.getJSONObject(position)
            info("selectedItemJson $selectedItemJson")

            if (selectedLocationJson != null && selectedItemJson != null) {

                scanningItem = true

                // scanListener is registered before the scanner opens, so the scan result and the
                // dismissal reach this dialog.
                M2MScanSense.registerListener(scanListener)
                M2MScanSense.showScanner(activity,
                    selectedLocationJson,
                    selectedItemJson
                )
            }
        }
    }

    /**
     * Handles "Products" in the store view: with no store selected it shows a prompt, otherwise it
     * stores that store's JSON and name and loads its products.
     */
    private fun handleProductsButtonClick() {
        val position = locationsAdapter.selectedPosition
        info("handleProductsButtonClick position $position")
        if (position < 0) {
            val alert = AlertDialog.Builder(activity)
            alert.setCancelable(true)
            alert.setMessage("Select a nearby store to view their available products to scan")
            alert.setPositiveButton("Okay", null)
            alert.create().show()
        }
        else if (locations.size > position) {
            val location = locations[position]
            selectedLocationJson = locationsJson?.getJSONObject(position)
            info("selectedLocationJson $selectedLocationJson")
            lastLoadedLocationName = location.name
            loadItems(location.id.toString())
        }
    }

    private fun dismissGenericAlert(v: View) {
        dialog?.cancel()
    }

    /**
     * Every visible row is reset to the normal colour first. Tapping the selected store again
     * therefore clears both the highlight and the selection, and the left button goes back to
     * "Info".
     */
    private fun onLocationItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        for (i in 0 until parent!!.childCount) {
            val v: View = parent.getChildAt(i)
            v.setBackgroundColor(locationsAdapter.rowColor)
        }

        if (locationsAdapter.selectedPosition != position) {
            view!!.setBackgroundColor(locationsAdapter.rowColorSelected)
            locationsAdapter.selectedPosition = position
            updateLocationButtonText()
        }
        else {
            selectNoLocation()
        }
    }

    /**
     * Unlike stores, tapping the selected product again keeps it selected.
     */
    private fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        for (i in 0 until parent!!.childCount) {
            val v: View = parent.getChildAt(i)
            v.setBackgroundColor(itemsAdapter.rowColor)
        }

        view!!.setBackgroundColor(itemsAdapter.rowColorSelected)
        itemsAdapter.selectedPosition = position
    }







    //HELPERS


    private fun handleRightButtonClick() {
        // "Products" in the store view, "Scan" in the product view.
        if (showingLocations) {
            handleProductsButtonClick()
        }
        else {
            handleScanButtonClick()
        }
    }

    /**
     * In the store view the button navigates when a store is selected and opens the info page
     * otherwise; in the product view it goes back to the stores.
     */
    private fun handleLeftButtonClick() {
        if (showingLocations) {
            if (locationsAdapter.selectedPosition >= 0) {
                handleNavigateButtonClick()
            } else {
                handleInfoButtonClick()
            }
        }
        else {
            switchToLocationsView()
        }
    }

    /**
     * Only the adapter's selection and the button text change here; row colours are reset by the
     * caller's loop.
     */
    private fun selectNoLocation() {
        locationsAdapter.selectedPosition = -1
        updateLocationButtonText()
    }

    private fun updateLocationButtonText() {
        if (locationsAdapter.selectedPosition >= 0) {
            binding.buttonLeft.text = "Navigate"
        }
        else {
            binding.buttonLeft.text = "Info"
        }
    }


    /**
     * Launches Google Maps turn-by-turn with a text query. For example, name "Corner Mart",
     * address "1 Main St", city "Springfield" and zip "12345" give
     * "Corner+Mart,1+Main+St,Springfield,12345".
     */
    private fun handleNavigateButtonClick() {
        Lumberjack.log(LogType.requestedRewardedScansNavigation)
        val location = locations[locationsAdapter.selectedPosition]

        info("navigate button clicked")
        info("location.name ${location.name}")
        info("location.address ${location.address}")
        info("location.city ${location.city}")
        info("location.zip ${location.zip}")
        info("location.lat ${location.lat} location.lon ${location.zip}")

        val url = "${location.name},${location.address},${location.city},${location.zip}".replace(" ", "+")
        info("navigating to address: $url")

        val gmmIntentUri = Uri.parse("google.navigation:q=$url")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps");
        // If Maps is not installed, the intent has no handler and the exception is only logged.
        try {
            activity.startActivity(mapIntent)
        } catch (ex: ActivityNotFoundException) {
            info("handleNavigateButtonClick exception: $ex")
        }
    }

    private fun handleInfoButtonClick() {
        activity.startActivity(Intent(Intent.ACTION_VIEW,
            Uri.parse(MainApplication.settings.urlRewardedScansInfo)))
    }


    // SWITCHING VIEWS


    private fun loadItems(locationId: String) {
        // Sets the header to "Loading..." and clears the product list before the request is sent.
        info("loading items for location $locationId")
        lastLoadedLocationId = locationId
        switchToItemsView()
        getLocationProducts(locationId)
    }


    private fun switchToItemsView() {
        info("rewarded scans setting items view")
        showingLocations = false
        binding.scanLocationsLayout.visibility = View.GONE
        binding.scanItemsLayout.visibility = View.VISIBLE
        binding.topText.text = "Loading..."
        binding.buttonLeft.text = "Back"
        binding.buttonRight.text = "Scan"
        itemsAdapter.clear()
        // Selecting the first product by default lets "Scan" work without a tap when at least one
        // product is loaded.
        itemsAdapter.selectedPosition = 0
    }

    private fun switchToLocationsView() {
        info("rewarded scans setting locations view")
        showingLocations = true
        binding.scanLocationsLayout.visibility = View.VISIBLE
        binding.scanItemsLayout.visibility = View.GONE
        // Pluralises the header: a count of 1 gives "1 Nearby Store with Product Scans:", a count
        // of 3 gives "3 Nearby Stores with Product Scans:".
        val ns = if (locationsAdapter.count == 1) "" else "s"
        binding.topText.text = "${locationsAdapter.count} Nearby Store${ns} with Product Scans:"
        binding.buttonRight.text = "Products"
        updateLocationButtonText()
    }


    // M2M SDK METHODS

    private fun getLocationProducts(locationId: String) {
        // The flag is set before the request, so an answer that comes back at once is still
        // accepted.
        loadingItems = true
        M2MScanSense.unregisterListener(itemsListener)
        M2MScanSense.getProducts(locationId, itemsListener)
    }

    private fun itemsLoaded(location: String?, products: JSONArray?) {
        M2MScanSense.unregisterListener(itemsListener)
        // A repeat or late answer is dropped here, so products are not added twice to the list.
        if (!loadingItems) {
            return
        }
        loadingItems = false
        if (products != null) {
            itemsJson = products
            val items = Gson().fromJson(products.toString(), Array<RewardedScanItem>::class.java)
            for (item in items) {
                itemsAdapter.add(item)
            }
            info("itemsAdapter.count ${itemsAdapter.count}")
            val ns = if (itemsAdapter.count == 1) "" else "s"
            var locName = lastLoadedLocationName
            // Store names longer than 12 characters are cut to the first 12 plus "...". For
            // example, "Grocery Outlet Market" becomes "Grocery Outl...", giving "5 Products to
            // Scan at Grocery Outl...".
            if (locName.length > 12) {
                locName = "${locName.substring(0, 12)}..."
            }
            binding.topText.text = "${itemsAdapter.count} Product${ns} to Scan at ${locName}"
        } else {
            binding.topText.text = "No items found"
        }
    }


    // ALERTS


    fun showGenericAlert(event: CoinEvent.GenericAlert) {
        // Can be called from any thread; the dialog work runs on the activity's UI thread.
        activity.runOnUiThread {
            showGenericAlertBody(event)
        }
    }

    private fun showGenericAlertBody(alert: CoinEvent.GenericAlert) {
        // Nothing is shown while the activity is finishing, and any exception while building the
        // alert is only logged.
        if (!activity.isFinishing) {
            try {
                val binding = AlertGenericBinding.inflate(layoutInflater)
                dialog?.cancel()
                dialog = Dialog(activity)
                dialog?.setContentView(binding.root)
                dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                binding.alertGenericTitle.text = alert.title
                binding.alertGenericBody.text = alert.body
                binding.alertGenericButtonBig.text = alert.button
                dialog?.setCancelable(true)
                binding.alertGenericButtonBig.setOnClickListener {
                    dismissGenericAlert(it)
                }
                // An imageResource of 0 hides the image, as with scan-error alerts.
                if (alert.imageResource == 0) {
                    binding.alertGenericImage.visibility = View.GONE
                } else {
                    binding.alertGenericImage.visibility = View.VISIBLE
                    binding.alertGenericImage.setImageResource(alert.imageResource)
                }
                dialog?.show()
            } catch (e: Exception) {
                info("showGenericAlert exception $e")
            }
        }
    }

    /**
     * Shown through a GenericAlert event with the fixed title "ERROR", an "Okay" button and no
     * image.
     */
    private fun showScanErrorAlert(error: String) {
        sendEvent(CoinEvent.GenericAlert(
            "ERROR",
            error,
            "Okay",
            0
        ))
    }
}
