/*
 * Shows the user's past geodrops as fetched from the backend, and lets them recall one, start a
 * new drop, open an info link or toggle background scanning. onCreate wires the view binding and
 * click listeners and builds the adapter over dropRecords, and onStart requests a fresh list each
 * time the dialog is shown. Both the list response and the recall response go through
 * updateDropHistoryList, which rebuilds the rows and resets the selection. The adapter's
 * selectedPosition decides whether the recall button or the info button is visible. The background
 * scanning toggle reads and writes a flag on MainApplication, and turning it on requires
 * background location permission.
 */
package network.xyo.coin.drops

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.AlertPermissionsGeodropAlertBinding
import network.xyo.coin.databinding.DialogGeodropHistoryBinding
import network.xyo.coin.permissions.PermissionsBoss
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import network.xyo.coin.util.showAlert
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Date

class GeodropHistoryDialog(val activity: Activity, val presenter: DropsPresenter) : Dialog(activity), KoinComponent {

    private lateinit var binding: DialogGeodropHistoryBinding
    private val permissionsBoss by inject<PermissionsBoss>()
    /**
     * handleRecallDrop indexes this list by the adapter's selected position, so it must hold the
     * same rows the adapter shows.
     */
    private var dropRecords = arrayListOf<DropRecord>()
    private lateinit var dropHistoryAdapter: DropHistoryAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogGeodropHistoryBinding.inflate(layoutInflater)
        setContentView(
            binding.root
        )
        val window = window
        if (window != null) {
            // A fully transparent background, so only the inflated layout's own drawing shows
            // around the content.
            window.setBackgroundDrawable(ColorDrawable(0))
        }

        setCancelable(true)

        binding.closeButton.setOnClickListener {
            cancel()
        }

        binding.buttonNew.setOnClickListener {
            presenter.handleNewDropButtonClicked()
            cancel()
        }

        binding.buttonRecall.setOnClickListener {
            // This button is only visible after a row click has set selectedPosition, because
            // clearSelection hides it again whenever the selection resets to -1.
            handleRecallDrop(dropHistoryAdapter.selectedPosition)
        }

        binding.buttonInfo.setOnClickListener {
            val uri = Uri.parse(MainApplication.settings.urlGeodropInfo)
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }

        binding.backgroundScanningCheckbox.setOnClickListener {
            handleBackgroundScanningClick()
        }

        binding.backgroundScanningText.setOnClickListener {
            handleBackgroundScanningClick()
        }

        binding.backgroundScanningInfo.setOnClickListener {
            handleBackgroundScanninInfo()
        }

        updateBackgroundScanningCheckbox()

