/*
 * Shows drop records as list rows with a formatted date and a whole-number amount followed by the
 * coin name, and highlights one row. getView draws the row at selectedPosition with the selected
 * background. handleClickColor repaints the visible children directly when a row is clicked.
 * handleClickColor leaves selectedPosition unchanged, so the highlight getView draws when it
 * rebinds a row follows selectedPosition only.
 */
package network.xyo.coin.drops

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.ArrayList

import network.xyo.coin.R
import network.xyo.coin.util.BrandingUtil

import org.jetbrains.anko.backgroundResource

class DropHistoryAdapter(context: Context, dropRecords: ArrayList<DropRecord>)
    : ArrayAdapter<DropRecord>(context, 0, dropRecords) {

    /**
     * -1 matches no adapter position, so every row gets the plain background until this is set.
     */
    var selectedPosition: Int = -1 // no position selected
    override fun getView(position: Int, convertViewParam: View?, parent: ViewGroup): View {
        var convertViewVar = convertViewParam
        val dropRecord = getItem(position)!!
        // Rows are recycled, and a new one is inflated only when no old view is offered;
        // attachToRoot is false because the list attaches the returned view itself.
        if (convertViewVar == null) {
            convertViewVar = LayoutInflater.from(context)
                    .inflate(R.layout.drop_history_item, parent, false)
        }
        // Uses the default locale; a record at 14:05 on 3 March shows as "Mar 03 2:05 PM".
        val dateFormat = SimpleDateFormat("MMM dd h:mm a")
        val date = dateFormat.format(dropRecord.date)
        val tvDate = convertViewVar!!.findViewById<TextView>(R.id.date)
        tvDate?.text = date
        val tvAmount = convertViewVar.findViewById<TextView>(R.id.amount)
        // "%.0f" rounds to no decimals, so 12.6 shows as "13" followed by the coin name.
        tvAmount?.text= "${String.format("%.0f", dropRecord.amount)} " + BrandingUtil.coinName

        // Both branches set a background because a recycled view may still carry the selected one.
        if (position == selectedPosition) { // selected
            convertViewVar.findViewById<TextView>(R.id.date)?.backgroundResource = R.drawable.drop_history_background_selected
            convertViewVar.findViewById<TextView>(R.id.amount)?.backgroundResource = R.drawable.drop_history_background_selected
        }
        else { // not selected
            convertViewVar.findViewById<TextView>(R.id.date)?.backgroundResource = R.drawable.drop_history_background
            convertViewVar.findViewById<TextView>(R.id.amount)?.backgroundResource = R.drawable.drop_history_background
        }
        return convertViewVar
    }
    fun handleClickColor(parent: AdapterView<*>?, view: View?) {
        // Only the children currently attached to the list are repainted; rows scrolled off are
        // drawn later by getView.
        for (index in 0 until parent!!.childCount) { // deselect all items
            parent.getChildAt(index).findViewById<TextView>(R.id.date)?.backgroundResource = R.drawable.drop_history_background
            parent.getChildAt(index).findViewById<TextView>(R.id.amount)?.backgroundResource = R.drawable.drop_history_background
        }
        view!!.findViewById<TextView>(R.id.date)?.backgroundResource = R.drawable.drop_history_background_selected  // select clicked item
        view.findViewById<TextView>(R.id.amount)?.backgroundResource = R.drawable.drop_history_background_selected
    }
}
