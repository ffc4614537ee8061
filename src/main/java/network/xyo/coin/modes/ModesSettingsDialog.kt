package network.xyo.coin.modes

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogModesSettingsBinding

/**
 * Settings of the modes: the mental exercise goal (games), the physical exercise goal (steps) and
 * metric or imperial distances for gamified travel. Save stores them; cancel leaves them as they
 * were.
 */
class ModesSettingsDialog(private val activity: MainMapActivity, private val presenter: ModesPresenter) : Dialog(activity) {
    /**
     * Working copies of the settings. Only save() writes them back, so cancel discards them.
     */
    lateinit var binding: DialogModesSettingsBinding
    private var mentalGoal = 0
    private var physicalGoal = 0
    private var useMetric = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogModesSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(0))
        setCancelable(true)
        // Close and cancel share a code below, so both behave alike.
        binding.physicalExcerciseLayout.setOnClickListener(ModesSettingsDialogClickListener(this, 0))
        binding.useMetric.setOnClickListener(ModesSettingsDialogClickListener(this, 1))
        binding.mentalExcerciseLayout.setOnClickListener(ModesSettingsDialogClickListener(this, 2))
        binding.closeButton.setOnClickListener(ModesSettingsDialogClickListener(this, 3))
        binding.buttonCancel.setOnClickListener(ModesSettingsDialogClickListener(this, 3))
        binding.buttonSave.setOnClickListener { save() }
        // Progress counts from 0, so it is offset by MENTAL_MIN: positions 0..19 stand for goals
        // 1..20.
        binding.seekBarMental.max = MENTAL_MAX - MENTAL_MIN
        // One position per 500 steps: (20000 - 500) / 500 = 39 positions, where 0 is 500 and 39 is
        // 20000.
        binding.seekBarPhysical.max = (PHYSICAL_MAX - PHYSICAL_MIN) / PHYSICAL_STEP
        binding.seekBarMental.setOnSeekBarChangeListener(listener { mentalGoal = MENTAL_MIN + it })
        binding.seekBarPhysical.setOnSeekBarChangeListener(listener { physicalGoal = PHYSICAL_MIN + it * PHYSICAL_STEP })
    }

    override fun onStart() {
        super.onStart()
        // Clamped so the bar positions below stay inside their max.
        mentalGoal = presenter.mentalExerciseGoal.coerceIn(MENTAL_MIN, MENTAL_MAX)
        physicalGoal = presenter.physicalExerciseGoal.coerceIn(PHYSICAL_MIN, PHYSICAL_MAX)
        // Stored as the string "true" or "false". Any other value reads as imperial.
        useMetric = MainApplication.useMetric == "true"
        binding.title.text = "Mode Settings"
        binding.mentalTitle.text = "Mental exercise goal (games)"
        binding.physicalTitle.text = "Physical exercise goal (steps)"
        // onStart runs each time the dialog shows, so reopening after cancel reloads the stored
        // values.
        binding.seekBarMental.progress = mentalGoal - MENTAL_MIN
        // A goal off the 500 grid lands on the position below it. For example, 1234 gives (1234 -
        // 500) / 500 = 1.
        binding.seekBarPhysical.progress = (physicalGoal - PHYSICAL_MIN) / PHYSICAL_STEP
        showValues()
    }

    private fun showValues() {
        binding.mentalCurrentAmount.text = mentalGoal.toString()
        binding.physicalCurrentAmount.text = physicalGoal.toString()
        binding.useMetricCheckbox.setImageResource(if (useMetric) R.drawable.checked_box else R.drawable.unchecked_box)
    }

    private fun save() {
        presenter.mentalExerciseGoal = mentalGoal
        presenter.physicalExerciseGoal = physicalGoal
        MainApplication.mentalExerciseGoal = mentalGoal
        MainApplication.physicalExerciseGoal = physicalGoal
        // Written as the same string form that onStart reads back.
        MainApplication.useMetric = if (useMetric) "true" else "false"
        // Called after the stored values change, so the presenter sees the new unit.
        presenter.handleUseMetricUpdated()
        dismiss()
    }

    /**
     * fromUser is ignored, so the progress set in onStart also updates the goals.
     */
    private fun listener(onChange: (Int) -> Unit) = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            onChange(progress)
            showValues()
        }
        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }

    companion object {
        const val MENTAL_MIN = 1
        const val MENTAL_MAX = 20
        const val PHYSICAL_MIN = 500
        const val PHYSICAL_MAX = 20000
        const val PHYSICAL_STEP = 500

        /** The physical exercise row: closes the settings for that mode's own dialog (goal, start, stop). */
        @JvmStatic
        fun onPhysicalModeClick(dialog: ModesSettingsDialog, view: View) {
            // cancel, not save, so goal changes made here are not stored.
            dialog.cancel()
            dialog.presenter.view?.checkStepCountPermissions()
        }

        /** The gamified travel row: metric or imperial distances. */
        @JvmStatic
        fun onTravelModeClick(dialog: ModesSettingsDialog, view: View) {
            // Flips only the working copy. It is stored on save.
            dialog.useMetric = !dialog.useMetric
            dialog.showValues()
        }

        /** The mental exercise row: closes the settings for that mode's own dialog. */
        @JvmStatic
        fun onMentalModeClick(dialog: ModesSettingsDialog, view: View) {
            dialog.cancel()
            dialog.presenter.view?.showMentalExerciseSelection()
        }

        /** Close and cancel: the settings stay as they were. */
        @JvmStatic
        fun onCloseClick(dialog: ModesSettingsDialog, view: View) = dialog.cancel()
    }
}
