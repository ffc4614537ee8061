/*
 * Shows hodl address records as list rows, each with a name, the held amount and type, the daily
 * reward in COIN, an optional annual yield badge and an icon loaded with Glide. Rows are reused
 * when one is passed in and are otherwise inflated from LayoutRepo.itemHodlAddress.
 */
package network.xyo.coin.hodl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.dialogs.LayoutRepo
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.showAlert

import org.jetbrains.anko.sdk27.coroutines.onClick

class HodlAddressAdapter(context: Context, addressRecords: ArrayList<HodlAddressRecord>) : ArrayAdapter<HodlAddressRecord>(context, 0, addressRecords) {

    var selectedPosition = -1
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val addressRecord = getItem(position)!!
        var itemView = convertView
        // A new row is inflated only when none is passed in, so every field below is set again on
        // each call to clear what a reused row showed before.
        if (convertView == null) {
            itemView = LayoutInflater.from(context).inflate(LayoutRepo.itemHodlAddress, parent, false)
        }

        val name = addressRecord.name
        val amount = addressRecord.amount
        val type = addressRecord.type
        val coinsNumber: Double = addressRecord.dailyReward
        // Liquidity sources get a dollar sign in front of the amount
        val sCoins = (if (type == "Liquidity") "$" else "") + FormattingUtil.format(amount) + " " + type
        val sDailyCoins= "=" + FormattingUtil.format(coinsNumber) + " COIN"

        itemView!!.findViewById<TextView>(R.id.name)?.text = name
        itemView.findViewById<TextView>(R.id.description)?.text = sCoins
        itemView.findViewById<TextView>(R.id.amount)?.text = sDailyCoins


        // A yield of zero or less hides the badge, and setting GONE here stops a reused row from
        // keeping an earlier row's badge.
        if (addressRecord.annualPercentage>0) {
            // The yield is multiplied by 100, so 0.12 shows as 12 formatted with hodlFormatDigits,
            // followed by a percent sign.
            var sAnnualPercentage= FormattingUtil.format(addressRecord.annualPercentage*100,MainApplication.settings.hodlFormatDigits.toInt())+"%"
            itemView.findViewById<RelativeLayout>(R.id.multiplier_layout)?.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.multiplier_text)?.text = sAnnualPercentage


        }else{itemView.findViewById<RelativeLayout>(R.id.multiplier_layout)?.visibility = View.GONE}
        // The click handler is set on every bind, even when the badge is hidden, and opens a fixed
        // explanation alert.
        itemView.findViewById<RelativeLayout>(R.id.multiplier_layout)?.onClick {
            var title="Annual Yield"
            var msg="This is the current annual yield % being applied to this source's total today, which determines how much daily rewards you get. This percentage is subject to change on a daily basis."
            showAlert(title,msg,"Okay")
        }
        with(itemView.findViewById<ImageView>(R.id.logo)) {
            // Clearing the image first stops a reused row from showing the last icon while Glide
            // loads the new one.
            this?.setImageDrawable(null)
            Glide.with(this@HodlAddressAdapter.context).load(addressRecord.icon).into(this!!)

        }
        return itemView
    }
}
