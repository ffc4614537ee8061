/*
 * Each CollectedAsset is bound to a row inflated from LayoutRepo.collectedAssetItem. The row shows
 * the asset name, the collected amount rounded to the asset's decimal places, and the image from
 * its info, loaded with Glide. The row at selectedPosition gets a fixed light background and every
 * other row gets rowColor. Taps on the info and history buttons pass the row position to callbacks
 * registered through the two setters.
 */
package network.xyo.coin.assets

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import network.xyo.coin.R
import network.xyo.coin.dialogs.LayoutRepo

import org.jetbrains.anko.sdk27.coroutines.onClick

// List adapter showing each collected asset with its logo, name and amount
class CollectedAssetAdapter(context: Context, collectedAssets: ArrayList<CollectedAsset>) :
    ArrayAdapter<CollectedAsset>(context, 0, collectedAssets) {

    /**
     * Defaults to 0, so the first row starts highlighted; a change shows only on rows bound by
     * getView afterwards.
     */
    var selectedPosition: Int = 0
    /**
     * The setter is private and nothing here assigns it, so it stays 0, a transparent color int.
     */
    var rowColor: Int = 0
        private set
    val rowColorSelected: Int = Color.parseColor("#F0F1F4")

    /**
     * Null until setInfoClickCallback runs, and the safe call turns earlier taps into no-ops.
     */
    private var infoClickCallback: ((Int) -> Unit)? = null
    private var historyClickCallback: ((Int) -> Unit)? = null

    override fun getView(position: Int, convertViewToRecycle: View?, parent: ViewGroup): View {
        // Get the data item for this position
        val collectedAsset = getItem(position)!!

        // Check if an existing view is being reused, otherwise inflate the view
        var convertView = convertViewToRecycle
        // Recycled rows are reused as they are, so every view below is reset on each bind.
        if (convertView == null) {
            convertView =
                LayoutInflater.from(context).inflate(LayoutRepo.collectedAssetItem, parent, false)
        }

        // Lookup view for data population
        val ivLogo = convertView!!.findViewById<ImageView>(R.id.logo)!!
        val tvName = convertView.findViewById(R.id.name) as TextView?
        tvName?.text = collectedAsset.asset
        // The format is built from decimalPlaces: 2 with collected 3.14159 gives "%.2f" and shows
        // "3.14".
        val tvAmount = convertView.findViewById(R.id.amount) as TextView?
        tvAmount?.text =
            String.format("%." + collectedAsset.info.decimalPlaces + "f", collectedAsset.collected)

        val logoView: ImageView = ivLogo

        // Clearing first keeps a recycled row from showing the previous asset's logo while Glide
        // loads.
        logoView.setImageDrawable(null)

        Glide.with(context)
            .load(collectedAsset.info.image)
            .into(logoView)

        // Highlight the selected row
        if (position == selectedPosition) {
            convertView.setBackgroundColor(rowColorSelected)
        } else {
            // Both branches set a color so a recycled row never keeps an old highlight.
            convertView.setBackgroundColor(rowColor)
        }

        val infoButton = convertView.findViewById<ImageView>(R.id.button_asset_info)!!
        // The listener is replaced on every bind, so it captures this row's current position.
        infoButton.onClick { infoClickCallback?.invoke(position) }

        val historyButton = convertView.findViewById<ImageView>(R.id.button_asset_history)!!
        historyButton.onClick { historyClickCallback?.invoke(position) }

        if (collectedAsset.asset == "xyo") {
            historyButton.visibility = View.VISIBLE
        } else {
            // INVISIBLE, unlike GONE, keeps the button's space so rows stay aligned.
            historyButton.visibility = View.INVISIBLE
        }

        // Return the completed view to render on screen
        return convertView
    }

    /**
     * A later call replaces the earlier callback.
     */
    fun setHistoryClickCallback(callback: (Int) -> Unit) {
        historyClickCallback = callback
    }

    fun setInfoClickCallback(callback: (Int) -> Unit) {
        infoClickCallback = callback
    }
}