        // The adapter is created after the listeners that use it, which works because those
        // listeners read it only when clicked, after onCreate has finished.
        dropHistoryAdapter = DropHistoryAdapter(context, dropRecords)
        binding.dropHistory.adapter = dropHistoryAdapter
        binding.dropHistory.setOnItemClickListener { parent, view, position, id ->
            dropHistoryAdapter.handleClickColor(parent, view)
            handleRowClick(position)
        }
    }

    override fun onStart() {
        super.onStart()

        // The message stays hidden while the request runs, and updateDropHistoryList decides
        // whether to show it.
        binding.noDropsMessage.visibility =  View.GONE
        showDropHistory()
    }

    /**
     * The stored position is what the recall button later uses to look up the record to recall.
     */
    private fun handleRowClick(position: Int) {
        dropHistoryAdapter.selectedPosition = position
        binding.buttonRecall.visibility = View.VISIBLE
        binding.buttonInfo.visibility = View.GONE
    }

    /**
     * A selectedPosition of -1 means no row is selected, and notifyDataSetChanged redraws the rows
     * so any highlight is removed.
     */
    private fun clearSelection() {
        binding.dropHistory.clearChoices()
        dropHistoryAdapter.selectedPosition = -1
        dropHistoryAdapter.notifyDataSetChanged()
        binding.buttonRecall.visibility = View.GONE
        binding.buttonInfo.visibility = View.VISIBLE
    }

    private fun handleRecallDrop(position: Int) {
        // The record is read before clearSelection resets the position to -1, because reading it
        // afterwards would look up index -1.
        val existingRecord = dropRecords.get(position)

        clearSelection()

        val json = JSONObject().put("command", "recallDrop")
        json.put("id", existingRecord.id)
        // On an error the callback shows the alert and stops. Otherwise it asks for nearby drops
        // to be refreshed, rebuilds the list only if "drops" is present, and reports the amounts
        // to the presenter only when both "amount" and "xyoCollected" are present.
        BackendManager.backendRequest("MainMapActivityRecallDrop", json) { e, data ->
            if (e != null) {
                info("handleRecallDrop exception ", e)
                presenter.showGenericAlert("ERROR 2026", e.toString(), "Okay")
                return@backendRequest
            }
            sendEvent(CoinEvent.NeedNearbyDrops())
            if (data != null && data.has("drops")) {
                val results = data.getJSONArray("drops")
                updateDropHistoryList(results)
            }
            if (data != null && data.has("amount") && data.has("xyoCollected")) {
                val amount = data.getDouble("amount")
                val xyoCollected = data.getDouble("xyoCollected")
                presenter.recalledDrop(amount, xyoCollected)
            }
        }

    }


    private fun updateBackgroundScanningCheckbox() {
        if (MainApplication.geodropNearbyAlert) {
            binding.backgroundScanningCheckbox.setImageResource(R.drawable.checked_box)
        } else {
            binding.backgroundScanningCheckbox.setImageResource(R.drawable.unchecked_box)
        }
    }

    private fun handleBackgroundScanningClick() {

        // Only switching the flag on is gated: with the flag false and no background permission,
        // the notice is shown and the flag stays false, while switching it off always goes
        // through.
        if (!MainApplication.geodropNearbyAlert) {
            if (!MainApplication.backgroundLocationPermissionApproved) {
                showAlwaysLocationOffNotice()
                return
            }
        }

        MainApplication.geodropNearbyAlert = !MainApplication.geodropNearbyAlert
        updateBackgroundScanningCheckbox()
    }

    /** The user attempted to toggle Background Scanning but didn't have
     * Always Location enabled. Let them know about this.
     */
    private fun showAlwaysLocationOffNotice() {
        // Nothing is shown when the activity is finishing, since a dialog needs a live activity
        // window.
        val ctx = activity
        if (ctx.isFinishing) {
            return
        }

        val alertBinding = AlertPermissionsGeodropAlertBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(alertBinding.root)
        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(ColorDrawable(0))
        }
        dialog.setCancelable(true)

        alertBinding.buttonDeny.setOnClickListener {
            dialog.cancel()
        }

        alertBinding.buttonAccept.setOnClickListener() {
            // Accepting only requests the permission and does not switch the flag on, so the user
            // has to tap the checkbox again once the permission is granted.
            permissionsBoss.requestBackgroundLocationPermission(activity)
            dialog.cancel()
        }

        dialog.show()

    }


    private fun handleBackgroundScanninInfo() {
        showAlert(
            "Background Scanning",
            "Never miss out when you're nearby a Geodrop, but the app isn't in the foreground. Use Background Scanning to get notified when you're close to a Geodrop. This feature requires notifications and Always Location.",
            "Okay",
            0,
            sendEvent
        )
    }


    private fun showDropHistory() {
        // The callback hides the progress bar before it checks for an error, so the bar goes away
        // on both success and failure.
        binding.progressBar.visibility = View.VISIBLE
        dropHistoryAdapter.clear()
        clearSelection()
        val json = JSONObject().put("command", "listDrops")
        BackendManager.backendRequest("MainMapActivityListDrops", json) { e, data ->
            binding.progressBar.visibility = View.GONE

            if (e != null) {
                info("showDropHistory exception ", e)
                presenter.showGenericAlert("ERROR 2027", e.toString(), "Okay")
                return@backendRequest
            }
            if (data != null && data.has("drops")) {
                val results = data.getJSONArray("drops")
                updateDropHistoryList(results)
            }
        }
    }


    private fun updateDropHistoryList(results: JSONArray) {
        dropHistoryAdapter.clear()
        clearSelection()

        // When the array is empty the range 0..-1 has no values, so no rows are added and only the
        // empty message is shown. With three drops, x takes the values 0, 1 and 2.
        for (x in 0..(results.length() - 1)) {
            // An element that is not a JSONObject makes this cast throw, and a missing key makes
            // the get calls below throw JSONException.
            val a = results.get(x) as JSONObject
            val date = a.getLong("droppedEpoch")
            val amount = a.getDouble("amount")
            val id = a.getString("id")

            // Date(long) takes milliseconds since the epoch, so droppedEpoch must be in
            // milliseconds or the date will show as early 1970.
            val date2 = Date(date)
            dropHistoryAdapter.add(DropRecord(date2, amount, id))
        }


        if (results.length() > 0) {
            binding.noDropsMessage.visibility = View.GONE
        } else {
            binding.noDropsMessage.visibility = View.VISIBLE
        }
    }


}
