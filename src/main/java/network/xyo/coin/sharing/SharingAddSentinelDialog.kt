/*
 * A three-step wizard dialog for registering a sentinel device. It polls the presenter once a
 * second for beacons reporting a button press and records a single one. It then lets the user pick
 * a color and enter either a person or a place name, and hands all three values to the presenter.
 * onStart resets every field and view and restarts polling, so each showing begins at step 1. In
 * the second stage, selectSentinelColor and validateName share the step2complete and step3complete
 * flags, and Next is activated only once both are true.
 */
package network.xyo.coin.sharing

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogSentinelSharingAddBinding
import network.xyo.coin.util.info
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource

class SharingAddSentinelDialog(
    val activity: Activity,
    val presenter: SharingPresenter
): Dialog(activity) {

    private lateinit var binding: DialogSentinelSharingAddBinding

    /**
     * Bound to the main looper so each poll and the view changes it makes run on the UI thread.
     * Every post is preceded by removeCallbacksAndMessages(null), so at most one poll is queued at
     * a time.
     */
    private val buttonDetectHandler = Handler(Looper.getMainLooper())

    /**
     * Re-entrancy guard. Each name field's watcher clears the other field, which fires the other
     * watcher. While this flag is true, that nested call does nothing, which stops an endless
     * back-and-forth.
     */
    private var validatingName = false

    /**
     * Empty means no beacon has been detected yet. It is set once by buttonPressDetected and later
     * passed to addSentinel.
     */
    private var detectedBeaconId = ""
    /**
     * Holds one of the eight keys handled in selectSentinelColor, or empty when no color is
     * chosen.
     */
    private var selectedColor = ""

    fun showStep1Help() {
        presenter.showGenericAlert("Help", "1) Make sure the device's battery is not dead (the device should make a sound when its button is pressed). 2) Make sure you give it at least 1 minute while pressing the button every 10 seconds (the device could be busy doing a bound witness).", "Okay")
    }

    /**
     * False while step 1 is shown. handleNext sets it so the following press submits instead of
     * advancing.
     */
    private var submitOnNext = false

    // Polls once a second for sentinels whose button was pressed
    private fun buttonDetectLoop() {

        // Drops any poll still queued, so entering here from onStart and from a scheduled tick
        // never leaves two loops running.
        buttonDetectHandler.removeCallbacksAndMessages(null)

        val buttonPressBeacons = presenter.buttonPressBeacons

        // Exactly one beacon: record it if none is recorded yet, or alert if it differs from the
        // recorded one. For example, with "A" recorded and a tick returning ["B"], the alert
        // shows; ["A"] again just reschedules. More than one beacon: alert. None: keep polling.
        // The alert paths do not reschedule, so polling stops there.
        if (buttonPressBeacons.count() == 1) {
            if (detectedBeaconId != "" && buttonPressBeacons.first() != detectedBeaconId) {
                showMultipleSentinelDetectedAlert()
            } else {
                // Only the first detection updates the UI; later ticks with the same id just keep
                // the loop alive.
                if (detectedBeaconId == "") {
                    buttonPressDetected(buttonPressBeacons.first())
                }
                buttonDetectHandler.postDelayed({ buttonDetectLoop() }, 1000)
            }
        } else if (buttonPressBeacons.count() > 1) {
            showMultipleSentinelDetectedAlert()
        } else {
            buttonDetectHandler.postDelayed({ buttonDetectLoop() }, 1000)
        }
    }

    /**
     * Marks step 1 done and enables Next. Polling continues, so a different beacon pressed before
     * Next is tapped still triggers the multiple-sentinel alert.
     */
    private fun buttonPressDetected(beaconId: String) {
        info("buttonPressDetected beaconId $beaconId")
        detectedBeaconId = beaconId
        binding.step1CheckMark.imageResource = R.drawable.check
        binding.buttonNext.active = true
    }

    /**
     * Stops polling before leaving, so no tick runs against a closed dialog.
     */
    private fun handleCancel() {
        buttonDetectHandler.removeCallbacksAndMessages(null)
        presenter.showMainScreen()
        cancel()
    }

    private fun handleNext() {
        if (submitOnNext) {
            submit()
        } else {
            // Polling ends here, so detectedBeaconId is fixed from this point on.
            buttonDetectHandler.removeCallbacksAndMessages(null)
            binding.buttonNext.text = "Done"
            submitOnNext = true
            // Disabled until both a color and a name are given, as tracked by step2complete and
            // step3complete.
            binding.buttonNext.active = false
            binding.step1Area.visibility = View.GONE
            binding.step1Header.visibility = View.GONE
            binding.step2and3Area.visibility = View.VISIBLE
        }
    }

    /**
     * Clears every swatch highlight and the preview before applying the new choice, so at most one
     * swatch is highlighted. Passing "", as onStart does, only resets the selection.
     */
    private fun selectSentinelColor(color: String) {
        selectedColor = ""
        binding.selectedSentinel.setImageDrawable(null)
        binding.sentinelBlack.background = null
        binding.sentinelPink.background = null
        binding.sentinelBlue.background = null
        binding.sentinelYellow.background = null
        binding.sentinelGreen.background = null
        binding.sentinelPurple.background = null
        binding.sentinelRed.background = null
        binding.sentinelWhite.background = null

        if (color != "") {
            selectedColor = color
            binding.step2CheckMark.imageResource = R.drawable.check

            when(color) {
                "black" -> {
                    binding.sentinelBlack.backgroundResource = R.drawable.selected_sentinel_background
                    binding.selectedSentinel.imageResource = R.drawable.sentinel_black_icon
                }
                "pink" -> {
                    binding.sentinelPink.backgroundResource = R.drawable.selected_sentinel_background
                    binding.selectedSentinel.imageResource = R.drawable.sentinel_pink_icon
                }
                "blue" -> {
                    binding.sentinelBlue.backgroundResource = R.drawable.selected_sentinel_background
                    binding.selectedSentinel.imageResource = R.drawable.sentinel_blue_icon
                }
                "yellow" -> {
                    binding.sentinelYellow.backgroundResource = R.drawable.selected_sentinel_background
                    binding.selectedSentinel.imageResource = R.drawable.sentinel_yellow_icon
                }
                "green" -> {
                    binding.sentinelGreen.backgroundResource = R.drawable.selected_sentinel_background
                    binding.selectedSentinel.imageResource = R.drawable.sentinel_green_icon
                }
                "purple" -> {
                    binding.sentinelPurple.backgroundResource = R.drawable.selected_sentinel_background
                    binding.selectedSentinel.imageResource = R.drawable.sentinel_purple_icon
                }
                "red" -> {
                    binding.sentinelRed.backgroundResource = R.drawable.selected_sentinel_background
                    binding.selectedSentinel.imageResource = R.drawable.sentinel_red_icon
                }
                "white" -> {
                    binding.sentinelWhite.backgroundResource = R.drawable.selected_sentinel_background
                    binding.selectedSentinel.imageResource = R.drawable.sentinel_white_icon
                }
            }

            // Next activates only if the name step is already done; otherwise validateName
            // activates it when a name is entered.
            step2complete = true
            if (step3complete) {
                binding.buttonNext.active = true
            }
        }
    }

    /**
     * Tapping Okay cancels the whole wizard through handleCancel, which returns to the main
     * screen.
     */
    private fun showMultipleSentinelDetectedAlert() {

        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Multiple SentinelX")
            .setMessage("More than one SentinelX with its button pressed was detected. Only one SentinelX can be registered at a time. Please wait 15 seconds and try again.")
            .setCancelable(true)
            .setPositiveButton("Okay") { _, _ ->
                handleCancel()
            }
            .show()
    }

    /**
     * Set by selectSentinelColor and reset only in onStart.
     */
    private var step2complete = false

    /**
     * The person field takes priority and the kind passed is "person"; otherwise the place text is
     * sent with kind "place". Because Next is active only after validateName found text, and the
     * watchers keep at most one field non-empty, exactly one field has text here.
     */
    private fun submit() {
        if (binding.person.text.toString().length > 0) {
            presenter.addSentinel(detectedBeaconId, selectedColor, binding.person.text.toString(), "person")
        } else {
            presenter.addSentinel(detectedBeaconId, selectedColor, binding.place.text.toString(), "place")
        }
    }

    private var step3complete = false
    /**
     * Runs on every edit of either field. When both fields are empty, Next is disabled regardless
     * of the color step.
     */
    private fun validateName() {
        if (binding.person.text.toString().length > 0 || binding.place.text.toString().length > 0) {
            binding.step3CheckMark.imageResource = R.drawable.check
            step3complete = true
            if (step2complete) {
                binding.buttonNext.active = true
            }
        } else {
            binding.step3CheckMark.imageResource = R.drawable.check_disabled
            step3complete = false
            binding.buttonNext.active = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding is lateinit, so it must be inflated here before onStart, the poll loop or any
        // listener reads it.
        binding = DialogSentinelSharingAddBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside touches do not close the dialog, so the close and cancel
        // buttons, which stop polling, are the user's way out.
        setCancelable(false)

        binding.closeButton.setOnClickListener {
            handleCancel()
        }

        binding.buttonCancel.setOnClickListener {
            handleCancel()
        }

        // active is a property of the custom button view; clicks while it is inactive are ignored.
        binding.buttonNext.setOnClickListener {
            if (binding.buttonNext.active) {
                handleNext()
            }
        }

        binding.sentinelBlack.setOnClickListener {
            selectSentinelColor("black")
        }

        binding.sentinelPink.setOnClickListener {
            selectSentinelColor("pink")
        }

        binding.sentinelBlue.setOnClickListener {
            selectSentinelColor("blue")
        }

        binding.sentinelYellow.setOnClickListener {
            selectSentinelColor("yellow")
        }

        binding.sentinelGreen.setOnClickListener {
            selectSentinelColor("green")
        }

        binding.sentinelPurple.setOnClickListener {
            selectSentinelColor("purple")
        }

        binding.sentinelRed.setOnClickListener {
            selectSentinelColor("red")
        }

        binding.sentinelWhite.setOnClickListener {
            selectSentinelColor("white")
        }

        binding.person.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!validatingName) {
                    validatingName = true
                    // Typing a person name clears any place name. For example, with place "Office"
                    // and "J" typed into person, place becomes empty and validateName sees person
                    // "J", so step 3 is done. The guard makes the place watcher's callback for
                    // this setText return immediately.
                    binding.place.setText("")
                    validateName()
                    validatingName = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        binding.place.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!validatingName) {
                    validatingName = true
                    // Mirrors the person watcher: typing a place clears the person field under the
                    // same guard.
                    binding.person.setText("")
                    validateName()
                    validatingName = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        binding.step1Help.paintFlags = binding.step1Help.paintFlags or Paint.UNDERLINE_TEXT_FLAG


        binding.step1Help.setOnClickListener {
            showStep1Help()
        }
    }

    /**
     * onStart runs each time the dialog is shown, while onCreate runs only once, so all wizard
     * state is reset here.
     */
    override fun onStart() {
        super.onStart()

        binding.buttonNext.text = "Next"
        submitOnNext = false
        detectedBeaconId = ""
        selectedColor = ""
        step2complete = false
        step3complete = false
        // These setText calls fire the watchers, which run validateName with both fields empty and
        // set step 3 back to disabled.
        binding.place.setText("")
        binding.person.setText("")
        binding.step1Area.visibility = View.VISIBLE
        binding.step1Header.visibility = View.VISIBLE
        binding.step1CheckMark.imageResource = R.drawable.check_disabled
        binding.step2and3Area.visibility = View.GONE
        binding.step2CheckMark.imageResource = R.drawable.check_disabled
        binding.step3CheckMark.imageResource = R.drawable.check_disabled
        // With an empty color, every highlight is cleared and step2complete stays false.
        selectSentinelColor("")

        buttonDetectHandler.removeCallbacksAndMessages(null)
        // The first poll runs one second after the dialog is shown.
        buttonDetectHandler.postDelayed({ buttonDetectLoop() }, 1000)
        // Set last, after the color reset and the validation triggered by setText, so Next starts
        // disabled on step 1.
        binding.buttonNext.active = false
    }

}
