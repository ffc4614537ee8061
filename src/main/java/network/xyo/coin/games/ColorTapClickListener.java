/*
 * Maps a click to a ColorTapGame action. Indices 0 to 8 become handleClick arguments 1 to 9, and
 * any other index cancels the game.
 */
package network.xyo.coin.games;

import android.view.View;

public final class ColorTapClickListener implements View.OnClickListener {
    // selects which game handler the click goes to
    public final int index;
    public final ColorTapGame game;

    @Override
    public final void onClick(View view) {
        // For indices 0 to 8 the argument passed is the index plus one, so index 6 calls
        // handleClick(7). Each case is written out separately, so changing the mapping means
        // editing every case.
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
            case 4: {
                this.game.handleClick(5);
                return;
            }
            case 5: {
                this.game.handleClick(6);
                return;
            }
            case 6: {
                this.game.handleClick(7);
                return;
            }
            case 7: {
                this.game.handleClick(8);
                return;
            }
            case 8: {
                this.game.handleClick(9);
                return;
            }
        }
        // Reached by any index outside 0 to 8, for example 9 or -1, so a listener built with such
        // an index cancels the game instead of sending a click.
        this.game.cancel();
    }

    public ColorTapClickListener(ColorTapGame colorTapGame, int n) {
        this.index = n;
        this.game = colorTapGame;
    }
}
