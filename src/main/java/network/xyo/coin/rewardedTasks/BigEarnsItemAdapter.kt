package network.xyo.coin.rewardedTasks

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.bumptech.glide.Glide
import network.xyo.coin.databinding.BigearnItemBinding
import network.xyo.coin.util.FormattingUtil

class BigEarnsItemAdapter(context: Context, items: ArrayList<BigEarnsItem>) : ArrayAdapter<BigEarnsItem>(context, 0, items) {

    var selectedPosition = -1
    val rowColor = Color.WHITE
    val rowColorSelected = Color.parseColor("#F0F1F4")

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)!!
        val binding = if (convertView == null) {
            BigearnItemBinding.inflate(LayoutInflater.from(context), parent, false)
        } else {
            // A recycled row is rebound instead of inflated again.
            BigearnItemBinding.bind(convertView)
        }
        // An empty username shows as "Anonymous".
        binding.username.text = if (item.username == "") "Anonymous" else item.username
        binding.amount.text = "${FormattingUtil.format(item.amount, 0)} COIN"
        binding.type.text = item.type
        // A future time clamps to 0, so it shows "0m ago". For example, 90 minutes gives "1h ago"
        // and 3000 minutes gives "2d ago".
        val minutes = ((System.currentTimeMillis() - item.time) / 60000).coerceAtLeast(0)
        binding.time.text = when {
            minutes < 60 -> "${minutes}m ago"
            minutes < 1440 -> "${minutes / 60}h ago"
            else -> "${minutes / 1440}d ago"
        }
        // No load is started for an empty picture or icon URL.
        if (item.profilePic.isNotEmpty()) Glide.with(context).load(item.profilePic).into(binding.profilePicture)
        if (item.typeIcon.isNotEmpty()) Glide.with(context).load(item.typeIcon).into(binding.typeIcon)
        binding.root.setBackgroundColor(if (position == selectedPosition) rowColorSelected else rowColor)
        return binding.root
    }
}
