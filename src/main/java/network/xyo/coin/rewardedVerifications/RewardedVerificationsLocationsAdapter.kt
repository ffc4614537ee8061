package network.xyo.coin.rewardedVerifications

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
import network.xyo.coin.util.FormattingUtil

/**
 * Venue rows for verification. A selectedPosition of -1 means that no row is highlighted.
 */
class RewardedVerificationsLocationsAdapter(context: Context, items: ArrayList<RewardedVerificationLocation>) : ArrayAdapter<RewardedVerificationLocation>(context, 0, items) {

    var selectedPosition = -1
    val rowColor = Color.WHITE
    val rowColorSelected = Color.parseColor("#F0F1F4")

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)!!
        val view = convertView ?: LayoutInflater.from(context).inflate(LayoutRepo.itemRewardeVerificationLocation, parent, false)
        view.findViewById<TextView>(R.id.name)?.text = item.name
        // distance is in meters
        view.findViewById<TextView>(R.id.description)?.text = "${item.address} (${FormattingUtil.format(item.distance / 1609.34, 1)} mi)"
        // A reward of zero or less shows no text rather than "+0".
        view.findViewById<TextView>(R.id.amount)?.text = if (item.reward > 0) "+${item.reward}" else ""
        val icon = view.findViewById<ImageView>(R.id.logo)
        if (item.icon.isNotEmpty()) Glide.with(context).load(item.icon).into(icon!!)
        // The background is set on every bind because a recycled row may still carry the previous
        // highlight. For distance, 1609.34 m make a mile, so 3218.68 m shows as 2.0 mi.
        view.setBackgroundColor(if (position == selectedPosition) rowColorSelected else rowColor)
        return view
    }
}
