package network.xyo.coin.bigwin

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import network.xyo.coin.R
import network.xyo.coin.databinding.BigwinItemBinding
import network.xyo.coin.util.FormattingUtil

/**
 * Rows of the big win acknowledge list: amount, plan icon, age, and the witness rank and reward
 * once acknowledged.
 */
class BigWinItemAdapter(context: Context, items: ArrayList<BigWinItem>) : ArrayAdapter<BigWinItem>(context, 0, items) {

    private var planClickCallback: ((reference: String) -> Unit)? = null

    fun setPlanClickCallback(callback: (reference: String) -> Unit) {
        planClickCallback = callback
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)!!
        val binding = if (convertView == null) {
            BigwinItemBinding.inflate(LayoutInflater.from(context), parent, false)
        } else {
            // A recycled row is bound in place rather than inflated again.
            BigwinItemBinding.bind(convertView)
        }
        binding.amount.text = FormattingUtil.format(item.amount, 0)
        when (item.plan) {
            "plus" -> binding.plan.setImageResource(R.drawable.bigwin_icon_plus)
            "pro" -> binding.plan.setImageResource(R.drawable.bigwin_icon_pro)
            "master" -> binding.plan.setImageResource(R.drawable.bigwin_icon_master)
            else -> binding.plan.setImageResource(R.drawable.bigwin_icon_basic)
        }
        // Set on every bind so a recycled row never keeps an earlier item's reference.
        binding.plan.setOnClickListener { planClickCallback?.invoke(item.reference) }
        // epoch is in seconds. A future epoch shows "0s ago"; 125 s shows "2m ago".
        val seconds = ((System.currentTimeMillis() / 1000) - item.epoch).coerceAtLeast(0)
        binding.time.text = if (seconds < 60) "${seconds}s ago" else "${seconds / 60}m ago"
        // Rank 0 means not yet ranked, so the reward stays hidden even when acknowledged.
        if (item.acknowledged && item.rank > 0) {
            binding.rewardLayout.visibility = View.VISIBLE
            binding.rank.text = "#${item.rank}"
            binding.reward.text = if (item.reward > 0) "+${FormattingUtil.format(item.reward, 0)}" else ""
            binding.rewardText1.text = "Witnessed"
            binding.rewardText2.text = if (item.reward > 0) "Reward" else "No reward"
            binding.status.visibility = View.VISIBLE
        } else {
            binding.rewardLayout.visibility = View.GONE
            // INVISIBLE keeps the status's space, so the row does not shift when it appears.
            binding.status.visibility = View.INVISIBLE
        }
        // a fresh reward is highlighted until its flash time has passed
        val flashing = item.flashRewardEndTime > System.currentTimeMillis()
        // flashRewardEndTime is in milliseconds. Colour 0 is transparent, and setting it in both
        // cases clears a recycled row's highlight.
        binding.root.setBackgroundColor(if (flashing) Color.parseColor("#FFF4C2") else 0)
        return binding.root
    }
}
