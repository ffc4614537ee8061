/*
 * Shows the sentinels shared with this account, fetched fresh from BackendManager each time the
 * dialog starts. onCreate wires the buttons and list adapter, onStart calls showSharingHistory,
 * and the backend callback fills the adapter through updateSharingHistoryList. Tapping a row
 * stores its position as the adapter's selectedPosition and swaps the info button for an active
 * remove button. Removal asks for confirmation, passes the record's beaconId to SharingPresenter
 * and closes the dialog.
 */
package network.xyo.coin.sharing

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import network.xyo.coin.BackendManager
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogSentinelSharingOverviewBinding
import network.xyo.coin.util.info
import org.json.JSONArray
import org.json.JSONObject

class SharingOverviewDialog(val activity: Activity, val presenter: SharingPresenter) : Dialog(activity) {

    private lateinit var binding: DialogSentinelSharingOverviewBinding

    private lateinit var sharingHistoryAdapter: SharingOverviewAdapter
    /**
     * Handed to the adapter as its backing list; handleHistoryClick and the remove confirmation
     * index it by adapter position, so it must hold the same rows in the same order.
     */
    private var sharingHistoryRecords = ArrayList<SharingOverviewRecord>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = DialogSentinelSharingOverviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.closeButton.setOnClickListener{ this.cancel() }
        binding.buttonRemove.setOnClickListener{
            // Acts only after handleRowClick has marked a row as selected; clearSelection turns
            // this flag off again.
            if (binding.buttonRemove.getActive()) {
                handleRemoveClick()
            }
        }
        binding.buttonInfo.setOnClickListener{ contact() }
        binding.buttonNew.setOnClickListener{ addSentinel() }


        this.sharingHistoryAdapter = SharingOverviewAdapter(this.context, this.sharingHistoryRecords)
        binding.sharingHistory.adapter = this.sharingHistoryAdapter
        binding.sharingHistory.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, _ ->
            sharingHistoryAdapter.handleClickColor(adapterView, view)
            handleRowClick(i)
        }
        // The adapter reports a row position, which is looked up in sharingHistoryRecords to open
        // that sentinel's history through the presenter.
        this.sharingHistoryAdapter.setHistoryClickCallback { this.handleHistoryClick(it) }
    }

    override fun onStart() {
        super.onStart()
        showSharingHistory()
    }

    private fun clearSelection() {
        binding.noHistoryMessage.visibility = View.GONE
        binding.sharingHistory.clearChoices()
        this.sharingHistoryAdapter.selectedPosition = -1
        this.sharingHistoryAdapter.notifyDataSetChanged()
        binding.buttonRemove.setActive(false)
        binding.buttonRemove.visibility = View.GONE
        binding.buttonInfo.visibility = View.VISIBLE
    }

    private fun contact() {
        val i = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(MainApplication.settings.urlSentinelSharingInfo)
        )
        this.activity.startActivity(i)
    }

    private fun addSentinel() {
        this.presenter.addSentinelClicked()
        this.cancel()
    }

    private fun handleHistoryClick(position: Int) {
        val record = this.sharingHistoryRecords[position]
        presenter.showSentinelHistory(record)
    }

    private fun handleRowClick(position: Int) {
        this.sharingHistoryAdapter.selectedPosition = position
        binding.buttonRemove.setActive(true)
        binding.buttonRemove.visibility = View.VISIBLE
        binding.buttonInfo.visibility = View.GONE
    }

    private fun handleRemoveClick() {
        AlertDialog.Builder(this.activity)
            .setTitle("Confirm")
            .setMessage("Are you sure you want to remove this SentinelX?")
            .setCancelable(true)
            .setNegativeButton("cancel",DialogInterface.OnClickListener { _, _ -> })
            .setPositiveButton("Okay") { _, _ ->
                val sentinelToRemove = this.sharingHistoryRecords[this.sharingHistoryAdapter.selectedPosition]
                // Only the beaconId of the selected record goes to the presenter; the dialog then
                // closes rather than refreshing the list.
                this.presenter.removeSentinel(sentinelToRemove.beaconId)
                this.cancel()
            }.show()
    }

    private fun showSharingHistory() {
        // The list and selection are reset before the request, so stale rows never show while
        // waiting for the response.
        this.sharingHistoryAdapter.clear()
        clearSelection()
        val payload = JSONObject().put(
            "command", "listSharedSentinels"
        )
        BackendManager.backendRequest(
            "MainMapActivityListSentinels",
            payload,
            fun (e: Exception?, r: JSONObject?) {
                // On failure the error is logged and shown as an alert, and the list stays empty.
                if (e != null) {
                    info("showSharingHistory exception ", e)
                    this.presenter.showGenericAlert("ERROR 2039", e.toString(), "Okay")
                    return
                }
                // A null response or one without a sentinels array leaves the list empty with the
                // no-history message hidden.
                if (r != null) {
                    if (r.has("sentinels")) {
                        val sentinels = r.getJSONArray("sentinels")
                        updateSharingHistoryList(sentinels)
                    }
                }
            }
        )
    }

    private fun updateSharingHistoryList(resultsJSON: JSONArray) {
        this.sharingHistoryAdapter.clear()
        clearSelection()
        // For an empty array the range is 0..-1, so the loop body never runs.
        for (i in 0..(resultsJSON.length() - 1)) {
            // Each element must be a JSON object carrying id and beaconId; getString throws if
            // either key is missing, while total, color, name and type fall back to 0.0, black and
            // empty strings.
            val result = resultsJSON.get(i) as JSONObject
            val id = result.getString("id")
            val total = if (result.has("total")) result.getDouble("total") else 0.toDouble()
            val color = if (result.has("color")) result.getString("color") else "black"
            val name = if (result.has("name")) result.getString("name") else ""
            val type = if (result.has("type")) result.getString("type") else ""
            val beaconId = result.getString("beaconId")
            val sentinel = SharingOverviewRecord(id, type, beaconId, name, color ,total)

            this.sharingHistoryAdapter.add(sentinel)
        }
        // The no-history message appears only when the backend returned zero sentinels.
        if (resultsJSON.length() > 0) {
            binding.noHistoryMessage.visibility = View.GONE
        } else {
            binding.noHistoryMessage.visibility = View.VISIBLE
        }
    }
}
