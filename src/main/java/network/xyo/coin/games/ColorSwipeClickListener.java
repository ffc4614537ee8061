/*
 * Turns a click into a ColorSwipeGame move. Indices 0 to 3 send UP, DOWN, LEFT and RIGHT to
 * handleSwipe, and any other index cancels the game.
 */
package network.xyo.coin.games;

import android.view.View;

public final class ColorSwipeClickListener implements View.OnClickListener {
    // selects which game handler the click goes to
    public final int index;
    public final ColorSwipeGame game;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                this.game.handleSwipe(ColorSwipeGame.SwipeDirection.UP);
                return;
            }
            case 1: {
                this.game.handleSwipe(ColorSwipeGame.SwipeDirection.DOWN);
                return;
            }
            case 2: {
                this.game.handleSwipe(ColorSwipeGame.SwipeDirection.LEFT);
                return;
            }
            case 3: {
                this.game.handleSwipe(ColorSwipeGame.SwipeDirection.RIGHT);
                return;
            }
        }
        // Reached by every index outside 0 to 3, so a listener built with index 4 cancels the game
        // rather than swiping.
        this.game.cancel();
    }

    public ColorSwipeClickListener(ColorSwipeGame colorSwipeGame, int n) {
        this.index = n;
        this.game = colorSwipeGame;
    }
}
