/*
 * Runs one of two static ColorSwipeGame tasks on the stored game, picked by an int fixed at
 * construction.
 */
package network.xyo.coin.games;

public final class ColorSwipeRunnable implements Runnable {
    // selects which game task runs
    public final int index;
    public final ColorSwipeGame game;

    @Override
    public final void run() {
        switch (this.index) {
            // Any index other than 0 runs the second task, and case 0 falls through to the first.
            default: {
                ColorSwipeGame.runSecond(this.game);
                return;
            }
            case 0: 
        }
        ColorSwipeGame.runFirst(this.game);
    }

    public ColorSwipeRunnable(ColorSwipeGame colorSwipeGame, int n) {
        this.index = n;
        this.game = colorSwipeGame;
    }
}
