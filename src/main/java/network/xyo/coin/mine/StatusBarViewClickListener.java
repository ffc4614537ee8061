/*
 * Routes a click to one of sixteen static StatusBarView handlers, passing the stored status bar
 * view and the clicked view. The handler is chosen by an int fixed at construction. An index n
 * from 0 to 14 calls the handler numbered n plus one, and any other value goes to the sixteenth.
 */
package network.xyo.coin.mine;

import android.view.View;

public final class StatusBarViewClickListener implements View.OnClickListener {
    // selects which view handler the click goes to
    public final int index;
    public final StatusBarView statusBarView;

    @Override
    public final void onClick(View view) {
        // The labels run from 14 down to 0, but a switch matches by value, so the listing order
        // has no effect and index 9 still calls onTenthClick.
        switch (this.index) {
            // Every index outside 0 to 14, for instance 15 or -1, reaches this branch and runs the
            // sixteenth handler.
            default: {
                StatusBarView.onSixteenthClick(this.statusBarView, view);
                return;
            }
            case 14: {
                StatusBarView.onFifteenthClick(this.statusBarView, view);
                return;
            }
            case 13: {
                StatusBarView.onFourteenthClick(this.statusBarView, view);
                return;
            }
            case 12: {
                StatusBarView.onThirteenthClick(this.statusBarView, view);
                return;
            }
            case 11: {
                StatusBarView.onTwelfthClick(this.statusBarView, view);
                return;
            }
            case 10: {
                StatusBarView.onEleventhClick(this.statusBarView, view);
                return;
            }
            case 9: {
                StatusBarView.onTenthClick(this.statusBarView, view);
                return;
            }
            case 8: {
                StatusBarView.onNinthClick(this.statusBarView, view);
                return;
            }
            case 7: {
                StatusBarView.onEighthClick(this.statusBarView, view);
                return;
            }
            case 6: {
                StatusBarView.onSeventhClick(this.statusBarView, view);
                return;
            }
            case 5: {
                StatusBarView.onSixthClick(this.statusBarView, view);
                return;
            }
            case 4: {
                StatusBarView.onFifthClick(this.statusBarView, view);
                return;
            }
            case 3: {
                StatusBarView.onFourthClick(this.statusBarView, view);
                return;
            }
            case 2: {
                StatusBarView.onThirdClick(this.statusBarView, view);
                return;
            }
            case 1: {
                StatusBarView.onSecondClick(this.statusBarView, view);
                return;
            }
            // Case 0 has no body and leaves the switch, so control reaches the first handler below
            // it.
            case 0: 
        }
        StatusBarView.onFirstClick(this.statusBarView, view);
    }

    /**
     * The index is stored as given, with no range test. Values outside 0 to 14 are not rejected;
     * they are routed to the default branch at click time.
     */
    public StatusBarViewClickListener(StatusBarView statusBarView, int n) {
        this.index = n;
        this.statusBarView = statusBarView;
    }
}
