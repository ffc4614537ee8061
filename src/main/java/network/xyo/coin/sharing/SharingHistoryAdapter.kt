package network.xyo.coin.sharing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import network.xyo.coin.R
import network.xyo.coin.dialogs.LayoutRepo
import network.xyo.coin.util.FormattingUtil
import java.text.SimpleDateFormat
import java.util.Locale

class SharingHistoryAdapter(context: Context, records: ArrayList<SharingHistoryRecord>) : ArrayAdapter<SharingHistoryRecord>(context, 0, records) {

    /**
     * The pattern gives a short month name, the day and the year in the device locale.
     * SimpleDateFormat is not thread-safe, so this instance belongs to the UI thread.
     */
    private val dateFormat = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val record = getItem(position)!!
        val view = convertView ?: LayoutInflater.from(context).inflate(LayoutRepo.itemSharingHistory, parent, false)
        view.findViewById<TextView>(R.id.date)?.text = dateFormat.format(record.date)
        view.findViewById<TextView>(R.id.amount)?.text = FormattingUtil.format(record.amount)
        return view
    }
}
