/*
 * Routes a click to one of five static LeaderboardDialog handlers with the stored dialog and the
 * clicked view. An int set at construction chooses the handler.
 */
package network.xyo.coin.leaderboard;

import android.view.View;

public final class LeaderboardDialogClickListener implements View.OnClickListener {
    public final LeaderboardDialog dialog;
    // selects which dialog handler the click goes to
    public final int index;

    @Override
    public final void onClick(View view) {
        // An index n from 0 to 3 calls handler n plus one, so index 2 calls onThirdClick, and each
        // case returns at once.
        switch (this.index) {
            case 0: {
                LeaderboardDialog.onFirstClick(this.dialog, view);
                return;
            }
            case 1: {
                LeaderboardDialog.onSecondClick(this.dialog, view);
                return;
            }
            case 2: {
                LeaderboardDialog.onThirdClick(this.dialog, view);
                return;
            }
            case 3: {
                LeaderboardDialog.onFourthClick(this.dialog, view);
                return;
            }
        }
        // Any index outside 0 to 3, such as 4, reaches the fifth handler.
        LeaderboardDialog.onFifthClick(this.dialog, view);
    }

    public LeaderboardDialogClickListener(LeaderboardDialog leaderboardDialog, int n) {
        this.index = n;
        this.dialog = leaderboardDialog;
    }
}
