/*
 * Turns a list of TopGeomine entries into list rows that show a formatted timestamp and the amount
 * followed by " COIN". getView reuses the recycled row when one is given, otherwise it inflates
 * LayoutRepo.itemTopGeomine, and then it fills the two text views and paints the background with
 * rowColor.
 */
package network.xyo.coin.assets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import java.text.SimpleDateFormat
import network.xyo.coin.R
import network.xyo.coin.dialogs.LayoutRepo
import network.xyo.coin.util.FormattingUtil

class TopGeomineAdapter(context: Context, topGeomines: ArrayList<TopGeomine>) :
    ArrayAdapter<TopGeomine>(context, 0, topGeomines) {
    /**
     * Starts at 0, which is fully transparent, and only this class can change it.
     */
    var rowColor = 0
        private set

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The !! assumes position lies inside the list given to the adapter.
        val geomine = getItem(position)!!
        val view = convertView ?: LayoutInflater.from(context).inflate(
            LayoutRepo.itemTopGeomine,
            parent,
            false
        )

        // Month-day-year with 12-hour time and an AM/PM marker, in the default locale and time
        // zone.
        val formatter : SimpleDateFormat = SimpleDateFormat("MM-dd-yyyy h:mm a")
        val date = formatter.format(geomine.date)

        // With ?., a row layout that has no view with this id is left unchanged, and no error is
        // raised.
        view.findViewById<TextView>(R.id.date)?.text = date
        view.findViewById<TextView>(R.id.amount)?.text = FormattingUtil.format(geomine.amount) + " COIN"
        view.setBackgroundColor(rowColor)
        return view
    }

}
