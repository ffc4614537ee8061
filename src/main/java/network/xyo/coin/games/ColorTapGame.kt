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
import java.util.Collections
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogGameColorTapBinding
import network.xyo.coin.util.info
import org.jetbrains.anko.textColor

class ColorTapGame(
    val activity: Activity,
    val presenter: GamesPresenter,
    val movesStartMin: Int,
    val movesStartMax: Int
) : Dialog(activity, R.style.full_screen_dialog) {

    /*
    * center aligned view box
    *  - view takes 90% of the phone width and sets height to be width
    * There are 9 boxes. Randomly 1 of them has an image to click on.
    *  - if a box with image is clicked, move to next random box. Reduce moves left count
    *  - if a box without an image is clicked, flash moves left red and increase moves left if possible
    * Game is over when moves left is equal to 0
    *
    * */
    private lateinit var binding: DialogGameColorTapBinding

    var gameStartTime = 0L
    var gameEndTime = 0L

    var phoneWidth = 0 // will be set in onStart()

    val gameItems = arrayListOf(
        ColorTapItem("#EB6060", R.drawable.fire),
        ColorTapItem("#77B0FF", R.drawable.cloud),
        ColorTapItem("#76D67D", R.drawable.leaf),
        ColorTapItem("#FADF5A", R.drawable.sun),
        ColorTapItem("#9235CC", R.drawable.grapes),
        ColorTapItem("#F08A48", R.drawable.cup),
        ColorTapItem("#F87FFF", R.drawable.flower),
        ColorTapItem("#55B1BB", R.drawable.water)
    )
    var currentGameItem = 0 // used to step through the list. Shuffled before starting the game

    /**
     * Empty boxes use a transparent icon and a grey tint; clearBoard applies this to all 9 boxes
     * before each turn.
     */
    val defaultBox = ColorTapItem("#545556", android.R.color.transparent, 1f)

    // the number of moves the user starts with. Random number between movesStartMin and movesStartMax
    var movesStart = movesStartMax

    // game is over when movesLeft is 0
    var movesLeft = movesStartMax

    // box currently holding the image; moved to a different box after each correct click
    var correctBox = -1

    var gameOver = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogGameColorTapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The close button still calls cancel(), so the player can always leave through it.
        this.setCancelable(false) // if true, back buttons or outside clicks would close this dialog

        binding.box1.setOnClickListener { handleClick(1) }
        binding.box2.setOnClickListener { handleClick(2) }
        binding.box3.setOnClickListener { handleClick(3) }
        binding.box4.setOnClickListener { handleClick(4) }
        binding.box5.setOnClickListener { handleClick(5) }
        binding.box6.setOnClickListener { handleClick(6) }
        binding.box7.setOnClickListener { handleClick(7) }
        binding.box8.setOnClickListener { handleClick(8) }
        binding.box9.setOnClickListener { handleClick(9) }
        binding.closeButton.setOnClickListener { this.cancel() }
    }

    override fun onStart() {
        super.onStart()

        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels

        info("height $height width $width")

        // This is the side length of the square grid, e.g. 972 px on a 1080 px wide screen.
        val boxWidth = (width * 0.90).toInt()

        phoneWidth = width // for use later on in calculations

        // square main layout at 90% of the screen width
        binding.mainLayout.layoutParams.width = boxWidth
        binding.mainLayout.layoutParams.height = boxWidth

        // A new shuffle each start changes the order of images between games; currentGameItem then
        // walks that order and wraps at the end.
        Collections.shuffle(gameItems)
        currentGameItem = 0
        gameOver = false
        // -1 matches no box, so the first turn can place the image in any of the 9 boxes.
        correctBox = -1

        // number in range movesStartMin to movesStartMax
        movesStart = ((Math.random() * (movesStartMax - movesStartMin)).toInt() + movesStartMin)
        movesLeft = movesStart

        gameStartTime = System.currentTimeMillis()

        binding.moveCount.textColor = Color.parseColor("#FFFFFF")
        updateMovesLeftText()
        setupNextTurn()
    }

    fun handleClick(num: Int) {
        info("handleClick $num")
        if (gameOver) return

        if (num == correctBox) {
            movesLeft--
            updateMovesLeftText()
            flashTextColor("#76D67D")
            if (movesLeft < 1) {
                // The gameOver check at the top of handleClick already blocks later taps, so this
                // guard only matters if the flag is set elsewhere.
                if (!gameOver) {
                    gameOver = true
                    clearBoard()
                    gameEndTime = System.currentTimeMillis()
                    // The short delay lets the cleared board and the final counter show before the
                    // dialog closes and the result is reported.
                    Handler(Looper.getMainLooper()).postDelayed(Runnable { closeWindow() }, 300)
                }
            } else {
                setupNextTurn()
            }
        } else {
            // A wrong tap undoes one move of progress, but never beyond movesStart, so the counter
            // can't go below 0 done.
            if (movesLeft < movesStart) movesLeft++
            updateMovesLeftText()
            flashTextColor("#EB6060")
        }
    }

    // boxNum is 1-9; any other value falls back to box 1
    private fun getBox(boxNum: Int): RelativeLayout {
        return when (boxNum) {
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

    // boxNum is 1-9; any other value falls back to icon 1
    private fun getIcon(boxNum: Int): ImageView {
        return when (boxNum) {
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

    private fun setupBox(box: Int, item: ColorTapItem) {
        val boxView = getBox(box)
        val boxIcon = getIcon(box)
        boxView.alpha = item.alpha
        boxIcon.setImageResource(item.resource)
        // Icons are sized from the screen width saved in onStart, so setupBox must not run before
        // onStart sets phoneWidth.
        boxIcon.layoutParams.width = phoneWidth / 6
        boxIcon.layoutParams.height = phoneWidth / 6
        // SRC_ATOP tints only the pixels the background already draws, so the shape of the box
        // stays the same.
        boxView.background.setColorFilter(Color.parseColor(item.color), PorterDuff.Mode.SRC_ATOP)
    }

    private fun setupNextTurn() {
        clearBoard()
        var newRandBox = correctBox
        while (newRandBox == correctBox) {
            val random = Math.random()
            // Math.random() is below 1, so random * 9 is below 9 and the result is 1..9. The loop
            // rerolls until it differs from the previous box, so the image never stays in place
            // twice in a row.
            newRandBox = (1 + (random * 9)).toInt()
        }
        correctBox = newRandBox
        info("correctBox $correctBox")

        setupBox(correctBox, gameItems[currentGameItem])

        currentGameItem++
        if (currentGameItem >= gameItems.size) currentGameItem = 0
    }

    private fun clearBoard() {
        for (i in 1..9) {
            setupBox(i, defaultBox)
        }
    }

    private fun closeWindow() {
        // Elapsed milliseconds become seconds; 4250 ms is reported as 4.25.
        val seconds = (gameEndTime - gameStartTime).toDouble() / 1000
        presenter.gameClosed(movesStart, seconds)
        cancel()
    }

    // resource has to be either an image resource int, or android.R.color.transparent
    data class ColorTapItem(val color: String, val resource: Int, val alpha: Float = 1f)

    fun updateMovesLeftText() {
        /**
         * Shows moves done out of total; with movesStart 12 and movesLeft 9 this reads "3/12".
         */
        binding.moveCount.text = "${movesStart - movesLeft}/$movesStart"
    }

    fun flashTextColor(color: String) {
        binding.moveCount.textColor = Color.parseColor(color)
        // This resets to white after 500 ms even if a newer flash has started, so quick taps can
        // cut a flash short.
        Handler(Looper.getMainLooper()).postDelayed(Runnable { binding.moveCount.textColor = Color.parseColor("#FFFFFF") }, 500)
    }

}
