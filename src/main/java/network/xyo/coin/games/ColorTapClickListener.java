package network.xyo.coin.games;

import android.view.View;

/**
 * Routes a click to one of ten game handlers, chosen by the index fixed at construction.
 */
public final class ColorTapClickListener implements View.OnClickListener {
    // selects which game handler the click goes to
    public final int index;
    public final ColorTapGame game;

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 8 each have their own handler; any other value, for example 9 or -1,
        // reaches the tenth handler below.
        switch (this.index) {
            case 0: {
                ColorTapGame.onFirstClick(this.game, view);
                return;
            }
            case 1: {
                ColorTapGame.onSecondClick(this.game, view);
                return;
            }
            case 2: {
                ColorTapGame.onThirdClick(this.game, view);
                return;
            }
            case 3: {
                ColorTapGame.onFourthClick(this.game, view);
                return;
            }
            case 4: {
                ColorTapGame.onFifthClick(this.game, view);
                return;
            }
            case 5: {
                ColorTapGame.onSixthClick(this.game, view);
                return;
            }
            case 6: {
                ColorTapGame.onSeventhClick(this.game, view);
                return;
            }
            case 7: {
                ColorTapGame.onEighthClick(this.game, view);
                return;
            }
            case 8: {
                ColorTapGame.onNinthClick(this.game, view);
                return;
            }
        }
        // Catch-all for every index outside 0 to 8.
        ColorTapGame.onTenthClick(this.game, view);
    }

    public ColorTapClickListener(ColorTapGame colorTapGame, int n) {
        this.index = n;
        this.game = colorTapGame;
    }
}
