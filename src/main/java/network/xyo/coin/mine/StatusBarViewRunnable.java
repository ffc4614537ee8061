/*
 * Runs one of two static StatusBarView tasks on the stored status bar view, picked by an int fixed
 * at construction.
 */
package network.xyo.coin.mine;

public final class StatusBarViewRunnable implements Runnable {
    public final StatusBarView statusBarView;
    // selects which view task runs
    public final int index;

    @Override
    public final void run() {
        switch (this.index) {
            // Any index other than 0 runs the second task, and case 0 falls out of the switch to
            // the first.
            default: {
                StatusBarView.runSecond(this.statusBarView);
                return;
            }
            case 0: 
        }
        StatusBarView.runFirst(this.statusBarView);
    }

    public StatusBarViewRunnable(StatusBarView statusBarView, int n) {
        this.index = n;
        this.statusBarView = statusBarView;
    }
}
