/*
 * Maps a click to a LeastToGreatestGame action. Indices 0 to 3 pass 1 to 4 to handleClick, and any
 * other index cancels the game.
 */
package network.xyo.coin.games;

import android.view.View;

public final class LeastToGreatestClickListener implements View.OnClickListener {
    // selects which game handler the click goes to
    public final int index;
    public final LeastToGreatestGame game;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                this.game.handleClick(1);
                return;
            }
            case 1: {
                this.game.handleClick(2);
                return;
            }
            case 2: {
                this.game.handleClick(3);
                return;
            }
            case 3: {
                this.game.handleClick(4);
                return;
            }
        }
        // Every index outside 0 to 3, for example 4, ends here and cancels instead of clicking.
        this.game.cancel();
    }

    public LeastToGreatestClickListener(LeastToGreatestGame leastToGreatestGame, int n) {
        this.index = n;
        this.game = leastToGreatestGame;
    }
}
