/*
 * Two-way click dispatcher for CoinbaseAccountPromptDialog that calls the dialog's instance
 * methods directly: index 0 runs onLaterClick and any other index runs onStartClick. The clicked
 * view is not passed on.
 */
package network.xyo.coin.account;

import android.view.View;

public final class CoinbaseAccountPromptDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final CoinbaseAccountPromptDialog dialog;

    public CoinbaseAccountPromptDialogClickListener(CoinbaseAccountPromptDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                dialog.onLaterClick();
                return;
        }
        dialog.onStartClick();
    }
}
