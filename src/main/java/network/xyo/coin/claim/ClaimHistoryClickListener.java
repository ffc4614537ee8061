/*
 * Forwards a click to one of three ClaimHistoryDialog.Companion methods, chosen by the id set at
 * construction, passing the dialog and the view.
 */
package network.xyo.coin.claim;

import android.view.View;

public final class ClaimHistoryClickListener implements View.OnClickListener {
   public final int id;
   public final ClaimHistoryDialog dialog;

   @Override
   public final void onClick(View view) {
      // The fields are final, so copying them to locals does not change the result.
      int i = this.id;
      ClaimHistoryDialog claimHistoryDialog = this.dialog;
      switch (i) {
         case 0:
            ClaimHistoryDialog.Companion.onCloseClicked(claimHistoryDialog, view);
            return;
         case 1:
            ClaimHistoryDialog.Companion.onShareClicked(claimHistoryDialog, view);
            return;
         // Id 2 and any value other than 0 or 1 reach openInfo.
         default:
            ClaimHistoryDialog.Companion.openInfo(claimHistoryDialog, view);
      }
   }

   public ClaimHistoryClickListener(ClaimHistoryDialog claimHistoryDialog, int i) {
      this.id = i;
      this.dialog = claimHistoryDialog;
   }
}
