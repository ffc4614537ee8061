/*
 * Shows a dialog summarizing the user's weekly bonus drop: the current multiplier against the
 * maximum, points toward the next level, total received, and a countdown with a seven-slot day
 * track. onCreate inflates the binding and wires each clickable view to a companion handler that
 * forwards to an instance method. onStart clears all values, applies views that depend on the
 * subscription, then requests fresh data from BackendManager. The response callback validates the
 * JSON and passes it to processNextBonusDropInfo, which fills texts and bars and calls
 * updateDaysLeft. The notification choice lives in MainApplication.receiveBonusDropNotifications,
 * which toggleNotifications flips and updateNotificationCheckbox reads.
 */
package network.xyo.coin.bonusdrops

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import java.text.NumberFormat
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogBonusDropsBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.BrandingUtil
import network.xyo.coin.util.FormattingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

/**
 * The activity is kept to launch the info URL. currentSubscription is matched against the literal
 * strings "basic", "lite", "plus", "pro" and "master" in onStart; any other value gets no base
 * badge but is otherwise handled like a paid tier.
 */
class BonusDropsDialog(
    val activity: Activity,
    val currentSubscription: String
) : Dialog(activity) {

    /**
     * Assigned in onCreate and read by nearly every other method, so none of them may run before
     * onCreate; Dialog calls onCreate before onStart, and the click listeners are only set inside
     * onCreate.
     */
    private lateinit var binding: DialogBonusDropsBinding

    /**
     * Issues one backend request per call and leaves the progress bar visible until the callback
     * runs; because onStart calls this, each showing of the dialog fetches again.
     */
    private fun getNextBonusDropInfo() {
        binding.progressBar.visibility = View.VISIBLE
        val data = JSONObject()
        // The request body is just {"command":"getNextBonusDropInfo"}; the first argument to
        // backendRequest is a separate string passed alongside it.
        data.put("command", "getNextBonusDropInfo")
        BackendManager.backendRequest("MainMapActivityNextDropInfo", data) { e, response ->
            binding.progressBar.visibility = View.GONE

            // The progress bar is hidden before any check, so it disappears on errors as well as
            // on success; a transport error or a missing body gives a fixed server-error alert and
            // nothing is drawn.
            if (e != null || response == null) {
                sendEvent(CoinEvent.GenericAlert("SERVER ERROR", "try again later", "Okay", 0))
                return@backendRequest
            }

            // A missing "success" key counts as failure; the server's "message" is shown when
            // present, otherwise "Unknown error".
            if (!response.has("success") || response.getBoolean("success") == false) {
                val message = if (response.has("message")) response.getString("message") else "Unknown error"
                sendEvent(CoinEvent.GenericAlert("NOTICE", message, "Okay", 0))
                return@backendRequest
            }

            // All eight keys that processNextBonusDropInfo reads must be present, or a generic
            // alert is sent and the screen stays cleared. Only presence is checked: a non-numeric
            // value still makes the later getDouble, getLong or getInt throw JSONException.
            if (!response.has("currentMultiplier") || !response.has("currentPoints") ||
                !response.has("nextLevelPoints") || !response.has("nextDropTime") ||
                !response.has("dropDayOfWeek") || !response.has("currentDayOfWeek") ||
                !response.has("totalReceived") || !response.has("maxMultiplier")
            ) {
                sendEvent(CoinEvent.GenericAlert("SERVER ERROR", "Invalid server response try again later", "Okay", 0))
                return@backendRequest
            }

            processNextBonusDropInfo(response)
        }
    }

    /**
     * Turns the validated response into screen state: bars become 0–100 percentages, the countdown
     * picks the largest unit that is at least one, and the whole-day count drives updateDaysLeft.
     */
    private fun processNextBonusDropInfo(response: JSONObject) {
        var currentMultiplier = response.getDouble("currentMultiplier")
        var currentPoints = response.getDouble("currentPoints")
        var nextLevelPoints = response.getDouble("nextLevelPoints")
        var nextDropTime = response.getLong("nextDropTime")
        var dropDayOfWeek = response.getInt("dropDayOfWeek")
        var currentDayOfWeek = response.getInt("currentDayOfWeek")
        var totalReceived = response.getDouble("totalReceived")
        var maxMultiplier = response.getDouble("maxMultiplier")

        info("currentMultiplier $currentMultiplier")
        info("currentPoints $currentPoints")
        info("nextLevelPoints $nextLevelPoints")
        info("nextDropTime $nextDropTime")
        info("dropDayOfWeek $dropDayOfWeek")
        info("currentDayOfWeek $currentDayOfWeek")
        info("totalReceived $totalReceived")
        info("maxMultiplier $maxMultiplier")

        val adjustedCurrentMultiplier = FormattingUtil.format(currentMultiplier, 1)
        val formattedCurrentMultiplier = FormattingUtil.formatDropDotZero(currentMultiplier, 1)
        binding.dropPowerCurrent.text = "${formattedCurrentMultiplier}x"
        // The maximum and both point counts are truncated with toInt rather than rounded, so 999.9
        // points shows as 999.
        binding.dropPowerAmount.text = "$formattedCurrentMultiplier/${maxMultiplier.toInt()}"
        binding.nextLevelAmount.text = "${currentPoints.toInt()}/${nextLevelPoints.toInt()}"

        // Example: a multiplier of 3.0 out of 6.0 gives 50, and 250 of 1000 points gives 25 for
        // the next bar; results are truncated toward zero. All operands are Doubles, so a zero
        // divisor yields Infinity or NaN instead of an exception, and toInt turns NaN into 0.
        val dropPowerProgress = (currentMultiplier / maxMultiplier.toDouble() * 100).toInt()
        binding.dropPowerBar.progress = dropPowerProgress

        val nextLevelProgress = (currentPoints / nextLevelPoints * 100).toInt()
        binding.nextLevelBar.progress = nextLevelProgress

        val formattedTotalReceived = FormattingUtil.format(totalReceived)
        binding.totalCollectedText.text = "          $formattedTotalReceived COIN"

        // nextDropTime is compared with System.currentTimeMillis, so it is treated as epoch
        // milliseconds; integer division by 1000 drops the sub-second part, and a time already
        // passed makes secondsLeft negative.
        val now = System.currentTimeMillis()
        val timeBetween = (nextDropTime - now) / 1000
        val secondsLeft = timeBetween
        // Long division truncates toward zero: 216000 s gives 2 days, and anything from -86399 to
        // 86399 s gives 0.
        val nextDropDays = (secondsLeft / 86400).toInt()

        info("remainingSeconds " + secondsLeft)
        info("remainingDays " + nextDropDays)

        // The default-locale format decides the decimal separator; a minimum of zero fraction
        // digits makes 1.0 print as "1", which the plural check below depends on.
        val v = NumberFormat.getNumberInstance()
        v.minimumFractionDigits = 0
        v.maximumFractionDigits = 1

        val label: String
        val elapsedTime: String
        // Example: 216000 s is 2.5 days and prints "2.5 days". Below a day the fraction is
        // dropped: 7920 s is 2.2 hours and prints "2 hours", and 120 s prints "2 minutes".
        // Negative values also land in the minute branch.
        if (secondsLeft >= 86400) {
            elapsedTime = v.format(secondsLeft / 86400.0)
            label = "day"
        } else if (secondsLeft >= 3600) {
            v.maximumFractionDigits = 0
            elapsedTime = v.format(secondsLeft / 3600.0)
            label = "hour"
        } else {
            v.maximumFractionDigits = 0
            elapsedTime = v.format(secondsLeft / 60.0)
            label = "minute"
        }

        // Only the exact text "1" takes the singular, so "1.5 days" and "0 minutes" both get an
        // "s".
        binding.nextDropDays.text = "$elapsedTime $label${if (elapsedTime != "1") "s" else ""}"

        // Uses the truncated day count, not the text above, so the label can read "1.9 days" while
        // the track is drawn for 1.
        updateDaysLeft(nextDropDays)
    }

    /**
     * Sends the upsell event with bonusDropInfo as its reason; both upsell links reach it, and
     * onStart only makes them visible for "basic" and "lite".
     */
    private fun handleUpsell() {
        sendEvent(CoinEvent.GenericUpsell(CoinEvent.LastUpsellReason.bonusDropInfo))
    }

    private fun showTotalCollectedInfo() {
        showGenericAlert(
            "Total Collected",
            "This value represents the total ${BrandingUtil.coinName} you have collected through Bonus Drops",
            "Okay"
        )
    }

    /**
     * Flips the flag, logs the matching LogType, then redraws the checkbox so the icon follows the
     * new value. The flag sits on MainApplication, not on this dialog, so the choice outlasts it.
     */
    private fun toggleNotifications() {
        if (MainApplication.receiveBonusDropNotifications) {
            MainApplication.receiveBonusDropNotifications = false
            Lumberjack.log(LogType.uncheckedBonusDropNotifications)
        } else {
            MainApplication.receiveBonusDropNotifications = true
            Lumberjack.log(LogType.checkedBonusDropNotifications)
        }
        updateNotificationCheckbox()
    }

    /**
     * Draws the seven-slot track from the whole days left: with d days, slot 7-d is marked current
     * with a light-blue check, slots before it get blue backgrounds and blue checks, and slots
     * after it get outline checks. Example: d = 2 gives days 1–4 blue, day 5 current, days 6–7
     * outline. It only makes views visible and never hides them, relying on onStart's reset; 7
     * draws the same as 6, and any value outside 0–7 leaves the track as onStart left it.
     */
    private fun updateDaysLeft(dropTimeDays: Int) {
        when (dropTimeDays) {
            // No whole day left: days 1–6 are filled and day 7 is current.
            0 -> {
                binding.day1Blue.visibility = View.VISIBLE
                binding.day2Blue.visibility = View.VISIBLE
                binding.day3Blue.visibility = View.VISIBLE
                binding.day4Blue.visibility = View.VISIBLE
                binding.day5Blue.visibility = View.VISIBLE
                binding.day6Blue.visibility = View.VISIBLE
                binding.day7Current.visibility = View.VISIBLE

                binding.day1Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day2Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day3Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day4Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day5Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day6Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day7Checkmark.setImageResource(R.drawable.checkmark_light_blue)
            }
            1 -> {
                binding.day1Blue.visibility = View.VISIBLE
                binding.day2Blue.visibility = View.VISIBLE
                binding.day3Blue.visibility = View.VISIBLE
                binding.day4Blue.visibility = View.VISIBLE
                binding.day5Blue.visibility = View.VISIBLE
                binding.day6Current.visibility = View.VISIBLE
                binding.day1Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day2Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day3Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day4Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day5Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day6Checkmark.setImageResource(R.drawable.checkmark_light_blue)
                binding.day7Checkmark.setImageResource(R.drawable.checkmark_outline)
            }
            2 -> {
                binding.day1Blue.visibility = View.VISIBLE
                binding.day2Blue.visibility = View.VISIBLE
                binding.day3Blue.visibility = View.VISIBLE
                binding.day4Blue.visibility = View.VISIBLE
                binding.day5Current.visibility = View.VISIBLE
                binding.day1Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day2Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day3Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day4Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day5Checkmark.setImageResource(R.drawable.checkmark_light_blue)
                binding.day6Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day7Checkmark.setImageResource(R.drawable.checkmark_outline)
            }
            3 -> {
                binding.day1Blue.visibility = View.VISIBLE
                binding.day2Blue.visibility = View.VISIBLE
                binding.day3Blue.visibility = View.VISIBLE
                binding.day4Current.visibility = View.VISIBLE
                binding.day1Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day2Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day3Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day4Checkmark.setImageResource(R.drawable.checkmark_light_blue)
                binding.day5Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day6Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day7Checkmark.setImageResource(R.drawable.checkmark_outline)
            }
            4 -> {
                binding.day1Blue.visibility = View.VISIBLE
                binding.day2Blue.visibility = View.VISIBLE
                binding.day3Current.visibility = View.VISIBLE
                binding.day1Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day2Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day3Checkmark.setImageResource(R.drawable.checkmark_light_blue)
                binding.day4Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day5Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day6Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day7Checkmark.setImageResource(R.drawable.checkmark_outline)
            }
            5 -> {
                binding.day1Blue.visibility = View.VISIBLE
                binding.day2Current.visibility = View.VISIBLE
                binding.day1Checkmark.setImageResource(R.drawable.checkmark_blue)
                binding.day2Checkmark.setImageResource(R.drawable.checkmark_light_blue)
                binding.day3Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day4Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day5Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day6Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day7Checkmark.setImageResource(R.drawable.checkmark_outline)
            }
            6 -> {
                binding.day1Current.visibility = View.VISIBLE
                binding.day1Checkmark.setImageResource(R.drawable.checkmark_light_blue)
                binding.day2Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day3Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day4Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day5Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day6Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day7Checkmark.setImageResource(R.drawable.checkmark_outline)
            }
            7 -> {
                binding.day1Current.visibility = View.VISIBLE
                binding.day1Checkmark.setImageResource(R.drawable.checkmark_light_blue)
                binding.day2Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day3Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day4Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day5Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day6Checkmark.setImageResource(R.drawable.checkmark_outline)
                binding.day7Checkmark.setImageResource(R.drawable.checkmark_outline)
            }
            else -> {}
        }
    }

    /**
     * Reads the global flag each time, so it shows the right state both in onStart and after a
     * toggle.
     */
    private fun updateNotificationCheckbox() {
        if (MainApplication.receiveBonusDropNotifications) {
            binding.receiveNotificationsCheckbox.setImageResource(R.drawable.checked_box)
        } else {
            binding.receiveNotificationsCheckbox.setImageResource(R.drawable.unchecked_box)
        }
    }

    /**
     * Each handler takes the dialog explicitly and forwards to one of its methods. Several views
     * share a target: three views open the next-drop explanation, two open the total-collected
     * one, and both Close and Done call cancel. None of the handlers uses its view argument.
     */
    companion object {
        fun onUpsellOneClicked(dialog: BonusDropsDialog, view: View) {
            dialog.handleUpsell()
        }

        fun onDropPowerInfoClicked(dialog: BonusDropsDialog, view: View) {
            dialog.multiplierInfoRequested()
        }

        fun onCloseButtonClicked(dialog: BonusDropsDialog, view: View) {
            dialog.cancel()
        }

        fun onDoneButtonClicked(dialog: BonusDropsDialog, view: View) {
            dialog.cancel()
        }

        fun onInfoButtonClicked(dialog: BonusDropsDialog, view: View) {
            // Opens settings.urlBonusDropInfo with an ACTION_VIEW intent started from the owning
            // activity; the dialog itself stays open.
            dialog.activity.startActivity(Intent(
                Intent.ACTION_VIEW,
                Uri.parse(MainApplication.settings.urlBonusDropInfo)
            ))
        }

        fun onTotalCollectedLayoutClicked(dialog: BonusDropsDialog, view: View) {
            dialog.showTotalCollectedInfo()
        }

        fun onTotalCollectedInfoClicked(dialog: BonusDropsDialog, view: View) {
            dialog.showTotalCollectedInfo()
        }

        fun onReceiveNotificationsClicked(dialog: BonusDropsDialog, view: View) {
            dialog.toggleNotifications()
        }

        fun onTimeLeftLayoutClicked(dialog: BonusDropsDialog, view: View) {
            dialog.timeLeftInfoRequested()
        }

        fun onTimeLeftDaysClicked(dialog: BonusDropsDialog, view: View) {
            dialog.timeLeftInfoRequested()
        }

        fun onTimeLeftInfoClicked(dialog: BonusDropsDialog, view: View) {
            dialog.timeLeftInfoRequested()
        }

        fun onNextPowerUpLayoutClicked(dialog: BonusDropsDialog, view: View) {
            dialog.nextPowerUpInfoRequested()
        }

        fun onDropPowerBarClicked(dialog: BonusDropsDialog, view: View) {
            dialog.multiplierInfoRequested()
        }

        fun onNextPowerUpInfoClicked(dialog: BonusDropsDialog, view: View) {
            dialog.nextPowerUpInfoRequested()
        }

        fun onUpsellTwoClicked(dialog: BonusDropsDialog, view: View) {
            dialog.handleUpsell()
        }
    }

    /**
     * Builds the view tree and registers every listener once for the dialog's lifetime; data
     * loading waits for onStart.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogBonusDropsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Color 0 is fully transparent, so the window's default background does not show around
        // the layout.
        window?.setBackgroundDrawable(ColorDrawable(0))

        // Add the click listeners to the content views

        binding.totalCollectedInfo.setOnClickListener { onTotalCollectedInfoClicked(this, it) }
        binding.totalCollectedLayout.setOnClickListener { onTotalCollectedLayoutClicked(this, it) }
        binding.receiveNotificationsLayout.setOnClickListener { onReceiveNotificationsClicked(this, it) }
        binding.dropPowerLayout.setOnClickListener { onDropPowerInfoClicked(this, it) }
        binding.dropPowerBarLayout.setOnClickListener { onDropPowerBarClicked(this, it) }
        binding.nextDropLayout.setOnClickListener { onTimeLeftInfoClicked(this, it) }
        binding.nextDropDaysLayout.setOnClickListener { onTimeLeftDaysClicked(this, it) }
        binding.nextDropDaysLayoutNames.setOnClickListener { onTimeLeftLayoutClicked(this, it) }
        binding.nextLevelLayout.setOnClickListener { onNextPowerUpInfoClicked(this, it) }
        binding.nextLevelBarLayout.setOnClickListener { onNextPowerUpLayoutClicked(this, it) }

        // OR-ing in UNDERLINE_TEXT_FLAG keeps any paint flags already set on the two upsell texts.
        binding.upsellOne.paintFlags = binding.upsellOne.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.upsellTwo.paintFlags = binding.upsellTwo.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        binding.upsellOne.setOnClickListener { onUpsellOneClicked(this, it) }
        binding.upsellTwo.setOnClickListener { onUpsellTwoClicked(this, it) }
        binding.closeButton.setOnClickListener { onCloseButtonClicked(this, it) }
        binding.doneButton.setOnClickListener { onDoneButtonClicked(this, it) }
        binding.infoButton.setOnClickListener { onInfoButtonClicked(this, it) }
    }

    /**
     * Runs each time the dialog is shown: it resets every text, bar, day marker and checkmark so
     * earlier data is not shown while the request is in flight, then applies the
     * subscription-specific views and starts the fetch last.
     */
    override fun onStart() {
        super.onStart()
        updateNotificationCheckbox()

        binding.dropPowerCurrent.text = ""
        binding.dropPowerAmount.text = ""
        binding.nextLevelAmount.text = ""
        binding.totalCollectedText.text = ""
        binding.nextDropDays.text = ""

        binding.dropPowerBar.progress = 0
        binding.nextLevelBar.progress = 0

        binding.day1Blue.visibility = View.GONE
        binding.day1Current.visibility = View.GONE
        binding.day2Blue.visibility = View.GONE
        binding.day2Current.visibility = View.GONE
        binding.day3Blue.visibility = View.GONE
        binding.day3Current.visibility = View.GONE
        binding.day4Blue.visibility = View.GONE
        binding.day4Current.visibility = View.GONE
        binding.day5Blue.visibility = View.GONE
        binding.day5Current.visibility = View.GONE
        binding.day6Blue.visibility = View.GONE
        binding.day6Current.visibility = View.GONE
        binding.day7Blue.visibility = View.GONE
        binding.day7Current.visibility = View.GONE

        binding.day1Checkmark.setImageResource(R.drawable.checkmark_outline)
        binding.day2Checkmark.setImageResource(R.drawable.checkmark_outline)
        binding.day3Checkmark.setImageResource(R.drawable.checkmark_outline)
        binding.day4Checkmark.setImageResource(R.drawable.checkmark_outline)
        binding.day5Checkmark.setImageResource(R.drawable.checkmark_outline)
        binding.day6Checkmark.setImageResource(R.drawable.checkmark_outline)
        binding.day7Checkmark.setImageResource(R.drawable.checkmark_outline)

        // All three base badges are hidden first so that at most one is visible after the when
        // below, which as a statement ignores unlisted subscription strings.
        binding.dropPowerBasePlus.visibility = View.GONE
        binding.dropPowerBasePro.visibility = View.GONE
        binding.dropPowerBaseMaster.visibility = View.GONE
        when (currentSubscription) {
            "basic",
            "lite" -> {} // upsell
            "plus" -> {
                binding.dropPowerBasePlus.visibility = View.VISIBLE
            }
            "pro" -> {
                binding.dropPowerBasePro.visibility = View.VISIBLE
            }
            "master" -> {
                binding.dropPowerBaseMaster.visibility = View.VISIBLE
            }
        }

        // Free tiers see the two upsell links in place of the bonus lines; every other
        // subscription gets the bonus lines, with tier-specific text set below.
        if (currentSubscription == "basic" || currentSubscription == "lite") {
            binding.upsellOne.visibility = View.VISIBLE
            binding.upsellTwo.visibility = View.VISIBLE
            binding.bonusOne.visibility = View.GONE
            binding.bonusTwo.visibility = View.GONE
        } else {
            binding.upsellOne.visibility = View.GONE
            binding.upsellTwo.visibility = View.GONE
            binding.bonusOne.visibility = View.VISIBLE
            binding.bonusTwo.visibility = View.VISIBLE
            // Unlisted subscriptions keep whatever text the layout gives the bonus lines.
            when (currentSubscription) {
                "basic",
                "lite" -> {}

                "plus" -> {
                    binding.bonusOne.text = "Getting at least 2x more!"
                    binding.bonusTwo.text = "Powering up 2x faster!"
                }
                "pro" -> {
                    binding.bonusOne.text = "Getting at least 3x more!"
                    binding.bonusTwo.text = "Powering up 3x faster!"
                }
                "master" -> {
                    binding.bonusOne.text = "Getting at least 6x more!"
                    binding.bonusTwo.text = "Powering up 6x faster!"
                }
            }
        }
        // Called after the reset, so the response is drawn onto a cleared screen.
        getNextBonusDropInfo()
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Each of the three public info methods sends a fixed title and body through showGenericAlert;
     * the text does not reflect the fetched values.
     */
    fun multiplierInfoRequested() {
        showGenericAlert(
            "Bonus Drop Power",
            "This is the multiple you will receive on the next Bonus Drop. Plus users start with 2x, Pro users start with 3x, and Master users start with 6x Bonus Drop Power.",
            "Okay"
        )
    }

    fun nextPowerUpInfoRequested() {
        showGenericAlert(
            "Next Power Up",
            "This represents how many more points you need to get to increase the Bonus Drop Power. You get points by Geomining, Geodropping, and Geoclaiming. You even accrue points while you are on a tile that you've already Geomined.",
            "Okay"
        )
    }

    fun timeLeftInfoRequested() {
        showGenericAlert(
            "Next Bonus Drop",
            "This is how long until your next Bonus Drop arrives. Bonus Drops are delivered every week in the form of a Geodrop on the day of the week you installed (UTC).",
            "Okay"
        )
    }

    /**
     * Every alert in this dialog goes through this method with 0 as the last argument; it draws
     * nothing itself and only sends the event.
     */
    fun showGenericAlert(title: String, body: String, button: String) {
        sendEvent(CoinEvent.GenericAlert(title, body, button, 0))
    }
}
