/*
 * Fills one recycled list row per referred user: it picks a plan badge from the subscription
 * string, loads the profile picture with Glide, and sets the mine count and name text. Taps on the
 * badge or picture go to the optional callbacks. The callbacks are read only when a tap happens,
 * so the owner can assign them after the adapter is built.
 */
package network.xyo.coin.referral

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import network.xyo.coin.R
import network.xyo.coin.dialogs.LayoutRepo
import network.xyo.coin.util.FormattingUtil
import org.jetbrains.anko.sdk27.coroutines.onClick

class ReferralUsersAdapter(context: Context, referralUsers: ArrayList<ReferralUsersItem>) : ArrayAdapter<ReferralUsersItem>(context, 0, referralUsers) {

    var selectedPosition = -1

    /**
     * Only this class can change the value, and getView paints every row with it; 0 as a color int
     * is fully transparent.
     */
    var rowColor = 0
        private set
    val rowColorSelected = Color.parseColor("#F0F1F4")

    /**
     * While these are null, taps on rows do nothing.
     */
    var imageClickCallback: ((profileUsername: String, imageUrl: String) -> Unit)? = null
    var planClickCallback: ((planRes: Long) -> Unit)? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // getItem yields null outside the backing list, so this assumes the position is in range.
        val item = getItem(position)!!
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutRepo.itemReferralUsers, parent, false)
        }

        val planImageView = view.findViewById<ImageView>(R.id.plan)!!
        // Matching is exact and case-sensitive; an empty or unknown value shows the basic icon.
        when (item.activeSubscription) {
            "lite" -> planImageView.setImageResource(R.drawable.coin_lite)
            "plus" -> planImageView.setImageResource(R.drawable.bigwin_icon_plus)
            "pro" -> planImageView.setImageResource(R.drawable.bigwin_icon_pro)
            "master" -> planImageView.setImageResource(R.drawable.bigwin_icon_master)
            else -> planImageView.setImageResource(R.drawable.bigwin_icon_basic)
        }
        // A recycled row still holds the previous item's listener, so it is cleared before this
        // row's listener is attached.
        planImageView.setOnClickListener(null)
        planImageView.isClickable = true
        planImageView.onClick {
            planClickCallback?.invoke(0)
        }

        val profileImageView = view.findViewById<ImageView>(R.id.profile_picture)!!
        profileImageView.setBackgroundResource(R.drawable.profile_picture_background_black)
        Glide.with(context).load(item.profileImageUrl).into(profileImageView)
        profileImageView.setOnClickListener(null)
        profileImageView.isClickable = true
        profileImageView.onClick {
            imageClickCallback?.invoke(item.username, item.profileImageUrl)
        }

        // A count of 1 gives "Geomine", while 0 or 2 gives "Geomines".
        val isMultiple = if (item.totalMineCount == 1L) "" else "s"
        val geomines = view.findViewById<TextView>(R.id.geomines)
        geomines?.text = "${FormattingUtil.format(item.totalMineCount, 0)} Geomine$isMultiple"

        val username = view.findViewById<TextView>(R.id.username)
        // A username of "" is shown as "Anonymous".
        val refUsername = if (item.username == "") "Anonymous" else item.username
        username?.text = refUsername

        view.setBackgroundColor(rowColor)

        return view
    }
}
