package network.xyo.coin.businessEntries

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import java.util.ArrayList

import network.xyo.coin.R
import network.xyo.coin.dialogs.LayoutRepo

/**
 * Inflates rows itself (resource id 0 passed to the super constructor), so getView must always
 * return a non-null view.
 */
class BusinessEntriesAdapter(context: Context, arrayItems: ArrayList<BusinessEntry>)
    : ArrayAdapter<BusinessEntry>(context, 0, arrayItems) {
    /**
     * Zero is fully transparent, so unselected rows show whatever is behind the list.
     */
    var rowColor: Int // row color
        private set
    val rowColorSelected: Int // row color for selected
    /**
     * Starts at 0, so the first row is highlighted until another position is chosen.
     */
    var selectedPosition: Int // currently selected position

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var convertView = convertView

        // Get the data item for this position
        val item = getItem(position)!!

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the layout params without adding the
            // row to the list twice.
            convertView = LayoutInflater.from(context).inflate(LayoutRepo.itemBusinessEntry, parent, false)
        }

        // Lookup view for data population
        val logo = convertView!!.findViewById<ImageView>(R.id.logo)
        val name = convertView.findViewById<TextView>(R.id.name)
        val description = convertView.findViewById<TextView>(R.id.description)
        // Safe calls let a layout without these ids render without crashing.
        name?.text = item.name
        description?.text = item.address

        // set row color
        if (position == selectedPosition) {
            // Both branches set the colour because recycled views keep the previous row's
            // background.
            convertView.setBackgroundColor(rowColorSelected)
        } else {
            convertView.setBackgroundColor(rowColor)
        }

        // Return the completed view to render on screen
        return convertView
    }

    init {
        rowColor = 0
        rowColorSelected = Color.parseColor("#F0F1F4")
        selectedPosition = 0
    }
}
