/*
 * Drives the map screen's mode interface: it switches the altitude, direction, mine-button and
 * progress widgets on the activity's binding, and builds the dialogs where a user picks, starts,
 * continues, cancels or finishes a mode. Choices leave this class in two ways. Direct writes to
 * presenter fields are mirrored into MainApplication statics, and CoinEvent.ChangeMode or
 * OpenMapSearch events are sent through sendEvent. The presenter calls back into the show, hide
 * and update methods to display readings and progress. Construction must come before the presenter
 * needs a sensorManager, because init is what assigns it.
 */
package network.xyo.coin.modes

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.SensorManager
import android.view.View
import android.widget.SeekBar
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.databinding.AlertGenericThreeButtonBinding
import network.xyo.coin.databinding.AlertGenericTwoButtonWhiteBinding
import network.xyo.coin.databinding.AlertMentalExerciseGoalSelectBinding
import network.xyo.coin.databinding.AlertPhysicalExerciseGoalSelectBinding
import network.xyo.coin.databinding.DialogModesBinding
import network.xyo.coin.dialogs.CoinDialog
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.permissions.PermissionsBoss
import network.xyo.coin.util.sendEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * View half of the modes feature: it owns no mode state itself, apart from the tracked menu dialog
 * and the one-time walking hint flag, and delegates every decision to presenter.
 */
