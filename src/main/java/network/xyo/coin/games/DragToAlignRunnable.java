/*
 * Runs one of three static DragToAlignGame tasks on the stored game, chosen by an int fixed at
 * construction.
 */
package network.xyo.coin.games;

public final class DragToAlignRunnable implements Runnable {
    public final DragToAlignGame game;
    // selects which game task runs
    public final int index;

    @Override
    public final void run() {
        switch (this.index) {
            // Any index other than 0 and 1, such as 2 or 7, runs the third task. Index 1 runs the
            // second, and case 0 falls through to the first.
            default: {
                DragToAlignGame.runThird(this.game);
                return;
            }
            case 1: {
                DragToAlignGame.runSecond(this.game);
                return;
            }
            case 0: 
        }
        DragToAlignGame.runFirst(this.game);
    }

    public DragToAlignRunnable(DragToAlignGame dragToAlignGame, int n) {
        this.index = n;
        this.game = dragToAlignGame;
    }
}
