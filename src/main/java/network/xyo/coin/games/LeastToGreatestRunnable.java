/*
 * Runs one of two static LeastToGreatestGame tasks on the stored game, picked by an int fixed at
 * construction.
 */
package network.xyo.coin.games;

public final class LeastToGreatestRunnable implements Runnable {
    public final LeastToGreatestGame game;
    // selects which game task runs
    public final int index;

    @Override
    public final void run() {
        switch (this.index) {
            // Any index other than 0 runs the second task, and case 0 falls out of the switch to
            // the first.
            default: {
                LeastToGreatestGame.runSecond(this.game);
                return;
            }
            case 0: 
        }
        LeastToGreatestGame.runFirst(this.game);
    }

    public LeastToGreatestRunnable(LeastToGreatestGame leastToGreatestGame, int n) {
        this.index = n;
        this.game = leastToGreatestGame;
    }
}
