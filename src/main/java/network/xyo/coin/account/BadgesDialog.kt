/*
 * Shows a dialog that the user cannot dismiss by back press or outside tap, with a fixed grid of
 * sixteen image slots filled with badge icons from the presenter's achievement manager. onCreate
 * inflates the layout, makes the window background transparent and ties each slot to a list index.
 * onStart logs the visit and refills the grid every time the dialog is shown. The achievements
 * list is state shared between loading and tapping: showAchievements replaces it, and the slot
 * click handlers read from it by index. The close button asks for the account dialog to be
 * launched and then cancels this one.
 */
package network.xyo.coin.account

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import com.bumptech.glide.Glide
import network.xyo.coin.CoinEvent
import network.xyo.coin.achievements.Achievement
import network.xyo.coin.databinding.DialogBadgesBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.sendEvent
import android.graphics.drawable.ColorDrawable

/**
 * The dialog that shows the user's badge [Achievement]s.
 */
class BadgesDialog(
    private val activity: Activity,
    private val presenter: AccountPresenter
) : Dialog(activity) {
    /**
     * The list most recently loaded for display; slot clicks index into it, so its order must
     * match the icons shown.
     */
    private var achievements: ArrayList<Achievement> = ArrayList()

    // the binding that holds the UI views
    private lateinit var binding: DialogBadgesBinding

    /**
     * Clears out the display of all achievements
     */
    private fun clearAchievements() {
        // Resetting the list along with the images means a tap on a slot that is now empty finds
        // no entry.
        achievements = ArrayList()
        binding.achievement1.setImageDrawable(null)
        binding.achievement2.setImageDrawable(null)
        binding.achievement3.setImageDrawable(null)
        binding.achievement4.setImageDrawable(null)
        binding.achievement5.setImageDrawable(null)
        binding.achievement6.setImageDrawable(null)
        binding.achievement7.setImageDrawable(null)
        binding.achievement8.setImageDrawable(null)
        binding.achievement9.setImageDrawable(null)
        binding.achievement10.setImageDrawable(null)
        binding.achievement11.setImageDrawable(null)
        binding.achievement12.setImageDrawable(null)
        binding.achievement13.setImageDrawable(null)
        binding.achievement14.setImageDrawable(null)
        binding.achievement15.setImageDrawable(null)
        binding.achievement16.setImageDrawable(null)
    }

    /**
     * Shows the detail for the achievement at the passed offset if exists
     */
    private fun showAchievementInfo(index: Int) {
        // Bounds check: with 5 achievements loaded, tapping the seventh slot (index 6) does
        // nothing.
        if (achievements.size > index) {
            presenter.achievementManager.showAchievement(activity, achievements[index], false)
        }
    }

    /**
     * Shows all the user's achievements
     */
    private fun showAchievements() {
        clearAchievements()
        achievements = presenter.achievementManager.getAchievementsForDisplay()
        achievements.forEachIndexed { i, achievement ->
            if (i > 16) {
                return@forEachIndexed
            }
            // Indexes 0 to 14 map to slots 1 to 15; any other index that reaches this point falls
            // to the last slot.
            val view = when (i) {
                0 -> binding.achievement1
                1 -> binding.achievement2
                2 -> binding.achievement3
                3 -> binding.achievement4
                4 -> binding.achievement5
                5 -> binding.achievement6
                6 -> binding.achievement7
                7 -> binding.achievement8
                8 -> binding.achievement9
                9 -> binding.achievement10
                10 -> binding.achievement11
                11 -> binding.achievement12
                12 -> binding.achievement13
                13 -> binding.achievement14
                14 -> binding.achievement15
                else -> binding.achievement16
            }

            // Glide loads the icon from its URL into the chosen slot asynchronously, using the
            // dialog's context.
            Glide.with(context).load(achievement.iconUrl).into(view)
        }
    }

    /**
     * Dialog calls onCreate before onStart on first show, so the lateinit binding exists before
     * showAchievements touches it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // inflate the view (with its binding)
        binding = DialogBadgesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A ColorDrawable with colour 0 is fully transparent, so only the layout's own background
        // is visible.
        window?.setBackgroundDrawable(ColorDrawable(0))

        // ensure user cannot dismiss
        setCancelable(false)

        // set up all the button listeners
        binding.apply {
            closeButton.setOnClickListener {
                // close dialog, show account
                sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.ACCOUNT))
                // cancel() still closes the dialog even though setCancelable(false) was set,
                // because that setting only blocks back press and outside touch.
                cancel()
            }
            // Each slot passes its zero-based position, one less than the number in the view's
            // name.
            achievement1.setOnClickListener { showAchievementInfo(0) }
            achievement2.setOnClickListener { showAchievementInfo(1) }
            achievement3.setOnClickListener { showAchievementInfo(2) }
            achievement4.setOnClickListener { showAchievementInfo(3) }
            achievement5.setOnClickListener { showAchievementInfo(4) }
            achievement6.setOnClickListener { showAchievementInfo(5) }
            achievement7.setOnClickListener { showAchievementInfo(6) }
            achievement8.setOnClickListener { showAchievementInfo(7) }
            achievement9.setOnClickListener { showAchievementInfo(8) }
            achievement10.setOnClickListener { showAchievementInfo(9) }
            achievement11.setOnClickListener { showAchievementInfo(10) }
            achievement12.setOnClickListener { showAchievementInfo(11) }
            achievement13.setOnClickListener { showAchievementInfo(12) }
            achievement14.setOnClickListener { showAchievementInfo(13) }
            achievement15.setOnClickListener { showAchievementInfo(14) }
            achievement16.setOnClickListener { showAchievementInfo(15) }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every show, so each opening is logged and the badge list is loaded
        // again.
        Lumberjack.log(LogType.requestedBadgesScreen)

        // refresh the badge list
        showAchievements()
    }
}
