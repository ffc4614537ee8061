/*
 * Shows a three-screen introduction to the Driving Analysis feature and leads into the insurance
 * poll. screenNum holds the current screen, and setupScreen redraws the shared title, image,
 * message and buttons for it. onStart resets to screen 1 on every show. The single button advances
 * from screen 1 to 2 to 3. Screen 3 swaps in a left/right pair: right opens GallevoInsurancePoll
 * and left just closes.
 */
package network.xyo.coin.gallevo

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.graphics.drawable.toDrawable
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogGallevoIntroBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack

class GallevoIntro(private val activity: Activity) : Dialog(activity) {
    private lateinit var binding: DialogGallevoIntroBinding
    /**
     * Only 1, 2 or 3 are assigned. Each value selects a branch in setupScreen and in
     * handleSingleClick.
     */
    private var screenNum = 1

    /**
     * On screen 3 no branch matches, so a tap changes nothing. The single button is hidden there
     * anyway.
     */
    fun handleSingleClick() {
        when (screenNum) {
            1 -> {
                screenNum = 2
                setupScreen(2)
            }
            2 -> {
                screenNum = 3
                setupScreen(3)
            }
        }
    }

    fun handleRightClick() {
        // The poll is built on the activity rather than on this dialog, so cancelling the intro
        // right after leaves the poll on screen.
        GallevoInsurancePoll(activity).show()
        cancel()
    }

    fun handleLeftClick() {
        cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogGallevoIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.let { it.setBackgroundDrawable(Color.TRANSPARENT.toDrawable()) }
        // With back and outside touches disabled, the left and right buttons on screen 3 are the
        // only ways out.
        setCancelable(false)

        binding.buttonLeft.setOnClickListener {
            handleLeftClick()
        }

        binding.buttonRight.setOnClickListener {
            handleRightClick()
        }

        binding.buttonSingle.setOnClickListener {
            handleSingleClick()
        }
    }

    /**
     * Runs each time the dialog is shown, so reopening it logs the shown event again and restarts
     * at screen 1 even if it was last closed on screen 3.
     */
    override fun onStart() {
        super.onStart()
        Lumberjack.log(LogType.drivingAnalysisIntroAlertShown)
        screenNum = 1
        setupScreen(1)
    }

    /**
     * Screens 1 and 2 show buttonSingle and hide bottomButtons, and screen 3 does the reverse. Any
     * other number matches no branch and leaves the views as they were.
     */
    private fun setupScreen(num: Int) {
        when (num) {
            1 -> {
                binding.title.text = "NEW FEATURE"
                binding.image.setImageResource(R.drawable.new_features)
                binding.bottomButtons.visibility = View.GONE
                binding.buttonSingle.visibility = View.VISIBLE
                binding.buttonSingle.text = "Tell me more"
                binding.message.text =
                    "We'd like to introduce a brand new feature: Driving Analysis. This is a new Rewarded Task and allows you to take a drive test and earn massive amounts of COIN as a result."
            }
            2 -> {
                binding.title.text = "DRIVING ANALYSIS"
                binding.image.setImageResource(R.drawable.drive_test_circle)
                binding.bottomButtons.visibility = View.GONE
                binding.buttonSingle.visibility = View.VISIBLE
                binding.buttonSingle.text = "Sounds good"
                binding.message.text =
                    "The Driving Analysis usually takes about 30 days and over that period you'll earn over 10k COIN! At the end of the test, you could also be eligible for lower price car insurance based on the results."
            }
            3 -> {
                binding.title.text = "READY TO START?"
                binding.image.setImageResource(R.drawable.start_drive_test)
                binding.bottomButtons.visibility = View.VISIBLE
                binding.buttonSingle.visibility = View.GONE
                binding.buttonLeft.text = "Not now"
                binding.buttonRight.text = "Let's do it"
                binding.message.text =
                    "This is a no-brainer if you are a driver and a great way to earn COIN in the background. You don't even have to interact with the app while you earn with this feature!"
            }
        }
    }
}
