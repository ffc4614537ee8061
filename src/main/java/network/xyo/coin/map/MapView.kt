package network.xyo.coin.map

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainMapActivity
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogMaphashProfileBinding
import network.xyo.coin.dialogs.StringDialogClickListener
import network.xyo.coin.util.sendEvent

/**
 * The map screen's own views over the map: the crosshair that marks the map centre while the
 * camera is away from the user's tile, and the profile card of another user's mined tile.
 */
class MapView(private val activity: MainMapActivity, private val presenter: MapPresenter) {
    private var crosshair: View? = null
    private var profileDialog: Dialog? = null

    fun showCrosshair(show: Boolean) {
        // Without the map container there is nothing to draw on.
        val mapContainer = activity.findViewById<FrameLayout>(R.id.mapView) ?: return
        var view = crosshair
        if (view == null) {
            // Hiding before the first show creates nothing.
            if (!show) return
            // 24 dp in pixels: at density 2 that is 48 px, with a 6 px ring.
            val size = (24 * activity.resources.displayMetrics.density).toInt()
            view = View(activity)
            view.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setStroke((3 * activity.resources.displayMetrics.density).toInt(), Color.rgb(0x1E, 0x3A, 0x8A))
                setColor(Color.TRANSPARENT)
            }
            // Centred in the map container, so it marks the map centre.
            mapContainer.addView(view, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
            crosshair = view
        }
        view.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showMaphashProfile(maphash: String, profile: ProfileData) {
        if (activity.isFinishing) return
        // Any open card closes first, so only one shows at a time.
        profileDialog?.cancel()
        val dialog = Dialog(activity)
        val binding = DialogMaphashProfileBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        binding.username.text = profile.username
        binding.daysold.text = "Days old: ${profile.daysOld}"
        binding.geomines.text = "Geomines: ${profile.mineCount}"
        binding.settingsPlan.text = profile.activeSubscription
        binding.tileid.text = maphash
        // With no image URL, the layout's own picture stays.
        if (profile.profileImageUrl != "") {
            Glide.with(activity).load(profile.profileImageUrl).into(binding.profilePicture)
        }
        binding.profilePicture.setOnClickListener { onProfileClick(profile, it) }
        binding.buttonClearTile.setOnClickListener(StringDialogClickListener(maphash, dialog, 1))
        binding.buttonReportUser.setOnClickListener {
            dialog.cancel()
            sendEvent(CoinEvent.ReportUser(profile.username, profile.profileImageUrl, ""))
        }
        dialog.setCancelable(true)
        dialog.show()
        profileDialog = dialog
    }

    companion object {
        /** The profile card's picture, shown large. */
        @JvmStatic
        fun onProfileClick(profile: ProfileData, view: View) {
            sendEvent(CoinEvent.ShowLargeProfileImage(profile.username, profile.profileImageUrl))
        }

        /** The profile card's clear tile: the mined tile (maphash) is cleared. */
        @JvmStatic
        fun onMapDialogClick(maphash: String, dialog: Dialog, view: View) {
            dialog.cancel()
            sendEvent(CoinEvent.ClearMinedMaphashRequest(maphash))
        }
    }
}
