package network.xyo.coin.xyopanel

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import network.xyo.coin.MainApplication
import network.xyo.coin.databinding.AlertGenericFourButtonBinding

/**
 * The visit giveaway: visiting a whitelisted place enters the user in a giveaway. Enter reports
 * the visit (a whitelisted-visit bound witness), Visit opens the giveaway's info page.
 */
class EntryVisitGivawayDialog(private val activity: Activity) : Dialog(activity) {
    private lateinit var binding: AlertGenericFourButtonBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AlertGenericFourButtonBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A transparent window background lets only the layout's own shape show.
        window?.setBackgroundDrawable(ColorDrawable(0))
        binding.alertGenericImage.visibility = View.GONE
        binding.title.text = "Visit Giveaway"
        val place = XyoPanelManagerData.visitPlace
        // A null or empty place gives the generic prompt.
        binding.message.text = if (place.isNullOrEmpty()) {
            "Visit a participating place to enter the giveaway."
        } else {
            "You are at $place. Enter the giveaway for this visit?"
        }
        binding.genericButtonOne.text = "Learn more"
        binding.genericButtonTwo.text = "Close"
        binding.genericButtonThree.text = "Enter"
        binding.genericButtonFour.text = "Submit"
        // Submit stays hidden until Enter is tapped, so an entry takes two taps.
        binding.genericButtonFour.visibility = View.GONE
        binding.genericButtonOne.setOnClickListener(EntryVisitGivawayDialogClickListener(this, 0))
        binding.genericButtonTwo.setOnClickListener(EntryVisitGivawayDialogClickListener(this, 1))
        binding.genericButtonThree.setOnClickListener(EntryVisitGivawayDialogClickListener(this, 2))
        binding.genericButtonFour.setOnClickListener(EntryVisitGivawayDialogClickListener(this, 3))
    }

    companion object {
        @JvmStatic
        fun onVisitClick(dialog: EntryVisitGivawayDialog, view: View) {
            // The info page address comes from the app settings.
            dialog.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlVisitGiveawayInfo)))
        }

        @JvmStatic
        fun onCloseClick(dialog: EntryVisitGivawayDialog, view: View) {
            // cancel also runs any cancel listener, unlike dismiss.
            dialog.cancel()
        }

        @JvmStatic
        fun onEnterClick(dialog: EntryVisitGivawayDialog, view: View) {
            // Enter reports nothing; it only swaps itself for Submit.
            dialog.binding.message.text = "Entering the giveaway for this visit."
            dialog.binding.genericButtonThree.visibility = View.GONE
            dialog.binding.genericButtonFour.visibility = View.VISIBLE
        }

        @JvmStatic
        fun onSubmitClick(dialog: EntryVisitGivawayDialog, view: View) {
            // The visit is reported before the dialog closes.
            MainApplication.reportVisitGiveaway(true)
            dialog.cancel()
        }
    }
}
