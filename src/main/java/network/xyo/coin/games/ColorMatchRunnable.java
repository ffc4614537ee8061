/*
 * Runs one of two static ColorMatchGame tasks on the stored game, picked by an int fixed at
 * construction.
 */
package network.xyo.coin.games;

public final class ColorMatchRunnable implements Runnable {
    // selects which game task runs
    public final int index;
    public final ColorMatchGame game;

    @Override
    public final void run() {
        switch (this.index) {
            // Any index other than 0 runs the second task, and case 0 falls through to the first.
            default: {
                ColorMatchGame.runSecond(this.game);
                return;
            }
            case 0: 
        }
        ColorMatchGame.runFirst(this.game);
    }

    public ColorMatchRunnable(ColorMatchGame colorMatchGame, int n) {
        this.index = n;
        this.game = colorMatchGame;
    }
}
