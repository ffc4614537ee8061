/*
 * Renders each SweepstakeOption as a list row, reusing a recycled view or inflating a new one. It
 * derives a single ended state from the inactive flag or from an endEpoch that is already past.
 * That flag drives the date label, the verb and color of the entry count, a grayscale icon and a
 * faded row. The background then combines selectedPosition with the option's special marker, which
 * gives four possible colors.
 */
package network.xyo.coin.assets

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

import com.bumptech.glide.Glide

import java.util.ArrayList

import network.xyo.coin.R
import network.xyo.coin.dialogs.LayoutRepo

import org.jetbrains.anko.textColorResource

class SweepstakeOptionAdapter(context: Context, sweepstakeOptions: ArrayList<SweepstakeOption>) :
    ArrayAdapter<SweepstakeOption>(context, 0, sweepstakeOptions) {
    /**
     * Index of the highlighted row; a new value shows only when getView runs again for the
     * affected rows.
     */
    var selectedPosition: Int = 0
    /**
     * Background for plain unselected rows; nothing here assigns it, so it stays 0, which is fully
     * transparent.
     */
    var rowColor: Int = 0
        private set
    val rowColorSpecial = Color.parseColor("#FFF8E3")
    val rowColorSelected = Color.parseColor("#F0F1F4")
    val rowColorSelectedSpecial = Color.parseColor("#FFEAAC")

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val sweepstakeOption = getItem(position)!!

        var convertViewLocal = convertView
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertViewLocal == null) {
            convertViewLocal = LayoutInflater.from(context).inflate(LayoutRepo.itemSweepstakeOption, parent, false)
        }
        val convertViewNonull = convertViewLocal!!

        val image = convertViewNonull.findViewById<View>(R.id.logo) as ImageView

        val name = convertViewNonull.findViewById<View>(R.id.name) as TextView?
        name?.text = sweepstakeOption.title

        // endEpoch is compared with System.currentTimeMillis, so it must be in epoch milliseconds;
        // the default of 0 counts as already ended.
        val hasEnded = (sweepstakeOption.inactive || sweepstakeOption.endEpoch < System.currentTimeMillis())

        var dateTxt = "Ends: "
        if (hasEnded) {
            dateTxt = "Ended: "
        }
        dateTxt += sweepstakeOption.endDateLocal

        val description = convertViewNonull.findViewById<View>(R.id.description) as TextView?
        description?.text = dateTxt

        val entries = sweepstakeOption.entries

        // Only exactly one entry takes the singular: 1 gives "You have 1 entry", while 0 gives
        // "You have 0 entries" and an ended option with 3 gives "You had 3 entries".
        var entriesTxt = "entries"
        if (entries == 1L) {
            entriesTxt = "entry"
        }
        var havehas = "have"
        if (hasEnded) {
            havehas = "had"
        }

        val amount = convertViewNonull.findViewById<View>(R.id.amount) as TextView?
        amount?.text = "You $havehas $entries $entriesTxt"
        // The color is set in both branches so that a recycled row returns to the active color.
        amount?.textColorResource = if (hasEnded) R.color.colorButton4 else R.color.colorButton3

        image.setImageDrawable(null)
        Glide.with(context).load(sweepstakeOption.icon).into(image)
        if (hasEnded) {
            // Saturation 0 turns the icon grayscale, and alpha 0.65 fades the whole row to mark it
            // as ended.
            val matrix = ColorMatrix()
            matrix.setSaturation(0F)
            image.colorFilter = ColorMatrixColorFilter(matrix)
            convertViewNonull.alpha = 0.65f
        } else {
            // A transparent tint replaces any grayscale filter left behind by an ended option this
            // recycled view showed before.
            image.setColorFilter(0)
            convertViewNonull.alpha = 1f
        }

        // Special rows keep their own tint whether or not they are selected, and plain rows use
        // the default pair of colors.
        if (position == selectedPosition) {
            if (sweepstakeOption.special) {
                convertViewNonull.setBackgroundColor(rowColorSelectedSpecial)
            } else {
                convertViewNonull.setBackgroundColor(rowColorSelected)
            }
        } else {
            if (sweepstakeOption.special) {
                convertViewNonull.setBackgroundColor(rowColorSpecial)
            } else {
                convertViewNonull.setBackgroundColor(rowColor)
            }
        }

        return convertViewNonull
    }

}
