package network.xyo.coin.rewardedScans

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import network.xyo.coin.R
import network.xyo.coin.dialogs.LayoutRepo

class RewardedScansLocationsAdapter(context: Context, items: ArrayList<RewardedScanLocation>) : ArrayAdapter<RewardedScanLocation>(context, 0, items) {

    /**
     * -1 means nothing is selected, so no row is highlighted.
     */
    var selectedPosition = -1
    val rowColor = Color.WHITE
    val rowColorSelected = Color.parseColor("#F0F1F4")

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)!!
        val view = convertView ?: LayoutInflater.from(context).inflate(LayoutRepo.itemRewardedScanLocation, parent, false)
        view.findViewById<TextView>(R.id.name)?.text = item.name
        // The comma is always there, even when address or city is empty.
        view.findViewById<TextView>(R.id.description)?.text = "${item.address}, ${item.city}"
        // Set on every call because a recycled row keeps its old background.
        view.setBackgroundColor(if (position == selectedPosition) rowColorSelected else rowColor)
        return view
    }
}
