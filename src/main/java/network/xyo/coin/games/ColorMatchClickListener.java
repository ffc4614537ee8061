package network.xyo.coin.games;

import android.view.View;

/**
 * Routes a click to one of ten game handlers, chosen by the index fixed at construction.
 */
public final class ColorMatchClickListener implements View.OnClickListener {
    public final ColorMatchGame game;
    // selects which game handler the click goes to
    public final int index;

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 8 each have their own handler; any other value, for example 9, 42 or -1,
        // reaches the tenth handler below.
        switch (this.index) {
            case 0: {
                ColorMatchGame.onFirstClick(this.game, view);
                return;
            }
            case 1: {
                ColorMatchGame.onSecondClick(this.game, view);
                return;
            }
            case 2: {
                ColorMatchGame.onThirdClick(this.game, view);
                return;
            }
            case 3: {
                ColorMatchGame.onFourthClick(this.game, view);
                return;
            }
            case 4: {
                ColorMatchGame.onFifthClick(this.game, view);
                return;
            }
            case 5: {
                ColorMatchGame.onSixthClick(this.game, view);
                return;
            }
            case 6: {
                ColorMatchGame.onSeventhClick(this.game, view);
                return;
            }
            case 7: {
                ColorMatchGame.onEighthClick(this.game, view);
                return;
            }
            case 8: {
                ColorMatchGame.onNinthClick(this.game, view);
                return;
            }
        }
        // Catch-all for every index outside 0 to 8, so an out-of-range index is never ignored.
        ColorMatchGame.onTenthClick(this.game, view);
    }

    public ColorMatchClickListener(ColorMatchGame colorMatchGame, int n) {
        this.index = n;
        this.game = colorMatchGame;
    }
}
