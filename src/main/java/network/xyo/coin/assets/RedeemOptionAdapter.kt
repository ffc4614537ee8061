/*
 * Binds each RedeemOption in the backing list to a list row, reusing a recycled view when one is
 * offered and inflating a new one otherwise. getView fills in the title and description, picks the
 * price line from the option's state, and starts an asynchronous Glide load for the logo. It then
 * paints the background from selectedPosition, so callers move the highlight by changing that
 * field.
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

import java.util.ArrayList

import network.xyo.coin.R
import network.xyo.coin.dialogs.LayoutRepo
import network.xyo.coin.util.BrandingUtil
import network.xyo.coin.util.FormattingUtil

class RedeemOptionAdapter(context: Context, redeemOptions: ArrayList<RedeemOption>) :
    ArrayAdapter<RedeemOption>(context, 0, redeemOptions) {
    /**
     * Index of the row drawn with rowColorSelected, defaulting to the first row; a new value shows
     * only when getView runs again for the affected rows.
     */
    var selectedPosition: Int = 0
    /**
     * Background for unselected rows; nothing in this class assigns it, so it stays 0, which as an
     * ARGB int is fully transparent.
     */
    var rowColor: Int = 0
        private set
    val rowColorSelected = Color.parseColor("#F0F1F4")

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // The !! asserts that the list holds no null entry at this position.
        val redeemOption = getItem(position)!!

        var convertViewLocal = convertView
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertViewLocal == null) {
            // attachToRoot is false because the list view, not the inflater, attaches the row to
            // parent.
            convertViewLocal = LayoutInflater.from(context).inflate(LayoutRepo.itemRedeemOption, parent, false)
        }
        val convertViewNonull = convertViewLocal!!

        val image = convertViewNonull.findViewById<View>(R.id.logo) as ImageView

        val name = convertViewNonull.findViewById<View>(R.id.name) as TextView?
        name?.text = redeemOption.title

        val description = convertViewNonull.findViewById<View>(R.id.description) as TextView?
        description?.text = redeemOption.description

        // The price text follows a fixed order: comingSoon overrides everything, the option whose
        // id is "xyo" shows a minimum followed by "+", and every other option shows its exact
        // xyoCost.
        if (redeemOption.comingSoon) {
            val amount = convertViewNonull.findViewById<View>(R.id.amount) as TextView?
            amount?.text = "Coming Soon!"
        } else if (redeemOption.id == "xyo") {
            val amount = convertViewNonull.findViewById<View>(R.id.amount) as TextView?
            amount?.text = "" + FormattingUtil.format(redeemOption.minXyo, 0) + "+ ${BrandingUtil.coinName}"
        } else {
            val amount = convertViewNonull.findViewById<View>(R.id.amount) as TextView?
            amount?.text = "" + FormattingUtil.format(redeemOption.xyoCost, 0) + " ${BrandingUtil.coinName}"
        }

        // Clearing the image first keeps a recycled row from showing the previous option's logo
        // while Glide loads the new one.
        image.setImageDrawable(null)
        Glide.with(context).load(redeemOption.imageUrl).into(image)
        // Both branches set a color, so a recycled row never keeps a stale highlight.
        if (position == selectedPosition) {
            convertViewNonull.setBackgroundColor(rowColorSelected)
        } else {
            convertViewNonull.setBackgroundColor(rowColor)
        }
        return convertViewNonull
    }

}
