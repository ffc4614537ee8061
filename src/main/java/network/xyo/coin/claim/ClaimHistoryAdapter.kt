/*
 * Binds ClaimHistoryItem rows to list entries: for each position it reuses or inflates the
 * claim-history row layout, then fills the day, area-count and formatted amount text views.
 */
package network.xyo.coin.claim

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import network.xyo.coin.R
import network.xyo.coin.dialogs.LayoutRepo
import network.xyo.coin.util.FormattingUtil

class ClaimHistoryAdapter(context: Context, items: ArrayList<ClaimHistoryItem>) : ArrayAdapter<ClaimHistoryItem>(context, 0, items) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)!!
        // A recycled row is reused as is; all three text fields are overwritten below, so no value
        // from its earlier item remains.
        val finalView: View = convertView
                ?: LayoutInflater.from(context).inflate(LayoutRepo.itemClaimHistory, parent, false)
        // The ?. calls skip any id the inflated layout lacks instead of throwing.
        var tv = finalView.findViewById<TextView>(R.id.day)
        tv?.text = item.day.toString()
        tv = finalView.findViewById(R.id.areas)
        tv?.text = item.areas.toString()
        tv = finalView.findViewById(R.id.amount)
        tv?.text = FormattingUtil.format(item.amount)
        return finalView
    }

}
