/*
 * Builds a generic dialog from fields the caller sets before it is shown: an optional image,
 * title, amount and body, plus up to six text buttons in two rows of three. The preset methods
 * fill chosen button slots with a label and a green flag, and onCreate reads every field once,
 * hides each view whose value is empty or zero, and wires each button to hand its label to click.
 * All setup must therefore happen before the first show, because Dialog runs onCreate only then.
 * showDialog posts show to the UI thread unless the activity is finishing.
 */
package network.xyo.coin.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView

import network.xyo.coin.R
import network.xyo.coin.databinding.CoinDialogGenericBinding
import network.xyo.coin.util.Sharing

class CoinDialog(private val activity: Activity) : Dialog(activity) {

    /**
     * Read only in onCreate, so changing it after the dialog is first shown has no effect on
     * cancelability.
     */
    var allowCancel = true
    /**
     * A drawable resource id; 0 means no image and hides the image view.
     */
    var image = 0
    var title = ""
    var body = ""
    var bodyIsHtml = false
    var amount = ""

    /**
     * Each slot is a label and a green flag; an empty label hides that button, and the flag only
     * matters when the label is not empty.
     */
    private var buttonRowOneLeft = ""
    private var buttonRowOneLeftGreen = false
    private var buttonRowOneMiddle = ""
    private var buttonRowOneMiddleGreen = false
    private var buttonRowOneRight = ""
    private var buttonRowOneRightGreen = false
    private var buttonRowTwoLeft = ""
    private var buttonRowTwoLeftGreen = false
    private var buttonRowTwoMiddle = ""
    private var buttonRowTwoMiddleGreen = false
    private var buttonRowTwoRight = ""
    private var buttonRowTwoRightGreen = false

    /**
     * Receives the pressed button's label, so callers tell buttons apart by text; two slots with
     * the same label send the same string.
     */
    var click: ((String) -> Unit)? = null

    // Setter forms of the fields above, as most callers write them; setTitle takes Dialog's.
    @JvmName("setImageValue") fun setImage(value: Int) { image = value }
    @JvmName("setBodyValue") fun setBody(value: String) { body = value }
    @JvmName("setAmountValue") fun setAmount(value: String) { amount = value }
    @JvmName("setBodyIsHtmlValue") fun setBodyIsHtml(value: Boolean) { bodyIsHtml = value }
    @JvmName("setClickValue") fun setClick(value: (String) -> Unit) { click = value }
    @JvmName("setAllowCancelValue") fun setAllowCancel(value: Boolean) { allowCancel = value }
    /**
     * Stores the title for onCreate instead of calling super, so a null title becomes empty and
     * hides the title view.
     */
    override fun setTitle(title: CharSequence?) { this.title = title?.toString() ?: "" }
    private lateinit var binding: CoinDialogGenericBinding

    private fun setupButton(button: TextView, text: String, green: Boolean) {
        // A hidden button still gets its listener and style below; it simply cannot be pressed.
        button.visibility = if (text == "") View.GONE else View.VISIBLE
        button.text = text
        button.setOnClickListener {
            click?.invoke(button.text.toString())
        }
        // Only green buttons are restyled; other buttons keep the layout's default look.
        if (green) {
            button.setBackgroundResource(R.drawable.button_green)
            button.setTextColor(activity.resources.getColor(R.color.colorType4))
        }
    }

