/*
 * Renders each special offer as a list row with its title, a reward line and an icon loaded by
 * Glide, and shades the row whose index equals selectedPosition. The dialog sets selectedPosition,
 * and it reads rowColor and rowColorSelected when it recolors the visible rows itself.
 */
package network.xyo.coin.specialOffers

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

class SpecialOffersAdapter(context: Context, specialOffersItems: ArrayList<SpecialOffersItem>) :
    ArrayAdapter<SpecialOffersItem>(context, 0, specialOffersItems) {
    val rowColor = Color.TRANSPARENT
    val rowColorSelected = Color.parseColor("#F0F1F4")
    /**
     * Index of the highlighted row. It starts at 0 to match the dialog's preselection of the first
     * offer, and it only reaches a row when getView next builds that row.
     */
    var selectedPosition = 0

    override fun getView(position: Int, convertViewIn: View?, parent: ViewGroup): View {
        val item = getItem(position)

        // A recycled row may arrive here, so every field below is overwritten on each call and is
        // never only set when absent.
        val convertView =
            convertViewIn
                ?: LayoutInflater.from(context).inflate(LayoutRepo.itemSpecialOffer, parent, false)

        convertView.findViewById<TextView>(R.id.name)!!.text = item!!.title
        convertView.findViewById<TextView>(R.id.description)!!.text =
            "Earn ${FormattingUtil.format(item.reward, 0)} COIN"
        val icon = convertView.findViewById<ImageView>(R.id.icon)
        // Cleared before loading so that a recycled row doesn't briefly show the previous offer's
        // icon while Glide fetches the new one.
        icon!!.setImageDrawable(null)

        Glide.with(context).load(item.imageUrl).into(icon)

        if (position == selectedPosition) {
            convertView.setBackgroundColor(rowColorSelected)
        } else {
            convertView.setBackgroundColor(rowColor)
        }
        return convertView
    }
}
