/*
 * A full-screen dialog that cannot be cancelled runs a tap-the-matching-pair game on a 3x3 grid
 * whose cells are numbered 1 to 9. onStart sizes the board, picks a random target count, resets
 * state and sets up the first turn. Each turn reshuffles the items, paints two distinct boxes with
 * the current item and fills the other seven with different items. handleClick moves the count
 * toward the target on correct taps and back on wrong ones. When the target is reached, the board
 * clears and after 300 ms the presenter gets the target and the elapsed seconds.
 */
package network.xyo.coin.games

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogGameColorMatchBinding
import network.xyo.coin.util.info
import org.jetbrains.anko.textColor

class ColorMatchGame(
    val activity: Activity,
    val presenter: GamesPresenter,
    val movesStartMin: Int,
    val movesStartMax: Int
) : Dialog(activity, R.style.full_screen_dialog) {
    /**
     * The color is a hex string for Color.parseColor, and alpha is applied to the whole box view.
     */
    data class ColorTapItem(val color: String, val resource : Int, val alpha : Float = 1f)

    private lateinit var binding: DialogGameColorMatchBinding

    val gameItems =
        arrayListOf(
            ColorTapItem("#EB6060", R.drawable.fire),
            ColorTapItem("#77B0FF", R.drawable.cloud),
            ColorTapItem("#76D67D", R.drawable.leaf),
            ColorTapItem("#FADF5A", R.drawable.sun),
            ColorTapItem("#9235CC", R.drawable.grapes),
            ColorTapItem("#F08A48", R.drawable.cup),
            ColorTapItem("#F87FFF", R.drawable.flower),
            ColorTapItem("#55B1BB", R.drawable.water)
        )

    /**
     * Used by clearBoard to blank every cell with a gray tint and a transparent icon.
     */
    val defaultBox = ColorTapItem("#545556", android.R.color.transparent, 1f)
    var currentGameItem = 0
    var gameOver = false

    var phoneWidth: Int = 0
    var gameStartTime : Long = 0
    var gameEndTime : Long = 0

    var movesStart = movesStartMax
    var movesLeft = movesStartMax

    /**
     * Values outside 1..9 mean no tap can match before the first turn, and onStart resets both to
     * -1.
     */
    var correctBox = -1
    var correctBox2 = -2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogGameColorMatchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        setCancelable(false)

        binding.box1.setOnClickListener { handleClick(1) }
        binding.box2.setOnClickListener { handleClick(2) }
        binding.box3.setOnClickListener { handleClick(3) }
        binding.box4.setOnClickListener { handleClick(4) }
        binding.box5.setOnClickListener { handleClick(5) }
        binding.box6.setOnClickListener { handleClick(6) }
        binding.box7.setOnClickListener { handleClick(7) }
        binding.box8.setOnClickListener { handleClick(8) }
        binding.box9.setOnClickListener { handleClick(9) }

        binding.closeButton.setOnClickListener { cancel() }

    }

    override fun onStart() {
        super.onStart()

        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        info("height $height width $width")

        // The board is a square 90% of the screen width, e.g. 1080 px wide gives 972 x 972.
        val mainLayoutWidth = (width * 0.90).toInt()

        phoneWidth = width

        binding.mainLayout.layoutParams.width = mainLayoutWidth
        binding.mainLayout.layoutParams.height = mainLayoutWidth

        gameItems.shuffle()
        currentGameItem = 0
        gameOver = false
        correctBox = -1
        correctBox2 = -1

        // Math.random is below 1, so the target falls in min..max-1, e.g. min 5 and max 10 give 5
        // to 9; equal bounds always give min.
        movesStart = ((movesStartMax -movesStartMin) * Math.random()).toInt() + movesStartMin
        movesLeft = movesStart

        gameStartTime = System.currentTimeMillis()

        binding.moveCount.textColor = Color.parseColor("#FFFFFF")
        updateMovesLeftText()

        setupNextTurn()
    }

    fun handleClick(num: Int) {
        info("handleClick $num")

        // Taps during the 300 ms close delay are ignored.
        if (gameOver) return

        if (num == correctBox || num == correctBox2) {
            movesLeft--
            updateMovesLeftText()
            flashTextColor("#76D67D")

            if (movesLeft < 1) {
                if (!gameOver) {
                    // The flag is set before the delayed close is posted, so later taps cannot
                    // post a second close.
                    gameOver = true
                    clearBoard()

                    gameEndTime = System.currentTimeMillis()

                    Handler(Looper.getMainLooper()).postDelayed({
                        closeWindow()
                    }, 300)
                }
            } else {
                setupNextTurn()
            }

        } else {
            // A wrong tap restores one move but never above movesStart, so the shown progress
            // never drops below zero.
            if (movesLeft < movesStart) movesLeft++
            updateMovesLeftText()
            flashTextColor("#EB6060")
        }
    }

    fun flashTextColor(color: String) {
        binding.moveCount.textColor = Color.parseColor(color)
        Handler(Looper.getMainLooper()).postDelayed({
            binding.moveCount.textColor = Color.parseColor("#FFFFFF")
        }, 500)
    }

    private fun clearBoard() {
        for (ix in 1..9) {
            setupBox(ix, defaultBox)
        }
    }

    fun updateMovesLeftText() {
        // Shows completed/target, e.g. movesStart 7 and movesLeft 4 show "3/7".
        binding.moveCount.text = "${movesStart - movesLeft}/$movesStart"
    }

    private fun setupNextTurn() {
        clearBoard()

        gameItems.shuffle()

        // pick two correct boxes, each different from the previous pick
        var correctBox = this.correctBox
        // Draws until the first pick differs from last turn's first pick; the -1 starting value
        // forces a real draw on the first turn.
        while (correctBox == this.correctBox) {
            correctBox = (Math.random() * 9).toInt() + 1
        }
        this.correctBox = correctBox
        // Keeps drawing until the second pick differs from the new first pick, so the two matching
        // boxes are always distinct.
        while (correctBox == this.correctBox) {
            correctBox = (Math.random() * 9).toInt() + 1
        }
        this.correctBox2 = correctBox

        // The index advances after the shuffle and wraps at 8, so the first turn uses index 1.
        currentGameItem++
        if (currentGameItem >= gameItems.size) {
            currentGameItem = 0
        }

        info("correctBox ${this.correctBox}")

        setupBox(this.correctBox, gameItems[currentGameItem])
        setupBox(correctBox2, gameItems[currentGameItem])
        fillRemainingBoard()
    }

    /**
     * Walks the list in order and skips currentGameItem. The eight items then fill the seven boxes
     * without repeats and without the pair's item, e.g. with currentGameItem 2 the boxes get items
     * 0, 1, 3, 4, 5, 6, 7.
     */
    private fun fillRemainingBoard() {
        var itemIx = 0
        for (ixBox in 1..9) {
            if (ixBox == correctBox || ixBox == correctBox2) continue

            if (itemIx == currentGameItem) {
                itemIx++
                if (itemIx >= gameItems.size) {
                    itemIx = 0
                }
            }

            val colorItem = gameItems[itemIx]
            setupBox(ixBox, colorItem)

            itemIx++
            if (itemIx >= gameItems.size) {
                itemIx = 0
            }
        }
    }

    /**
     * Any number outside 1..9 falls back to box1, and getIcon does the same with icon1.
     */
    private fun getBox(boxNum: Int) : RelativeLayout {
        return when(boxNum) {
            1 -> binding.box1
            2 -> binding.box2
            3 -> binding.box3
            4 -> binding.box4
            5 -> binding.box5
            6 -> binding.box6
            7 -> binding.box7
            8 -> binding.box8
            9 -> binding.box9
            else -> binding.box1
        }
    }

    private fun getIcon(boxNum: Int) : ImageView {
        return when(boxNum) {
            1 -> binding.icon1
            2 -> binding.icon2
            3 -> binding.icon3
            4 -> binding.icon4
            5 -> binding.icon5
            6 -> binding.icon6
            7 -> binding.icon7
            8 -> binding.icon8
            9 -> binding.icon9
            else -> binding.icon1
        }
    }

    private fun setupBox(boxNum: Int, item: ColorTapItem) {
        info("setupBox $boxNum $item")

        val box = getBox(boxNum)
        val icon = getIcon(boxNum)

        box.alpha = item.alpha

        icon.setImageResource(item.resource)
        // Icons are a sixth of the screen width. This relies on onStart setting phoneWidth before
        // the first setupNextTurn.
        icon.layoutParams.width = phoneWidth / 6
        icon.layoutParams.height = phoneWidth / 6

        // SRC_ATOP tints only the drawn pixels of the box background with the item color.
        box.background.setColorFilter(Color.parseColor(item.color), PorterDuff.Mode.SRC_ATOP)
    }

    private fun closeWindow() {
        // Converts milliseconds to fractional seconds, e.g. 12345 ms gives 12.345.
        val duration = ((gameEndTime - gameStartTime).toDouble() / 1000)
        presenter.gameClosed(movesStart, duration)
        // Only this path reports to the presenter; the close button calls cancel() directly
        // without gameClosed.
        cancel()
    }
}
