/*
 * Renders redeem history rows. Each row gets a title, a formatted date, an uppercase status, a
 * cost with the coin name and a logo loaded through Glide, and the row at selectedPosition is
 * highlighted. Views passed in as convertView are reused, so every field and the background are
 * reset on each getView call.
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
import network.xyo.coin.util.BrandingUtil
import network.xyo.coin.util.FormattingUtil
import java.text.SimpleDateFormat
import java.util.Date

class RedeemHistoryAdapter(
    context: Context,
    redeemHistoryItems: ArrayList<RedeemHistoryItem>
) : ArrayAdapter<RedeemHistoryItem>(context, 0, redeemHistoryItems) {

    val rowColor = Color.TRANSPARENT
    val rowColorSelected = Color.parseColor("#F0F1F4")
    /**
     * Defaults to 0, so the first row is highlighted. Changing it doesn't redraw rows by itself;
     * the new value shows on the next getView.
     */
    var selectedPosition: Int = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)!!
        // Check if an existing view is being reused, otherwise inflate the view
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutRepo.itemRedeemHistory, parent, false)
        }

        val itemLogo = view!!.findViewById<ImageView>(R.id.logo)!!
        val itemName = view!!.findViewById<TextView>(R.id.name)
        itemName?.let { it.text = item.title }
        // The pattern gives a short month name, a two-digit day and a four-digit year, in the
        // default locale and time zone, with epoch read as milliseconds.
        val date = SimpleDateFormat("MMM dd yyyy").format(Date(item.epoch))
        val itemDate = view!!.findViewById<TextView>(R.id.date)
        itemDate?.let { it.text = date }
        val itemState = view!!.findViewById<TextView>(R.id.state)
        itemState?.let { it.text = "Status: ${item.state.uppercase()}" }
        val cost = view!!.findViewById<TextView>(R.id.amount)
        cost?.let { it.text = FormattingUtil.format(item.xyoCost, 0) + " ${BrandingUtil.coinName}" }
        // Clears the image first so a recycled view doesn't show the previous row's logo while
        // Glide loads.
        itemLogo.setImageDrawable(null)
        Glide.with(context)
            .load(item.imageUrl)
            .into(itemLogo)

        // Both branches set the color because a recycled view keeps the background of the row it
        // showed before.
        if(position == selectedPosition){
            view.setBackgroundColor(rowColorSelected)
        }
        else{
            view.setBackgroundColor(rowColor)
        }

        return view
    }
}
