/*
 * Runs one of three static MinePresenter tasks on the stored presenter, chosen by an int fixed at
 * construction.
 */
package network.xyo.coin.mine;

public final class MinePresenterRunnable implements Runnable {
    public final MinePresenter presenter;
    // selects which presenter task runs
    public final int index;

    @Override
    public final void run() {
        // Index 0 runs the first task and index 1 the second.
        switch (this.index) {
            case 0: {
                MinePresenter.runFirst(this.presenter);
                return;
            }
            case 1: {
                MinePresenter.runSecond(this.presenter);
                return;
            }
        }
        // Any other index, for example 2 or -1, runs the third task.
        MinePresenter.runThird(this.presenter);
    }

    public MinePresenterRunnable(MinePresenter minePresenter, int n) {
        this.index = n;
        this.presenter = minePresenter;
    }
}
