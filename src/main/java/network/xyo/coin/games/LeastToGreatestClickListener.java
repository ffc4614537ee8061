package network.xyo.coin.games;

import android.view.View;

/**
 * Routes a click to one of five game handlers, chosen by the index fixed at construction.
 */
public final class LeastToGreatestClickListener implements View.OnClickListener {
    // selects which game handler the click goes to
    public final int index;
    public final LeastToGreatestGame game;

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 3 map to their own handler; any other value reaches the fifth handler
        // below.
        switch (this.index) {
            case 0: {
                LeastToGreatestGame.onFirstClick(this.game, view);
                return;
            }
            case 1: {
                LeastToGreatestGame.onSecondClick(this.game, view);
                return;
            }
            case 2: {
                LeastToGreatestGame.onThirdClick(this.game, view);
                return;
            }
            case 3: {
                LeastToGreatestGame.onFourthClick(this.game, view);
                return;
            }
        }
        LeastToGreatestGame.onFifthClick(this.game, view);
    }

    public LeastToGreatestClickListener(LeastToGreatestGame leastToGreatestGame, int n) {
        this.index = n;
        this.game = leastToGreatestGame;
    }
}
