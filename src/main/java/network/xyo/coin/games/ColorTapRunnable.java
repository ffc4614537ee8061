/*
 * Runs one of two static ColorTapGame tasks on the stored game, picked by an int fixed at
 * construction.
 */
package network.xyo.coin.games;

public final class ColorTapRunnable implements Runnable {
    // selects which game task runs
    public final int index;
    public final ColorTapGame game;

    @Override
    public final void run() {
        switch (this.index) {
            // Any index other than 0 runs the second task, and case 0 falls through to the first.
            default: {
                ColorTapGame.runSecond(this.game);
                return;
            }
            case 0: 
        }
        ColorTapGame.runFirst(this.game);
    }

    public ColorTapRunnable(ColorTapGame colorTapGame, int n) {
        this.index = n;
        this.game = colorTapGame;
    }
}
