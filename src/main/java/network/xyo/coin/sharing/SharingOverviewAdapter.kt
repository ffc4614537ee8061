package network.xyo.coin.sharing

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import network.xyo.coin.R
import network.xyo.coin.dialogs.LayoutRepo
import network.xyo.coin.util.FormattingUtil

/**
 * Rows of the shared sentinels list; a row's history icon opens that sentinel's earnings.
 */
class SharingOverviewAdapter(context: Context, records: ArrayList<SharingOverviewRecord>) : ArrayAdapter<SharingOverviewRecord>(context, 0, records) {

    /**
     * A value of -1 means that no row is highlighted.
     */
    var selectedPosition = -1
    private val rowColor = Color.WHITE
    private val rowColorSelected = Color.parseColor("#F0F1F4")
    private var historyClickCallback: ((position: Int) -> Unit)? = null

    fun setHistoryClickCallback(callback: (position: Int) -> Unit) {
        historyClickCallback = callback
    }

    /**
     * Only the rows currently on screen are recoloured. selectedPosition is not changed here, so
     * recycled rows follow whatever getView is told.
     */
    fun handleClickColor(adapterView: AdapterView<*>, view: View) {
        for (i in 0 until adapterView.childCount) {
            adapterView.getChildAt(i).setBackgroundColor(rowColor)
        }
        view.setBackgroundColor(rowColorSelected)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val record = getItem(position)!!
        val view = convertView ?: LayoutInflater.from(context).inflate(LayoutRepo.itemSharingOverview, parent, false)
        val icon = view.findViewById<ImageView>(R.id.logo)!!
        // NFC cards always show their own icon. Other types are looked up by colour. The click
        // listener is set again on each bind, so a recycled row reports its current position.
        icon.setImageResource(if (record.type == "nfc") R.drawable.sentinel_nfc else SharingSentinelUtil.getIconResource(record.color))
        // the sentinel's icon opens its earnings history
        icon.setOnClickListener { historyClickCallback?.invoke(position) }
        view.findViewById<TextView>(R.id.name)?.text = record.name
        view.findViewById<TextView>(R.id.description)?.text = FormattingUtil.format(record.amount)
        view.setBackgroundColor(if (position == selectedPosition) rowColorSelected else rowColor)
        return view
    }
}