    fun closeDialog() {
        // Clearing click first means a press that arrives during or after cancel reaches no
        // caller.
        click = null
        cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CoinDialogGenericBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Makes the window add no background of its own behind the inflated layout.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        setCancelable(allowCancel)

        binding.image.visibility = if (image == 0) View.GONE else View.VISIBLE
        binding.image.setImageResource(image)
        binding.title.visibility = if (title == "") View.GONE else View.VISIBLE
        binding.title.text = title
        binding.amount.visibility = if (amount == "") View.GONE else View.VISIBLE
        binding.amount.text = amount
        binding.body.visibility = if (body == "") View.GONE else View.VISIBLE
        // For example, body "<b>5</b>" shows a bold 5 when bodyIsHtml is true and the raw tags
        // when it is false.
        binding.body.text = if (body == "" || !bodyIsHtml) body else Html.fromHtml(body)

        setupButton(binding.buttonRowOneLeft, buttonRowOneLeft, buttonRowOneLeftGreen)
        setupButton(binding.buttonRowOneMiddle, buttonRowOneMiddle, buttonRowOneMiddleGreen)
        setupButton(binding.buttonRowOneRight, buttonRowOneRight, buttonRowOneRightGreen)

        setupButton(binding.buttonRowTwoLeft, buttonRowTwoLeft, buttonRowTwoLeftGreen)
        setupButton(binding.buttonRowTwoMiddle, buttonRowTwoMiddle, buttonRowTwoMiddleGreen)
        setupButton(binding.buttonRowTwoRight, buttonRowTwoRight, buttonRowTwoRightGreen)

        // A row is hidden only when all three of its labels are empty; twoButtonWhiteWhite fills
        // row one only, so row two disappears.
        if (buttonRowOneLeft == "" && buttonRowOneMiddle == "" && buttonRowOneRight == "") binding.buttonRowOne.visibility = View.GONE
        if (buttonRowTwoLeft == "" && buttonRowTwoMiddle == "" && buttonRowTwoRight == "") binding.buttonRowTwo.visibility = View.GONE
    }

    /**
     * Presets only set fields and never clear others, so calling two presets on one dialog
     * combines their slots.
     */
    fun oneButtonGreen(text: String) {
        buttonRowOneMiddle = text
        buttonRowOneMiddleGreen = true
    }

    fun oneButtonWhite(text: String) {
        buttonRowOneMiddle = text
    }

    fun showDialog() {
        // A finishing activity gets no dialog and the call returns silently.
        if (activity.isFinishing) {
            return
        }
        activity.runOnUiThread {
            show()
        }
    }

    fun shareScreenShot(message: String) {
        // binding is a lateinit set in onCreate, so this works only after the dialog has been
        // shown once.
        Sharing.takeScreenShotAndShare(activity, binding.shareLayout, 1.0f, message)
    }

    /**
     * Row one gets a white left and green right button, and row two a green middle button.
     */
    fun threeButtonWhiteGreenGreen(leftText: String, rightText: String, bottomText: String) {
        buttonRowOneLeft = leftText
        buttonRowOneRight = rightText
        buttonRowOneRightGreen = true
        buttonRowTwoMiddle = bottomText
        buttonRowTwoMiddleGreen = true
    }

    fun threeButtonWhiteGreenWhite(leftText: String, rightText: String, bottomText: String) {
        buttonRowOneLeft = leftText
        buttonRowOneRight = rightText
        buttonRowOneRightGreen = true
        buttonRowTwoMiddle = bottomText
    }

    fun threeButtonWhiteWhiteGreen(leftText: String, rightText: String, bottomText: String) {
        buttonRowOneLeft = leftText
        buttonRowOneRight = rightText
        buttonRowTwoMiddle = bottomText
        buttonRowTwoMiddleGreen = true
    }

    fun twoButtonGreenGreen(leftText: String, rightText: String) {
        buttonRowOneLeft = leftText
        buttonRowOneLeftGreen = true
        buttonRowOneRight = rightText
        buttonRowOneRightGreen = true
    }

    fun twoButtonWhiteGreen(leftText: String, rightText: String) {
        buttonRowOneLeft = leftText
        buttonRowOneRight = rightText
        buttonRowOneRightGreen = true
    }

    fun twoButtonWhiteWhite(leftText: String, rightText: String) {
        buttonRowOneLeft = leftText
        buttonRowOneRight = rightText
    }

}
