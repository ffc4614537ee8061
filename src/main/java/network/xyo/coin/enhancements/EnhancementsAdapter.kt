/*
 * Binds each EnhancementsItem to a row inflated from LayoutRepo.enhancementsItem, filling in its
 * name, description and logo. Disabled items get a grayscale logo at 65% opacity. Rows are
 * recycled, so the enabled branch resets both and no dimming carries over to another item.
 */
package network.xyo.coin.enhancements

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import network.xyo.coin.R
import network.xyo.coin.dialogs.LayoutRepo

class EnhancementsAdapter(context: Context, enhancementsItems: ArrayList<EnhancementsItem>) :
    ArrayAdapter<EnhancementsItem>(context, 0, enhancementsItems) {

    /**
     * A color int of 0 is fully transparent, so every row shows the list's own background.
     */
    val rowColor = 0

    var selectedPosition = 0
    val rowColorSelected = Color.parseColor("#F0F1F4")

    override fun getView(position: Int, _convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)!!
        // Reuses the recycled row when one is given; otherwise it inflates a new row without
        // attaching it, because the list attaches the row itself.
        val view = _convertView
            ?: LayoutInflater.from(context)
                .inflate(LayoutRepo.enhancementsItem, parent, false)

        view?.findViewById<TextView>(R.id.name)?.apply {
            text = item.title
        }
        view?.findViewById<TextView>(R.id.description)?.apply {
            text = item.description
        }
        val logo = view.findViewById<ImageView>(R.id.logo)!!
        logo.setImageResource(item.image)

        if (item.disabled) {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            logo.colorFilter = ColorMatrixColorFilter(matrix)
            view.alpha = 0.65f
        } else {
            // A transparent tint leaves the image unchanged and replaces any grayscale filter a
            // recycled row still carries.
            logo.setColorFilter(0)
            view.alpha = 1.0f
        }

        view.setBackgroundColor(rowColor)

        return view
    }
}
