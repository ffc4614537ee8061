package network.xyo.coin.rewardedScans

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.dialogs.LayoutRepo

class RewardedScansItemsAdapter(context: Context, items: ArrayList<RewardedScanItem>) : ArrayAdapter<RewardedScanItem>(context, 0, items) {

    /**
     * -1 means nothing is selected, so no row is highlighted.
     */
    var selectedPosition = -1
    val rowColor = Color.WHITE
    val rowColorSelected = Color.parseColor("#F0F1F4")

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)!!
        val view = convertView ?: LayoutInflater.from(context).inflate(LayoutRepo.itemRewardedScan, parent, false)
        view.findViewById<TextView>(R.id.name)?.text = item.name
        view.findViewById<TextView>(R.id.description)?.text = item.description
        val image = view.findViewById<ImageView>(R.id.logo)
        // No load is started for an empty image URL.
        if (item.image.isNotEmpty()) Glide.with(context).load(item.image).into(image!!)
        // Every item shows the same reward, taken from settings.
        view.findViewById<TextView>(R.id.amount)?.text = "+${MainApplication.settings.rewardedScanReward}"
        // Set on every call because a recycled row keeps its old background.
        view.setBackgroundColor(if (position == selectedPosition) rowColorSelected else rowColor)
        return view
    }
}
