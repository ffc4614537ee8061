/*
 * Shows a dialog of nine emoji boxes where a user reacts to a sweepstakes winner, or where the
 * winner sees the reactions they received. onCreate inflates the layout and wires each box to
 * handleEmojiClick with its 1-based number. onStart shuffles the shared emojis list, fills the
 * boxes from it and, for the winner only, shows counts read from the winner JSON. A click logs the
 * reaction, shows a local +1 and posts it through BackendManager, whose callback closes the dialog
 * whether or not the request failed.
 */
package network.xyo.coin.assets

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import network.xyo.coin.BackendManager
import network.xyo.coin.databinding.DialogSweepstakesReactBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info
import org.json.JSONObject

@SuppressLint("SetTextI18n")
class SweepstakesReactDialog(val activity: Activity) : Dialog(activity) {
    private lateinit var binding: DialogSweepstakesReactBinding
    /**
     * Must be assigned before the dialog is shown, since onStart reads its winner flag and
     * reactions, and clicks read its id.
     */
    var sweepstakeOption = SweepstakeOption()

    /**
     * Maps a 1-based box number to its count label; any number outside 1..9 falls back to box 1.
     */
    private fun getAmountTextView(boxNum: Int): TextView {
        return when (boxNum) {
            1 -> binding.amount1
            2 -> binding.amount2
            3 -> binding.amount3
            4 -> binding.amount4
            5 -> binding.amount5
            6 -> binding.amount6
            7 -> binding.amount7
            8 -> binding.amount8
            9 -> binding.amount9
            else -> binding.amount1
        }
    }

    /**
     * Uses the same 1-based mapping for the emoji labels, also falling back to box 1.
     */
    private fun getEmojiTextView(boxNum: Int): TextView {
        return when (boxNum) {
            1 -> binding.emoji1
            2 -> binding.emoji2
            3 -> binding.emoji3
            4 -> binding.emoji4
            5 -> binding.emoji5
            6 -> binding.emoji6
            7 -> binding.emoji7
            8 -> binding.emoji8
            9 -> binding.emoji9
            else -> binding.emoji1
        }
    }

    data class EmojiItem(val id: String, val icon: String)

    /**
     * onStart reorders this list in place, so box i shows and sends the entry at i - 1 of the
     * current order; at least nine entries are needed.
     */
    val emojis = arrayListOf<EmojiItem>(
        EmojiItem("bottle-with-popping-cork", "\uD83C\uDF7E"),
        EmojiItem("smiling-face-with-heart-eyes", "\uD83D\uDE0D"),
        EmojiItem("exploding-head", "\uD83E\uDD2F"),
        EmojiItem("clapping-hands", "\uD83D\uDC4F"),
        EmojiItem("clinking-glasses", "\uD83E\uDD42"),
        EmojiItem("sign-of-the-horns", "\uD83E\uDD18"),
        EmojiItem("party-popper", "\uD83C\uDF89"),
        EmojiItem("raising-hands", "\uD83D\uDE4C"),
        EmojiItem("clinking-beer-mugs", "\uD83C\uDF7B")
    )

    private fun handleEmojiClick(index: Int) {

        if (!allowEmojiClick) return //clicks are blocked while the boxes are filled or a reaction is sent
        /**
         * The winner cannot react to their own win, so a tap just closes the dialog.
         */
        if (sweepstakeOption.currentUserIsWinner) {
            cancel()
            return
        }

        /**
         * Cleared before the request so repeated taps send only one reaction; only onStart sets it
         * back to true.
         */
        allowEmojiClick = false
        /**
         * For example, if the shuffle put party-popper first, tapping box 1 reads index 0 and
         * sends party-popper.
         */
        val emojiId = emojis[index - 1].id
        info("clicked $index id $emojiId")
        Lumberjack.log(
            LogType.userReactedToSweepstakesWinner,
            mapOf("id" to sweepstakeOption.id, "name" to emojiId)
        )

        //show the local reaction
        getAmountTextView(index).text = "+1"
        getAmountTextView(index).visibility = View.VISIBLE

        sendReaction(sweepstakeOption.id, emojiId)
    }

    private fun sendReaction(sweepstakeId: String, emojiId: String) {

        val url = "congratulateSweepstakeWinner"
        val j = JSONObject()
        j.put("command", url)
        j.put("id", sweepstakeOption.id)
        j.put("os", "android")
        j.put("emojiName", emojiId)
        BackendManager.backendRequest(
            url,
            j
        ) { ex: Exception?, result: JSONObject? ->
            if (ex != null) {
                info("$url exception $ex")
            } else {
                info("$url response $result")
            }
            // Closes the dialog in both branches, so a failed request is only logged and never
            // retried.
            cancel()
        }
    }

    private var allowEmojiClick = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogSweepstakesReactBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Clears the default window background so only the inflated layout is drawn.
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        //it can still be canceled
        setCancelable(true)

        //enable the buttons
        binding.emoji1.setOnClickListener { handleEmojiClick(1) }
        binding.emoji2.setOnClickListener { handleEmojiClick(2) }
        binding.emoji3.setOnClickListener { handleEmojiClick(3) }
        binding.emoji4.setOnClickListener { handleEmojiClick(4) }
        binding.emoji5.setOnClickListener { handleEmojiClick(5) }
        binding.emoji6.setOnClickListener { handleEmojiClick(6) }
        binding.emoji7.setOnClickListener { handleEmojiClick(7) }
        binding.emoji8.setOnClickListener { handleEmojiClick(8) }
        binding.emoji9.setOnClickListener { handleEmojiClick(9) }
    }

    override fun onStart() {
        super.onStart()

        allowEmojiClick = false

        emojis.shuffle() //randomize them

        for (i in 1 until 10) {
            getEmojiTextView(i).text = emojis[i - 1].icon //set the pretty emojis

            if (sweepstakeOption.currentUserIsWinner) {
                val emojiId: String = emojis[i - 1].id
                // A missing reactions object and a missing emoji key both give 0, which hides that
                // box's count label.
                val reactionCount =
                    sweepstakeOption.winnerJsonObject.optJSONObject("reactions")
                        ?.optLong(emojiId)
                        ?: 0
                if (reactionCount > 0) {
                    getAmountTextView(i).visibility = View.VISIBLE
                    // Caps the label width: 1500 shows as >999, while 42 shows as +42.
                    if (reactionCount > 999) {
                        getAmountTextView(i).text = ">999"
                    } else {
                        getAmountTextView(i).text = "+" + reactionCount
                    }
                } else {
                    getAmountTextView(i).visibility = View.GONE
                }
            } else {
                // Non-winners see no totals, only the +1 from their own tap.
                getAmountTextView(i).visibility = View.GONE
            }
        }

        // Re-enabled on every show, so a reused dialog accepts one new reaction each time it
        // starts.
        allowEmojiClick = true
    }
}
