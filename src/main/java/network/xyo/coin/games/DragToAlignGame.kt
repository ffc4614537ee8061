/*
 * Runs a full-screen dialog game in which the player drags a middle strip of eight coloured tiles
 * sideways until three of its tiles line up with the matching top and bottom rows. Once the rows
 * are measured, onStart centres them and calls startGame, which sets a random move target, and
 * setupNextTurn deals each round. Touches go through a GestureDetector: scrolling shifts the
 * strip, and lifting the finger snaps it to the nearest tile slot and scores that slot. The game
 * reports the move count and elapsed seconds to the presenter and closes when the target is
 * reached.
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
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import java.util.Collections
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogGameDragToAlignBinding
import network.xyo.coin.util.info
import org.jetbrains.anko.textColor

class DragToAlignGame(
    val activity: Activity,
    val presenter: GamesPresenter,
    val movesStartMin: Int,
    val movesStartMax: Int
) : Dialog(activity, R.style.full_screen_dialog) {
    /**
     * Tile pool shuffled in place every round; eight entries are needed because the middle strip
     * shows all eight and the top row reads up to index correctPosition + 2, at most 7.
     */
    val gameItems: ArrayList<ColorTapItem> =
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

    val defaultBox = ColorTapItem("#545556", android.R.color.transparent, 1.0f)

    /**
     * Both start at the maximum but are replaced by the random target in startGame.
     */
    var movesStart = movesStartMax
    var movesLeft = movesStartMax

    /**
     * Strip offset, 0 to 5, at which the middle tiles match the top row; -1 until the first round
     * is dealt.
     */
    var correctPosition = -1

    /**
     * Wrong releases in the current round; reset by setupNextTurn.
     */
    var incorrectDragCount = 0
    val maxIncorrectDrags = 3

    var gameStartTime: Long = 0
    var gameEndTime: Long = 0
    var gameOver = false

    private lateinit var binding: DialogGameDragToAlignBinding

    private lateinit var mGestureDetector: GestureDetector
    private lateinit var mGestureListener: OnTouchListener

    private var mIsScrolling = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogGameDragToAlignBinding.inflate(layoutInflater)

        setContentView(binding.root)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        mGestureDetector = GestureDetector(
            object : GestureDetector.SimpleOnGestureListener() {
                // The finger moving right gives a negative distanceX, so subtracting it in
                // handleScroll moves the strip right with the finger.
                override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                    mIsScrolling = true
                    handleScroll(distanceX)
                    return true
                }

                // Returning true claims the gesture, so the detector keeps receiving the events
                // that produce onScroll.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }
            }
        )
        mGestureListener = object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (mGestureDetector.onTouchEvent(event)) {
                    return true
                }
                // A lift the detector left unhandled ends a drag here, which then snaps and scores
                // the strip once.
                if (event.action == MotionEvent.ACTION_UP && mIsScrolling) {
                    mIsScrolling = false
                    handleScrollFinished()
                }
                return false
            }
        }

        binding.gameLayout.setOnTouchListener(mGestureListener)

        binding.closeButton.setOnClickListener {
            cancel()
        }

        // Back presses and outside taps do not dismiss the dialog; it closes only through the
        // close button or closeWindow.
        setCancelable(false)
    }

    private fun closeWindow() {
        // Milliseconds to seconds, e.g. a 12500 ms game reports 12.5.
        val gameTime: Double = ((gameEndTime - gameStartTime).toDouble()) / 1000
        presenter.gameClosed(movesStart, gameTime)
        cancel()
    }

    /**
     * Sets the counter to a colour and puts it back to white after 500 ms on the main thread.
     */
    private fun flashTextColor(color: String) {
        binding.moveCount.textColor = Color.parseColor(color)
        Handler(Looper.getMainLooper()).postDelayed(
            {
                binding.moveCount.textColor = Color.parseColor("#FFFFFF")
            },
            500
        )
    }

    private fun handleScroll(distanceX: Float) {
        binding.dragableRow.x -= distanceX
        // Limits the strip to between five tile widths left of the top row and the top row's own
        // x, so a snapped slot is 0 to 5. Integer division means a 301 px row uses 100 * 5 = 500
        // px.
        if (binding.dragableRow.x <
            (binding.topRow.x - ((binding.topRow.width / 3) * 5))
        ) { binding.dragableRow.x = binding.topRow.x - ((binding.topRow.width / 3) * 5) }
        else if (binding.dragableRow.x > binding.topRow.x) { binding.dragableRow.x = binding.topRow.x }
        binding.dragableRow.requestLayout()
    }

    /**
     * Places the strip so that tile index position sits under the top row's first box; e.g.
     * topRow.x 40, item width 100, position 2 gives x = -160.
     */
    private fun moveMiddleRowToPosition(position: Int, animate: Boolean = false) {
        val itemWidth = binding.topRow.width / 3
        binding.dragableRow.clearAnimation()
        val nexLeftPosition = binding.topRow.x - (itemWidth * position)
        if (animate) {
            binding.dragableRow.animate().setInterpolator(DecelerateInterpolator()).x(nexLeftPosition).setDuration(250)
                .start()
        } else { binding.dragableRow.x = nexLeftPosition }
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width: Int = displayMetrics.widthPixels
        info("height $height width $width")
        // Posted so it runs after layout, when measuredWidth is known. The top row is centred on
        // the screen width, and the other two rows take the same x so the snap arithmetic shares
        // one origin.
        binding.mainLayout.post(
            Runnable {
                info("top_row.x ${binding.topRow.x} screen width $width top_row.measuredWidth ${binding.topRow.measuredWidth}")
                binding.topRow.x = (width.toFloat() - binding.topRow.measuredWidth) / 2
                binding.bottomRow.x = binding.topRow.x
                binding.dragableRow.x = binding.topRow.x
                startGame()
            }
        )
    }

    private fun setupBox(box: RelativeLayout, icon: ImageView, item: ColorTapItem) {
        box.alpha = item.alpha
        icon.setImageResource(item.resource)
        // SRC_ATOP tints only the background's drawn pixels with the item colour.
        box.background.setColorFilter(Color.parseColor(item.color), PorterDuff.Mode.SRC_ATOP)
    }

    private fun setupNextTurn() {
        Collections.shuffle(gameItems)
        // 0 to 5, leaving room for the three tiles that follow it in the eight-item list.
        correctPosition = (Math.random() * 6).toInt()
        info("correctPosition $correctPosition")
        incorrectDragCount = 0

        // Top
        setupBox(binding.box1t, binding.icon1t, gameItems[correctPosition + 0])
        setupBox(binding.box2t, binding.icon2t, gameItems[correctPosition + 1])
        setupBox(binding.box3t, binding.icon3t, gameItems[correctPosition + 2])

        // Bottom
        setupBox(binding.box1b, binding.icon1b, gameItems[correctPosition + 0])
        setupBox(binding.box2b, binding.icon2b, gameItems[correctPosition + 1])
        setupBox(binding.box3b, binding.icon3b, gameItems[correctPosition + 2])

        // Middle
        setupBox(binding.box1m, binding.icon1m, gameItems[0 + 0])
        setupBox(binding.box2m, binding.icon2m, gameItems[0 + 1])
        setupBox(binding.box3m, binding.icon3m, gameItems[0 + 2])
        setupBox(binding.box4m, binding.icon4m, gameItems[0 + 3])
        setupBox(binding.box5m, binding.icon5m, gameItems[0 + 4])
        setupBox(binding.box6m, binding.icon6m, gameItems[0 + 5])
        setupBox(binding.box7m, binding.icon7m, gameItems[0 + 6])
        setupBox(binding.box8m, binding.icon8m, gameItems[0 + 7])

        // Starts equal, so the loop draws at least once and the strip never begins a round already
        // aligned.
        var randomPosition = correctPosition
        while (randomPosition == correctPosition) {
            randomPosition = (Math.random() * 6).toInt()
        }

        moveMiddleRowToPosition(randomPosition)
    }

    private fun startGame() {
        info("calling startGame")
        // Picks from movesStartMin up to one below movesStartMax; e.g. 5 and 10 give 5 to 9, and
        // equal bounds give exactly the minimum.
        movesStart = (Math.random() * (movesStartMax - movesStartMin)).toInt() + movesStartMin
        movesLeft = movesStart
        gameStartTime = System.currentTimeMillis()

        binding.moveCount.textColor = Color.parseColor("#FFFFFF")
        updateMovesLeftText()
        setupNextTurn()
    }

    private fun updateMovesLeftText() {
        // Shows completed rounds over the target; movesStart 7 and movesLeft 4 show "3/7".
        binding.moveCount.text = "${(movesStart - movesLeft)}/$movesStart"
    }

    fun checkForCorrectPosition(position: Int) {
        // Stops releases made after the last round from scoring again while the close is still
        // pending.
        if (gameOver) return

        if (position == correctPosition) {
            // A match brings the target one step nearer, briefly lifts both fixed rows to full
            // opacity and fades them back, then deals the next round or finishes after 300 ms.
            movesLeft--
            updateMovesLeftText()
            flashTextColor("#76D67D")
            binding.topRow.clearAnimation()
            binding.topRow.alpha = 1.0f
            binding.topRow.animate().alpha(.8f).setDuration(250).start()
            binding.bottomRow.clearAnimation()
            binding.bottomRow.alpha = 1.0f
            binding.bottomRow.animate().alpha(.8f).setDuration(250).start()
            if (movesLeft < 1) {
                if (!gameOver) {
                    gameOver = true
                    gameEndTime = System.currentTimeMillis()
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            closeWindow()
                        },
                        300
                    )
                }
            } else {
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        setupNextTurn()
                    },
                    300
                )
            }
        } else {
            // A miss costs nothing until the third one in a round. That miss takes one completed
            // round back, never below zero completed, and deals a new round at once.
            incorrectDragCount++
            if (incorrectDragCount >= maxIncorrectDrags) {
                if (movesLeft < movesStart) movesLeft++
                updateMovesLeftText()
                flashTextColor("#EB6060")
                setupNextTurn()
            }
        }
    }

    fun handleScrollFinished() {
        val itemWidth = binding.topRow.width / 3
        // Converts the strip's offset into a slot index; with topRow.x 40, strip x -170 and item
        // width 100, (40 + 170) / 100 = 2.1 rounds to 2.
        val finalPosition = Math.round((binding.topRow.x - binding.dragableRow.x) / itemWidth)
        moveMiddleRowToPosition(finalPosition, true)
        checkForCorrectPosition(finalPosition)
    }

    /**
     * One tile: a colour string parsed by Color.parseColor, a drawable resource id for its icon,
     * and the opacity applied to its box.
     */
    data class ColorTapItem(val color: String, val resource: Int, val alpha: Float = 1.0f)
}
