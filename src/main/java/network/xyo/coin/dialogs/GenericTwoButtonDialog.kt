package network.xyo.coin.dialogs

import app.text.StringBuilderFactory2
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import network.xyo.coin.databinding.DialogGenericTwoButtonBinding
import network.xyo.coin.util.Sharing

/**
 * Call setup before any other builder method, because image, onLeft, onRight and shareScreenShot
 * all read the binding it creates.
 */
class GenericTwoButtonDialog(private val activity: Activity) : Dialog(activity) {

    private lateinit var binding: DialogGenericTwoButtonBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * @param title Title of the dialog, or blank to hide it
     * @param message Message for the dialog, or blank to hide it
     * @param leftButton Content of left side button
     * @param rightButton Content of right side button
     * @return The dialog, preconfigured with given params
     */
    fun setup(title: String, message: String, leftButton: String?, rightButton: String?): GenericTwoButtonDialog {
        // Inflating here rather than in onCreate means the view exists before show(); calling
        // setup twice replaces the whole view and drops earlier listeners and images.
        binding = DialogGenericTwoButtonBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Applies the shared dialog window styling
        window?.let { StringBuilderFactory2.applyFlag(0, it) }
        setCancelable(true)
        if (title.isBlank()) {
            binding.dialogTitle.visibility = View.GONE
        } else {
            binding.dialogTitle.text = title
        }
        if (message.isBlank()) {
            binding.dialogMessage.visibility = View.GONE
        } else {
            binding.dialogMessage.text = message
        }
        // A null or blank label hides the button, so a single-button dialog is made by passing
        // null for one side.
        if (null == leftButton || leftButton.isBlank()) {
            binding.buttonLeft.visibility = View.GONE
        } else {
            binding.buttonLeft.text = leftButton
        }
        if (null == rightButton || rightButton.isBlank()) {
            binding.buttonRight.visibility = View.GONE
        } else {
            binding.buttonRight.text = rightButton
        }
        return this
    }

    /**
     * @param resource Drawable resource for top of dialog, or leave null
     * @param big If true, displays a larger image. If false or not specified, use a smaller one
     * @return The dialog, preconfigured with given params
     */
    fun image(resource: Int?, big: Boolean = false): GenericTwoButtonDialog {
        // Both images are hidden first so a repeated call leaves at most one visible, and a null
        // resource hides both.
        binding.apply {
            image.visibility = View.GONE
            imageBig.visibility = View.GONE
            if (null != resource) {
                if (big) {
                    imageBig.visibility = View.VISIBLE
                    imageBig.setImageResource(resource)
                } else {
                    image.visibility = View.VISIBLE
                    image.setImageResource(resource)
                }
            }
        }
        return this
    }

    /**
     * @param flag May be tapped to dismiss
     * @return The dialog, configured to be cancelable or not
     */
    fun cancelable(flag: Boolean): GenericTwoButtonDialog {
        setCancelable(flag)
        return this
    }

    /**
     * The listener does not dismiss the dialog, so the function must call dismiss or cancel itself
     * if needed.
     */
    fun onLeft(function: () -> Unit): GenericTwoButtonDialog {
        binding.apply {
            buttonLeft.setOnClickListener { function() }
        }
        return this
    }

    fun onRight(function: () -> Unit): GenericTwoButtonDialog {
        binding.apply {
            buttonRight.setOnClickListener { function() }
        }
        return this
    }

    /**
     * Showing a dialog for a finishing activity can fail with a window token error, so the call is
     * skipped then.
     */
    fun showSafe() {
        if (!activity.isFinishing) {
            show()
        }
    }

    fun shareScreenShot(message: String) {
        // Captures the shareLayout view, so it only works after setup has inflated the binding.
        Sharing.takeScreenShotAndShare(activity, binding.shareLayout, 1f, message)
    }
}
