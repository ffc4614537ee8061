/*
 * Dispatches a tap on one of nine emoji in the sweepstakes react dialog to
 * SweepstakesReactDialog's matching static handler, passing the dialog and the clicked view.
 */
package network.xyo.coin.assets;

import android.view.View;

public final class SweepstakesReactDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final  SweepstakesReactDialog dialog;

    public SweepstakesReactDialogClickListener(SweepstakesReactDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Emoji numbers run one ahead of the index: index 0 calls clickEmoji1 and index 7 calls
        // clickEmoji8, while every value not listed, including 8 and negatives, calls clickEmoji9.
        // A tenth emoji would need a new case, because giving it index 9 would also run
        // clickEmoji9.
        switch (caseIndex) {
            case 0:
                SweepstakesReactDialog.clickEmoji1(dialog, v);
                return;
            case 1:
                SweepstakesReactDialog.clickEmoji2(dialog, v);
                return;
            case 2:
                SweepstakesReactDialog.clickEmoji3(dialog, v);
                return;
            case 3:
                SweepstakesReactDialog.clickEmoji4(dialog, v);
                return;
            case 4:
                SweepstakesReactDialog.clickEmoji5(dialog, v);
                return;
            case 5:
                SweepstakesReactDialog.clickEmoji6(dialog, v);
                return;
            case 6:
                SweepstakesReactDialog.clickEmoji7(dialog, v);
                return;
            case 7:
                SweepstakesReactDialog.clickEmoji8(dialog, v);
                return;
        }
        SweepstakesReactDialog.clickEmoji9(dialog, v);
    }
}
