/*
 * Shows a dialog that lists special offers fetched from the backend, lets the user pick one and,
 * after a confirmation dialog, opens the offer's link in a browser. onCreate must run first,
 * because it inflates the binding and creates the adapter that every later method uses. onStart
 * then requests the offers, and processSpecialOffers refills the list and preselects the first
 * row. specialOffersItems is the list backing the adapter, so a selected position indexes the same
 * offer in both.
 */
package network.xyo.coin.specialOffers

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.google.gson.Gson
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.DialogSpecialOffersBinding
import network.xyo.coin.dialogs.CoinDialog
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

class SpecialOffersDialog(private val activity: Activity) : Dialog(activity) {

    private lateinit var binding: DialogSpecialOffersBinding
    private var specialOffersItems = ArrayList<SpecialOffersItem>()
    private lateinit var specialOffersAdapter: SpecialOffersAdapter

    /**
     * Recolors only the rows currently on screen: it clears every visible child's background, then
     * shades the tapped row. Off-screen rows take their color from the adapter's selectedPosition
     * when they are rebuilt.
     */
    private fun onItemClick(view: AdapterView<*>, v: View, position: Int, id: Long) {
        val listview = view
        val childCount = listview.childCount
        for (i in 0 until childCount) {
            val child = listview.getChildAt(i)
            child.setBackgroundColor(specialOffersAdapter.rowColor)
        }

        // change the color of the clicked row
        v.setBackgroundColor(specialOffersAdapter.rowColorSelected)
        handleRowClick(position)
    }

    /**
     * Records the selection in the adapter and enables the open button. processSpecialOffers also
     * calls it with 0, so the first offer is preselected.
     */
    private fun handleRowClick(position: Int) {
        specialOffersAdapter.selectedPosition = position
        binding.openButton.setActive(true)
    }

    private fun handleOpenButtonClick() {
        val position = specialOffersAdapter.selectedPosition
        specialOffersAdapter.selectedPosition = position
        // Returns silently when the position is past the end of the list, for example
        // selectedPosition 0 with no offers loaded.
        val item = specialOffersItems.getOrNull(position) ?: return
        Lumberjack.log(LogType.openedSpecialOffer, mapOf("title" to item.title))

        val dialog = CoinDialog(activity)
        dialog.setTitle(item.title)
        dialog.setBody(item.info)
        dialog.twoButtonWhiteGreen("Cancel", "Start")
        // Only the Start label launches the offer; any other button just closes the confirmation.
        dialog.setClick { button ->
            if (button == "Start") startSpecialOffer(item)
            dialog.closeDialog()
        }
        dialog.showDialog()
    }

    private fun startSpecialOffer(item: SpecialOffersItem) {
        // Every literal {uid} token in the link is replaced by the user's id. The !! throws if
        // MainApplication.uid is still null.
        val link = item.link.replace("{uid}", MainApplication.uid!!)
        info("opening url $link")

        Lumberjack.log(LogType.startedSpecialOffer, mapOf("title" to item.title))

        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        activity.startActivity(browserIntent)
    }

    fun getSpecialOffers() {
        binding.topText.text = "Loading..."
        binding.progressBar.visibility = View.VISIBLE
        // The adapter is emptied before the request so that stale offers don't stay listed while
        // the new ones load.
        specialOffersAdapter.clear()

        val params = JSONObject()
        params.put("command", "getSpecialOffers")
        BackendManager.backendRequest("getSpecialOffers", params) { exception, response ->
            binding.progressBar.visibility = View.GONE

            if (exception != null) {
                info("getSpecialOffers exception $exception")
                binding.topText.text = "Error loading offers"
            } else {
                // A null response, or one without data, counts as zero offers rather than as an
                // error.
                processSpecialOffers(response)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSpecialOffersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)

        Lumberjack.log(LogType.specialOffersScreenOpened)

        binding.closeButton.setOnClickListener { cancel() }
        binding.openButton.setOnClickListener { handleOpenButtonClick() }
        binding.infoButton.setOnClickListener { openInfoPage() }
        binding.seeAllButton.setOnClickListener { onSeeAllButtonClick() }

        specialOffersAdapter = SpecialOffersAdapter(context, specialOffersItems)
        binding.listview.adapter = specialOffersAdapter

        binding.listview.setOnItemClickListener { view, v, position, id ->
            onItemClick(
                view,
                v,
                position,
                id
            )
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs every time the dialog starts, so reopening it fetches the offers again.
        getSpecialOffers()
    }

    private fun onSeeAllButtonClick() = sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.REVU_OFFERWALL))

    private fun openInfoPage() {
        val link =  MainApplication.settings.urlSpecialOffersInfo
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    fun processSpecialOffers(response: JSONObject?) {
        // Clears the list the adapter also holds, so the add calls below append to an empty list
        // instead of duplicating earlier offers.
        specialOffersItems.clear()

        val specialOffersResponse = ArrayList<SpecialOffersItem>()
        if (response != null && response.has("data")) {
            val data = response.getJSONArray("data")
            val json = data.toString()
            val gson = Gson()
            // Gson maps each element of data to a SpecialOffersItem; any field missing from the
            // JSON keeps its constructor default.
            val sos = gson.fromJson(json, Array<SpecialOffersItem>::class.java)
            specialOffersResponse += sos.toCollection(ArrayList())
        }

        var count = 0
        for (item in specialOffersResponse) {
            count++
            specialOffersAdapter.add(item)
        }

        // With 1 offer the header reads "1 special offer currently available:"; with 3 it reads "3
        // special offers currently available:".
        val s = if (count == 1) "special offer" else "special offers"
        binding.topText.text = "$count $s currently available:"

        // With no offers nothing is selected, and the open button keeps whatever state it had
        // before.
        if (count > 0) handleRowClick(0)
    }
}