class ModesView(
    private val activity: MainMapActivity,
    private val presenter: ModesPresenter
) : KoinComponent {
    /**
     * Only the modes menu is tracked, so that a repeat call to showModesSelection can cancel the
     * earlier menu. Every other dialog is a local that nothing else can reach once shown.
     */
    private var modesDialog: Dialog? = null
    private val permissionsBoss: PermissionsBoss by inject()
    /**
     * Lives only as long as this view object and is not persisted. The "Start Walking" hint
     * therefore appears once per ModesView, and again after a new one is built.
     */
    private var seenStartWalkingDialog = false

    /**
     * Puts the screen into its idle state: tooltip hidden, geodrop and geoclaim layouts visible,
     * altitude and direction buttons invisible, mine button and progress bar gone.
     */
    init {
        activity.binding.tooltipModesLayout.visibility = View.GONE
        presenter.sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        hideAltitude()
        hideDirection()
        hideButtonAmount()
        hideProgress()
        // Set once here rather than in showProgress, so the click handler survives any number of
        // showProgress/hideProgress cycles.
        activity.binding.modeProgressLayout.setOnClickListener { presenter.handleProgressBarClick() }
    }

    private fun showSettings() {
        // The isFinishing guard, repeated in most dialog builders, keeps a dialog from being
        // attached to an activity that is already going away.
        if (activity.isFinishing) return
        val modesSettingsDialog = ModesSettingsDialog(activity, presenter)
        modesSettingsDialog.show()
    }

    /**
     * Without activity recognition permission, this call only requests it and returns without
     * showing the selection dialog; the result of that request is not handled here.
     */
    fun checkStepCountPermissions() {
        if (hasRequiredPermissions()) {
            showPhysicalExerciseSelection()
        } else {
            permissionsBoss.requestActivityRecognitionPermission(activity)
        }
    }

    fun hasRequiredPermissions(): Boolean {
        return permissionsBoss.hasActivityRecoginitionPermissionEnabled(activity)
    }

    /**
     * INVISIBLE rather than GONE keeps the altitude slot's space in the layout, so the geodrop
     * layout can take its place without shifting neighbours. showAltitude does the exact reverse
     * swap.
     */
    fun hideAltitude() {
        activity.binding.geodropLayout.visibility = View.VISIBLE
        activity.binding.altitudeButtonLayout.visibility = View.INVISIBLE
    }

    /**
     * GONE collapses the mine button's space, unlike the altitude and direction swaps, which only
     * hide.
     */
    fun hideButtonAmount() {
        activity.binding.modeMineButtonLayout.visibility = View.GONE
    }

    fun hideDirection() {
        activity.binding.geoclaimLayout.visibility = View.VISIBLE
        activity.binding.directionButtonLayout.visibility = View.INVISIBLE
    }

    fun hideProgress() {
        activity.binding.modeProgressLayout.visibility = View.GONE
    }

    /**
     * Labels are reset to placeholders, so "..." shows until the presenter's first updateAltitude
     * call supplies a number.
     */
    fun showAltitude() {
        activity.binding.geodropLayout.visibility = View.INVISIBLE
        activity.binding.altitudeButtonLayout.visibility = View.VISIBLE
        activity.binding.altitudeText.text = "alt"
        activity.binding.altitudeAmount.text = "..."
    }

    /**
     * The amount starts as "..." until updateButtonAmount writes the first value; label is
     * whatever text the caller passes.
     */
    fun showButtonAmount(label: String) {
        activity.binding.modeMineButtonLayout.visibility = View.VISIBLE
        activity.binding.modeMineButtonText.text = label
        activity.binding.modeMineButtonAmount.text = "..."
    }

    fun showDirection() {
        activity.binding.geoclaimLayout.visibility = View.INVISIBLE
        activity.binding.directionButtonLayout.visibility = View.VISIBLE
        activity.binding.directionText.text = "dir"
        activity.binding.directionAmount.text = "..."
    }

    /**
     * The body text depends on MainApplication.lastDestinationDropSuccess: only true adds the
     * Geodrop pickup hint, while false or any other value gives the short text. Only "End travel"
     * changes anything. "Keep Going" just closes the dialog and leaves the mode and destination as
     * they are.
     */
    fun showGamifiedTravelCompleted() {
        if (activity.isFinishing) return
        val coinDialog = CoinDialog(activity).apply {
            title = "Destination Reached"
            body = when (MainApplication.lastDestinationDropSuccess) {
                true -> "You appear to be at or near your intended destination. " +
                    "Look for an orange tile nearby and Geomine it to pick up the Geodrop. " +
                    "Would you like to stay in this mode?"
                else -> "You appear to be at or near your intended destination. " +
                    "Would you like to stay in this mode?"
            }
            twoButtonWhiteWhite ("Keep Going","End travel")
            // The click lambda receives the button's label text, and the when branch matches on it
            // exactly. Renaming "End travel" in twoButtonWhiteWhite without changing this branch
            // would make the button only close the dialog.
            click = { button ->
                when (button) {
                    "End travel" -> {
                        // Passes false here, while "Cancel travel" in showGamifiedTravelSelection
                        // passes true; what the flag changes is decided inside the presenter.
                        presenter.clearGamifiedDestination(false)
                        sendEvent(CoinEvent.ChangeMode(ModesTypes.OPEN_EXPLORATION))
                    }
                }
                closeDialog()
            }
        }
        coinDialog.showDialog()
    }

    /**
     * The dialog adapts to presenter.hasGamifiedDestination. For example, with no destination it
     * shows "Cancel travel" and "Setup destination" and removes the third button. With a
     * destination, the second button reads "Change destination" and a third, "Continue Travel",
     * switches to GAMIFIED_TRAVEL.
     */
    fun showGamifiedTravelSelection() {
        if (activity.isFinishing) return
        val viewBinding = AlertGenericThreeButtonBinding.inflate(activity.layoutInflater)
        val upgradeDialog = Dialog(activity)
        upgradeDialog.setContentView(viewBinding.root)
        // A transparent window background lets the inflated layout's own background and shape show
        // instead of the default dialog frame; the same setup is repeated for every dialog below.
        upgradeDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        upgradeDialog.setCancelable(true)
        viewBinding.title.text = "Gamified Travel"
        viewBinding.message.text = "See your progress towards your destination while you explore tiles along the way " +
            "by using Auto Explore. Also see your speed, altitude, and direction as you're traveling. Once you get to " +
            "your destination there may be a Geodrop waiting for you."
        viewBinding.genericButtonOne.text = "Cancel travel"
        viewBinding.genericButtonOne.setOnClickListener {
            presenter.clearGamifiedDestination(true)
            sendEvent(CoinEvent.ChangeMode(ModesTypes.OPEN_EXPLORATION))
            upgradeDialog.cancel()
        }
        if (presenter.hasGamifiedDestination) {
            viewBinding.genericButtonTwo.text = "Change destination"
        } else {
            viewBinding.genericButtonTwo.text = "Setup destination"
        }
        viewBinding.genericButtonTwo.setOnClickListener {
            // Only opens the map search. The mode is not changed here, so the choice of
            // destination and any later mode switch happen elsewhere.
            sendEvent(CoinEvent.OpenMapSearch())
            upgradeDialog.cancel()
        }
        if (presenter.hasGamifiedDestination) {
            viewBinding.genericButtonThree.text = "Continue Travel"
            viewBinding.genericButtonThree.setOnClickListener {
                sendEvent(CoinEvent.ChangeMode(ModesTypes.GAMIFIED_TRAVEL))
                upgradeDialog.cancel()
            }
        } else {
            viewBinding.genericButtonThree.visibility = View.GONE
        }
        upgradeDialog.show()
    }

    /**
     * Both buttons zero progress in the presenter and in MainApplication together, so the two
     * copies never disagree. "Start again" stays in the mode and refreshes its UI, while "Done for
     * now" switches to open exploration.
     */
    fun showMentalExerciseCompleted() {
        if (activity.isFinishing) return
        val viewBinding = AlertGenericTwoButtonWhiteBinding.inflate(activity.layoutInflater)
        val upgradeDialog = Dialog(activity)
        upgradeDialog.setContentView(viewBinding.root)
        upgradeDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        upgradeDialog.setCancelable(true)
        viewBinding.title.text = "Goal Reached"
        viewBinding.message.text = "Well done! You have met your goal for mental exercise."
        viewBinding.genericButtonLeft.text = "Start again"
        viewBinding.genericButtonLeft.setOnClickListener {
            presenter.mentalExerciseProgress = 0
            MainApplication.mentalExerciseProgress = 0
            presenter.updateMentalExerciseUI()
            upgradeDialog.cancel()
        }
        viewBinding.genericButtonRight.text = "Done for now"
        viewBinding.genericButtonRight.setOnClickListener {
            presenter.mentalExerciseProgress = 0
            MainApplication.mentalExerciseProgress = 0
            sendEvent(CoinEvent.ChangeMode(ModesTypes.OPEN_EXPLORATION))
            upgradeDialog.cancel()
        }
        upgradeDialog.show()
    }

    /**
     * The goal is committed only on Done, which also writes MainApplication and sends
     * ChangeMode(MENTAL_EXERCISE), so picking a goal also starts the mode; Cancel discards the
     * bar's value. SeekBar clamps progress to its range: with a stored goal of 15 and a bar
     * maximum of 10, the bar shows 10, the label shows 15 until the bar moves, and Done saves 10.
     */
    fun showMentalExerciseGoal() {
        if (activity.isFinishing) return
        val viewBinding = AlertMentalExerciseGoalSelectBinding.inflate(activity.layoutInflater)
        val upgradeDialog = Dialog(activity)
        upgradeDialog.setContentView(viewBinding.root)
        upgradeDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        upgradeDialog.setCancelable(true)
        viewBinding.buttonCancel.setOnClickListener { upgradeDialog.cancel() }
        viewBinding.seekBar.progress = presenter.mentalExerciseGoal
        viewBinding.currentAmount.text = presenter.mentalExerciseGoal.toString()
        viewBinding.buttonDone.setOnClickListener {
            presenter.mentalExerciseGoal = viewBinding.seekBar.progress
            MainApplication.mentalExerciseGoal = presenter.mentalExerciseGoal
            sendEvent(CoinEvent.ChangeMode(ModesTypes.MENTAL_EXERCISE))
            upgradeDialog.cancel()
        }
        // Registered after the initial progress is set, so that first assignment fires no
        // callback; this is why currentAmount is filled in explicitly above.
        viewBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                viewBinding.currentAmount.text = progress.toString()
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) { }
            override fun onStopTrackingTouch(seekBar: SeekBar?) { }
        })

        upgradeDialog.show()
    }

    /**
     * The goal is captured when the dialog is built, so the message keeps the old number even if
     * the goal changes later. The third button's label depends on whether MENTAL_EXERCISE is
     * already the current mode, but both labels send the same ChangeMode event.
     */
    fun showMentalExerciseSelection() {
        if (activity.isFinishing) return
        val mentalGoal = presenter.mentalExerciseGoal
        val viewBinding = AlertGenericThreeButtonBinding.inflate(activity.layoutInflater)
        val upgradeDialog = Dialog(activity)
        upgradeDialog.setContentView(viewBinding.root)
        upgradeDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        upgradeDialog.setCancelable(true)
        viewBinding.title.text = "Mental Exercise"
        viewBinding.message.text = "Every time you explore a tile by Geomining it, you can clear that tile by tapping it" +
            " then playing a mindful minigame. The goal for this mental exercise round is currently set to $mentalGoal."
        viewBinding.genericButtonOne.text = "Cancel exercise"
        // Cancelling resets progress in both copies before returning to open exploration; the goal
        // itself is kept.
        viewBinding.genericButtonOne.setOnClickListener {
            presenter.mentalExerciseProgress = 0
            MainApplication.mentalExerciseProgress = 0
            sendEvent(CoinEvent.ChangeMode(ModesTypes.OPEN_EXPLORATION))
            upgradeDialog.cancel()
        }
        viewBinding.genericButtonTwo.text = "Change goal"
        viewBinding.genericButtonTwo.setOnClickListener {
            showMentalExerciseGoal()
            upgradeDialog.cancel()
        }
        if (presenter.currentMode != ModesTypes.MENTAL_EXERCISE) {
            viewBinding.genericButtonThree.text = "Start exercise"
        } else {
            viewBinding.genericButtonThree.text = "Continue exercise"
        }
        viewBinding.genericButtonThree.setOnClickListener {
            sendEvent(CoinEvent.ChangeMode(ModesTypes.MENTAL_EXERCISE))
            upgradeDialog.cancel()
        }
        upgradeDialog.show()
    }

    /**
     * Reaching the menu hides the tooltip, then replaces any menu still open. Each mode button
     * logs its choice and closes the menu after starting its next step. Open exploration is the
     * only choice that changes mode at once; the others open a further dialog or a permission
     * request first.
     */
    fun showModesSelection() {
        if (activity.isFinishing) return
        activity.binding.tooltipModesLayout.visibility = View.GONE
        Lumberjack.logS(LogType.openedGeominingModeSelection)
        modesDialog?.cancel()
        modesDialog = Dialog(activity)
        val modesDialogDialogBinding = DialogModesBinding.inflate(activity.layoutInflater)
        modesDialog?.setContentView(modesDialogDialogBinding.root)
        modesDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        modesDialog?.setCancelable(true)
        // Settings does not close the menu, so the settings dialog opens on top of it.
        modesDialogDialogBinding.settingsButton.setOnClickListener { showSettings() }

        // set onclicks for each of the modes
        modesDialogDialogBinding.modeMentalExercize.setOnClickListener {
            Lumberjack.log(LogType.selectedMentalExerciseMode)
            showMentalExerciseSelection()
            modesDialog?.cancel()
        }
        modesDialogDialogBinding.modeOpenExploration.setOnClickListener {
            Lumberjack.log(LogType.selectedOpenExplorationMode)
            sendEvent(CoinEvent.ChangeMode(ModesTypes.OPEN_EXPLORATION))
            modesDialog?.cancel()
        }
        modesDialogDialogBinding.modePhysicalExercize.setOnClickListener {
            Lumberjack.log(LogType.selectedPhysicalExerciseMode)
            // Physical exercise goes through the permission check, so the menu closes even when
            // only a permission request follows.
            checkStepCountPermissions()
            modesDialog?.cancel()
        }
        modesDialogDialogBinding.modeGamifiedTravel.setOnClickListener {
            Lumberjack.log(LogType.selectedGamifiedTravelMode)
            showGamifiedTravelSelection()
            modesDialog?.cancel()
        }

        // show the menu
        modesDialog?.show()
    }

    /**
     * Mirrors the mental version, except that "Done for now" also unregisters the step listener
     * before resetting. "Start again" leaves the listener registered, so step counting continues
     * from zero.
     */
    fun showPhysicalExerciseCompleted() {
        if (activity.isFinishing) return
        val upgradeDialog = Dialog(activity)
        val viewBinding = AlertGenericTwoButtonWhiteBinding.inflate(activity.layoutInflater)
        upgradeDialog.setContentView(viewBinding.root)
        upgradeDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        upgradeDialog.setCancelable(true)
        viewBinding.title.text = "Goal Reached"
        viewBinding.message.text = "Well done! You have met your goal for physical exercise."
        viewBinding.genericButtonLeft.text = "Start again"
        viewBinding.genericButtonLeft.setOnClickListener {
            presenter.physicalExerciseProgress = 0
            MainApplication.physicalExerciseProgress = 0
            presenter.updatePhysicalExerciseUI()
            upgradeDialog.cancel()
        }
        viewBinding.genericButtonRight.text = "Done for now"
        viewBinding.genericButtonRight.setOnClickListener {
            presenter.unregisterStepListener()
            presenter.physicalExerciseProgress = 0
            MainApplication.physicalExerciseProgress = 0
            sendEvent(CoinEvent.ChangeMode(ModesTypes.OPEN_EXPLORATION))
            upgradeDialog.cancel()
        }
        upgradeDialog.show()
    }

    /**
     * Same flow as the mental goal dialog, but it writes the physical goal fields and starts
     * PHYSICAL_EXERCISE on Done.
     */
    fun showPhysicalExerciseGoal() {
        if (activity.isFinishing) return
        val viewBinding = AlertPhysicalExerciseGoalSelectBinding.inflate(activity.layoutInflater)
        val upgradeDialog = Dialog(activity)
        upgradeDialog.setContentView(viewBinding.root)
        upgradeDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        upgradeDialog.setCancelable(true)
        viewBinding.buttonCancel.setOnClickListener { upgradeDialog.cancel() }
        viewBinding.seekBar.progress = presenter.physicalExerciseGoal
        viewBinding.currentAmount.text = presenter.physicalExerciseGoal.toString()
        viewBinding.buttonDone.setOnClickListener {
            presenter.physicalExerciseGoal = viewBinding.seekBar.progress
            MainApplication.physicalExerciseGoal = presenter.physicalExerciseGoal
            sendEvent(CoinEvent.ChangeMode(ModesTypes.PHYSICAL_EXERCISE))
            upgradeDialog.cancel()
        }
        viewBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) { viewBinding.currentAmount.text = progress.toString() }
            override fun onStartTrackingTouch(seekBar: SeekBar?) { }
            override fun onStopTrackingTouch(seekBar: SeekBar?) { }
        })
        upgradeDialog.show()
    }

    /**
     * The goal shown in the message is captured at build time. Cancelling unregisters the step
     * listener and zeroes progress in both copies. Start or Continue always sends
     * ChangeMode(PHYSICAL_EXERCISE), and only the first time for this view follows it with the
     * walking hint.
     */
    fun showPhysicalExerciseSelection() {
        val physicalGoal = presenter.physicalExerciseGoal
        val viewBinding = AlertGenericThreeButtonBinding.inflate(activity.layoutInflater)
        val upgradeDialog = Dialog(activity)
        upgradeDialog.setContentView(viewBinding.root)
        upgradeDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        upgradeDialog.setCancelable(true)
        viewBinding.title.text = "Physical Exercise"
        viewBinding.message.text = "Get inspired to count up those daily steps while having fun. " +
            "See your step count, altitude, and direction as well as your progress towards your current goal of " +
            "$physicalGoal steps"
        viewBinding.genericButtonOne.text = "Cancel exercise"
        viewBinding.genericButtonOne.setOnClickListener {
            presenter.unregisterStepListener()
            presenter.physicalExerciseProgress = 0
            MainApplication.physicalExerciseProgress = 0
            sendEvent(CoinEvent.ChangeMode(ModesTypes.OPEN_EXPLORATION))
            upgradeDialog.cancel()
        }
        viewBinding.genericButtonTwo.text = "Change goal"
        viewBinding.genericButtonTwo.setOnClickListener {
            showPhysicalExerciseGoal()
            upgradeDialog.cancel()
        }
        if (presenter.currentMode != ModesTypes.PHYSICAL_EXERCISE) {
            viewBinding.genericButtonThree.text = "Start exercise"
        } else {
            viewBinding.genericButtonThree.text = "Continue exercise"
        }
        viewBinding.genericButtonThree.setOnClickListener {
            sendEvent(CoinEvent.ChangeMode(ModesTypes.PHYSICAL_EXERCISE))
            // The flag is set before the hint is shown, so later taps on this or any later
            // selection dialog from the same view skip it.
            if (!seenStartWalkingDialog) {
                seenStartWalkingDialog = true
                showOneButtonCoinDialog(
                    "Start Walking",
                    "All ready to go. Start walking and your steps will be counted, but " +
                        "you may experience a slight delay in them showing up initially.",
                    "Okay"
                )
            }
            upgradeDialog.cancel()
        }
        upgradeDialog.show()
    }

    /**
     * Resets the bar to empty text and zero, so values from a previous mode never show under the
     * new icon before the first updateProgress.
     */
    fun showProgress(modeIconID: Int) {
        activity.binding.modeProgressLayout.visibility = View.VISIBLE
        activity.binding.modeProgressIcon.setImageResource(modeIconID)
        updateProgress("", 0)
    }

    fun showTooltip() {
        activity.binding.tooltipModesLayout.visibility = View.VISIBLE
    }

    fun updateAltitude(altitude: Int) {
        activity.binding.altitudeAmount.text = altitude.toString()
    }

    fun updateButtonAmount(progress: Int) {
        activity.binding.modeMineButtonAmount.text = progress.toString()
    }

    fun updateDirection(direction: String) {
        activity.binding.directionAmount.text = direction
    }

    /**
     * ProgressBar clamps progressIntValue to its own range from the layout. A value above the
     * maximum shows as full, and a negative value shows as empty.
     */
    fun updateProgress(text: String, progressIntValue: Int) {
        activity.binding.modeProgressProgress.progress = progressIntValue
        activity.binding.modeProgressText.text = text
    }

    /**
     * Shared helper for one-button notices: the only button just closes the dialog, and like the
     * others it does nothing while the activity is finishing.
     */
    private fun showOneButtonCoinDialog(title: String, body: String, button: String) {
        if (activity.isFinishing) return
        val coinDialog = CoinDialog(activity).apply {
            this.title = title
            this.body = body
            oneButtonWhite(button)
            click = { closeDialog() }
        }
        coinDialog.showDialog()
    }
}
