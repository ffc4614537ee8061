/*
 * A full-screen dialog game in which the player moves a center block toward the side bar that has
 * the same color and icon, by swiping or by tapping a bar. Each turn shuffles the eight items,
 * puts the first four on the top, right, bottom and left bars, and picks one side at random to
 * copy into the center. handleSwipe animates the block off screen. handleCorrectSwipe then counts
 * a move down, and handleIncorrectSwipe adds one back and pulls the block home. The swipeable flag
 * lets only one swipe through per animation. When no moves are left, the elapsed seconds and the
 * starting move count go to the presenter and the dialog closes.
 */
package network.xyo.coin.games

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import network.xyo.coin.R
import network.xyo.coin.databinding.DialogColorSwipeGameBinding
import network.xyo.coin.util.info

import org.jetbrains.anko.textColor

/**
 * movesStartMin and movesStartMax bound the random move target that onStart picks each time the
 * dialog is shown.
 */
class ColorSwipeGame(
    val activity: Activity,
    val presenter: GamesPresenter,
    val movesStartMin: Int,
    val movesStartMax: Int
) : Dialog(activity, R.style.full_screen_dialog) {
    data class ColorSwipeItem(val color: String, val resource: Int)
    enum class SwipeDirection {
        UP,
        DOWN,
        LEFT,
        RIGHT
    }

    private lateinit var binding: DialogColorSwipeGameBinding
    /**
     * The list is shuffled in place every turn, and only indices 0 to 3 are shown, in the order
     * top, right, bottom, left.
     */
    val gameItems = arrayListOf(
            ColorSwipeItem("#EB6060", R.drawable.fire),
            ColorSwipeItem("#77B0FF", R.drawable.cloud),
            ColorSwipeItem("#76D67D", R.drawable.leaf),
            ColorSwipeItem("#FADF5A", R.drawable.sun),
            ColorSwipeItem("#9235CC", R.drawable.grapes),
            ColorSwipeItem("#F08A48", R.drawable.cup),
            ColorSwipeItem("#F87FFF", R.drawable.flower),
            ColorSwipeItem("#55B1BB", R.drawable.water)
    )
    /**
     * False while a turn is being laid out or the block is animating; handleSwipe drops any input
     * that arrives while it is false.
     */
    var swipeable: Boolean = false
    /**
     * Both counters are overwritten in onStart, so the values set here only last until the dialog
     * is first shown.
     */
    var movesStart: Int = movesStartMax
    var movesLeft: Int = movesStartMax
    var gameStartTime: Long = 0
    var gameEndTime: Long = 0
    var correctSwipeDirection: SwipeDirection = SwipeDirection.UP
    /**
     * These record the current center so that shuffleCurrentTurn can move its match to another
     * side; -1 means no turn has been laid out yet.
     */
    var lastCenterColor: String = ""
    var lastDirectionNumber: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogColorSwipeGameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Back and outside touches do not dismiss the dialog, so it only ends through the close
        // button or closeWindow.
        setCancelable(false)
        val listener = object : OnSwipeListener() {
            override fun onSwipeDown() {
                handleSwipe(SwipeDirection.DOWN)
            }

            override fun onSwipeLeft() {
                handleSwipe(SwipeDirection.LEFT)
            }

            override fun onSwipeRight() {
                handleSwipe(SwipeDirection.RIGHT)
            }

            override fun onSwipeUp() {
                handleSwipe(SwipeDirection.UP)
            }
        }
        // Gestures and bar taps both go through handleSwipe, so the same swipeable check applies
        // to both.
        binding.gameLayout.setOnTouchListener(listener)
        binding.barTop.setOnClickListener { handleSwipe(SwipeDirection.UP) }
        binding.barBottom.setOnClickListener { handleSwipe(SwipeDirection.DOWN) }
        binding.barLeft.setOnClickListener { handleSwipe(SwipeDirection.LEFT) }
        binding.barRight.setOnClickListener { handleSwipe(SwipeDirection.RIGHT) }
        binding.closeButton.setOnClickListener { cancel() }
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        // The center block is a third of the screen width and 1.5 times as tall, e.g. a 1080-pixel
        // width gives 360 by 540.
        val smallWidth = width / 3
        info("height $height width $width")
        val bigHeight = (smallWidth * 1.5).toInt()

        binding.centerBlock.layoutParams.width = smallWidth
        binding.centerBlock.layoutParams.height = bigHeight

        // Picks a value in [min, max): with min 10 and max 20, the random part runs from 0 to
        // 9.99, which truncates to 0 to 9, giving 10 to 19; the max is never reached unless it
        // equals the min.
        movesStart = (Math.random() * (movesStartMax - movesStartMin)).toInt() + movesStartMin
        movesLeft = movesStart
        gameStartTime = System.currentTimeMillis()
        binding.moveCount.textColor = Color.parseColor("#FFFFFF")
        updateMovesLeftText()
        binding.centerBlock.translationY = 0f
        binding.centerBlock.translationX = 0f
        setupNextTurn()
    }

    // directionNumber: 0 = top, 1 = right, 2 = bottom, 3 = left
    fun setupItems(items: ArrayList<ColorSwipeItem>, directionNumber: Int) {
        // Directions run clockwise from the top, matching the bar order of items indices 0 to 3.
        when (directionNumber) {
            0 -> correctSwipeDirection = SwipeDirection.UP
            1 -> correctSwipeDirection = SwipeDirection.RIGHT
            2 -> correctSwipeDirection = SwipeDirection.DOWN
            3 -> correctSwipeDirection = SwipeDirection.LEFT
        }
        binding.barTop.background.setColorFilter(Color.parseColor(items[0].color), PorterDuff.Mode.SRC_ATOP)
        binding.barRight.background.setColorFilter(Color.parseColor(items[1].color), PorterDuff.Mode.SRC_ATOP)
        binding.barBottom.background.setColorFilter(Color.parseColor(items[2].color), PorterDuff.Mode.SRC_ATOP)
        binding.barLeft.background.setColorFilter(Color.parseColor(items[3].color), PorterDuff.Mode.SRC_ATOP)
        binding.iconTop.setImageResource(items[0].resource)
        binding.iconRight.setImageResource(items[1].resource)
        binding.iconBottom.setImageResource(items[2].resource)
        binding.iconLeft.setImageResource(items[3].resource)
        // The center copies the color and icon of the chosen side, which makes the bar at that
        // index the right answer.
        binding.centerBlock.background.setColorFilter(Color.parseColor(items[directionNumber].color), PorterDuff.Mode.SRC_ATOP)
        binding.iconCenter.setImageResource(items[directionNumber].resource)
        lastCenterColor = items[directionNumber].color
        lastDirectionNumber = directionNumber
        // Resets the translation so the block shows up centered again after flying off screen.
        binding.centerBlock.translationY = 0f
        binding.centerBlock.translationX = 0f
    }

    /**
     * Input is off while the items are reshuffled and the bars repainted, and it is turned back on
     * once the new turn is in place.
     */
    fun setupNextTurn() {
        swipeable = false
        gameItems.shuffle()
        val nextDirectionNumber = (Math.random() * 4).toInt()
        setupItems(gameItems, nextDirectionNumber)

        swipeable = true
    }

    /**
     * Reuses the four items now on screen but moves the center's match to another side; it needs
     * lastCenterColor and lastDirectionNumber from an earlier setupItems.
     */
    fun shuffleCurrentTurn() {
        swipeable = false
        val shuffleItems = ArrayList<ColorSwipeItem>()
        shuffleItems.add(gameItems[0])
        shuffleItems.add(gameItems[1])
        shuffleItems.add(gameItems[2])
        shuffleItems.add(gameItems[3])
        // Reshuffle until the center color ends up on a different side
        var shuffleDirectionNumber = lastDirectionNumber
        // Each pass shuffles and finds where the center color landed, and the loop only ends once
        // that index differs from the previous one.
        while (shuffleDirectionNumber == lastDirectionNumber) {
            shuffleItems.shuffle()
            if (shuffleItems[0].color == lastCenterColor) {
                shuffleDirectionNumber = 0
            }
            if (shuffleItems[1].color == lastCenterColor) {
                shuffleDirectionNumber = 1
            }
            if (shuffleItems[2].color == lastCenterColor) {
                shuffleDirectionNumber = 2
            }
            if (shuffleItems[3].color == lastCenterColor) {
                shuffleDirectionNumber = 3
            }
        }

        setupItems(shuffleItems, shuffleDirectionNumber)
        swipeable = true
    }

    private fun closeWindow() {
        // Milliseconds become seconds, e.g. 12500 ms gives 12.5.
        val playTime = ((gameEndTime - gameStartTime) / 1000.0)
        // The presenter gets the starting target, not the number of swipes made.
        val numMoves = movesStart

        presenter.gameClosed(numMoves, playTime)
        cancel()
    }

    fun updateMovesLeftText() {
        val movesDenom = movesStart
        // Shows completed moves over the target, e.g. movesStart 15 and movesLeft 12 display as
        // 3/15.
        binding.moveCount.text = "${movesDenom - movesLeft}/$movesDenom"
    }

    fun flashTextColor(color: String) {
        binding.moveCount.textColor = Color.parseColor(color)
        val handler = Handler(Looper.getMainLooper())
        // The flash colour is reset to white after 500 ms; correct swipes flash green and
        // incorrect ones flash red.
        handler.postDelayed({ binding.moveCount.textColor = Color.parseColor("#FFFFFF") }, 500)
    }

    fun handleCorrectSwipe() {
        movesLeft -= 1
        updateMovesLeftText()
        flashTextColor("#76D67D")
        // swipeable stays false on the final move, so no input is accepted during the 400 ms
        // before the window closes.
        if (movesLeft < 1) {
            gameEndTime = System.currentTimeMillis()
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ closeWindow() }, 400)
        } else {
            // setupNextTurn turns swipeable back on, which ends the lock that handleSwipe set.
            setupNextTurn()
        }
    }

    fun handleIncorrectSwipe() {
        // A wrong swipe undoes one completed move, capped at movesStart so the display never goes
        // below 0.
        if (movesLeft < movesStart) {
            movesLeft += 1
        }

        updateMovesLeftText()
        flashTextColor("#EB6060")

        // The block slides back to center, and input is only turned back on when that animation
        // ends.
        binding.centerBlock.animate()
                .setInterpolator(DecelerateInterpolator())
                .translationY(0f)
                .translationX(0f)
                .setDuration(250)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        swipeable = true
                    }
                })
                .start()
    }

    fun handleSwipe(direction: SwipeDirection) {
        if (!swipeable) return
        // Set before the animation starts, so a second swipe during the 250 ms flight is ignored.
        swipeable = false
        val isCorrect = direction == correctSwipeDirection
        var moveX = 0f
        var moveY = 0f
        when (direction) {
            // Distances are converted from dp to pixels for this display: 1000 dp for vertical
            // moves and 700 dp for horizontal ones.
            SwipeDirection.UP -> moveY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1000f, activity.resources.displayMetrics)
            SwipeDirection.DOWN -> moveY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  1000f, activity.resources.displayMetrics)
            SwipeDirection.LEFT -> moveX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -700f, activity.resources.displayMetrics)
            SwipeDirection.RIGHT -> moveX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  700f, activity.resources.displayMetrics)
        }

        // The block always starts from the center, whatever translation is still left on it.
        binding.centerBlock.clearAnimation()
        binding.centerBlock.translationY = 0f
        binding.centerBlock.translationX = 0f
        binding.centerBlock.animate()
                .setInterpolator(DecelerateInterpolator())
                .translationY(moveY)
                .translationX(moveX)
                .setDuration(250)
                .setListener(object : AnimatorListenerAdapter() {
                    // The result is only applied after the fly-off finishes; either path goes on
                    // to turn swipeable back on, except after the last correct move.
                    override fun onAnimationEnd(animation: Animator) {
                        if (isCorrect) {
                            handleCorrectSwipe()
                        } else {
                            handleIncorrectSwipe()
                        }
                    }
                })
                .start()
    }
}
