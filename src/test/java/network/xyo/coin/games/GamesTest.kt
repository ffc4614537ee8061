package network.xyo.coin.games

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import network.xyo.coin.CoinEvent
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Each mini game played to its end reports the game, its moves and its time as a GameEnded event. */
@RunWith(RobolectricTestRunner::class)
class GamesTest {
    companion object {
        /**
         * Stop any Koin context left by an earlier class before this class's first test.
         */
        @JvmStatic @BeforeClass fun stopEarlierKoin() = stopKoin()
    }

    class Ended {
        val seen = ArrayList<CoinEvent.GameEnded>()
        @Subscribe fun onEnded(event: CoinEvent.GameEnded) { seen.add(event) }
    }

    private val ended = Ended()
    private lateinit var activity: Activity
    private lateinit var presenter: GamesPresenter

    @Before
    fun setUp() {
        EventBus.getDefault().register(ended)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        presenter = GamesPresenter(GamesModel(), activity)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(ended)
        stopKoin()
    }

    /** Games are started in turn; the n-th start (from 0) opens the n-th game. */
    private inline fun <reified T> start(n: Int): T {
        // The presenter opens the games in turn, so n + 1 starts land on the n-th game, whose
        // dialog is the last one opened.
        repeat(n + 1) { presenter.startGame(2, 2, false) }
        return ShellTestSupport.latestDialog() as T
    }

    /**
     * Two seconds of looper time let delayed steps and closings run.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun click(game: android.app.Dialog, name: String) {
        // Views are looked up by name, since each game has its own ids.
        game.findViewById<View>(game.context.resources.getIdentifier(name, "id", game.context.packageName))!!.performClick()
        settle()
    }

    private fun assertEnded(type: String, game: android.app.Dialog) {
        assertEquals(1, ended.seen.size)
        assertEquals(type, ended.seen[0].gameType)
        // Each game here ends after 2 right moves.
        assertEquals(2, ended.seen[0].moves)
        assertFalse(game.isShowing)
    }

    @Test
    fun colorTap() {
        val game = start<ColorTapGame>(0)
        // a wrong box scores nothing
        click(game, "box" + (if (game.correctBox == 1) 2 else 1))
        assertTrue(ended.seen.isEmpty())
        repeat(2) { click(game, "box${game.correctBox}") }
        assertEnded("colorTap", game)
    }

    @Test
    fun colorSwipe() {
        val game = start<ColorSwipeGame>(1)
        repeat(2) {
            val bar = when (game.correctSwipeDirection) {
                ColorSwipeGame.SwipeDirection.UP -> "bar_top"
                ColorSwipeGame.SwipeDirection.DOWN -> "bar_bottom"
                ColorSwipeGame.SwipeDirection.LEFT -> "bar_left"
                ColorSwipeGame.SwipeDirection.RIGHT -> "bar_right"
            }
            click(game, bar)
        }
        assertEnded("colorSwipe", game)
    }

    @Test
    fun colorMatch() {
        val game = start<ColorMatchGame>(2)
        repeat(2) { click(game, "box${game.correctBox}") }
        assertEnded("colorMatch", game)
    }

    @Test
    fun dragToAlign() {
        val game = start<DragToAlignGame>(3)
        settle() // the board is laid out once the dialog's views are measured
        repeat(2) {
            // Checking the correct position counts as a right move without a drag.
            game.checkForCorrectPosition(game.correctPosition)
            settle()
        }
        assertEnded("dragToAlign", game)
    }

    @Test
    fun leastToGreatest() {
        val game = start<LeastToGreatestGame>(4)
        repeat(2) {
            // the boxes are tapped from the smallest number to the greatest
            val order = (1..4).sortedBy { game.findViewById<TextView>(game.context.resources.getIdentifier("text$it", "id", game.context.packageName))?.text.toString().toIntOrNull() ?: game.numbers[it - 1] }
            order.forEach { click(game, "box$it") }
        }
        assertEnded("leastToGreatest", game)
    }
}
