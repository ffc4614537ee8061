package network.xyo.coin.rewardedTasks

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import network.xyo.coin.R
import network.xyo.coin.dialogs.LayoutRepo

class RewardedTasksAdapter(context: Context, items: ArrayList<RewardedTasksItem>) : ArrayAdapter<RewardedTasksItem>(context, 0, items) {

    /**
     * Starts at 0, so the first row is highlighted before any selection, unlike the -1 of the
     * other adapters.
     */
    var selectedPosition = 0
    val rowColor = Color.WHITE
    val rowColorSelected = Color.parseColor("#F0F1F4")

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)!!
        val view = convertView ?: LayoutInflater.from(context).inflate(LayoutRepo.itemRewardedTask, parent, false)
        // image is a drawable resource id, not a URL.
        view.findViewById<ImageView>(R.id.logo)?.setImageResource(item.image)
        view.findViewById<TextView>(R.id.name)?.text = item.title
        view.findViewById<TextView>(R.id.description)?.text = item.description
        view.findViewById<View>(R.id.indicator)?.visibility = if (item.indicatorOn) View.VISIBLE else View.INVISIBLE
        // disabled tasks are greyed out
        view.alpha = if (item.allowOpen) 1f else 0.5f
        // Set on every call because a recycled row keeps its old background.
        view.setBackgroundColor(if (position == selectedPosition) rowColorSelected else rowColor)
        return view
    }
}
