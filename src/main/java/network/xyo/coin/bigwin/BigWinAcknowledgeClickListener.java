/*
 * Sends a click to one of four static BigWinAcknowledgeDialog methods, picked by the int given at
 * construction, along with the dialog and the clicked view.
 */
package network.xyo.coin.bigwin;

import android.view.View;

public final class BigWinAcknowledgeClickListener implements View.OnClickListener {
   public final int id;
   public final BigWinAcknowledgeDialog dialog;

   @Override
   public final void onClick(View view) {
      switch (this.id) {
         case 0:
            BigWinAcknowledgeDialog.a(this.dialog, view);
            return;
         case 1:
            BigWinAcknowledgeDialog.b(this.dialog, view);
            return;
         case 2:
            BigWinAcknowledgeDialog.g(this.dialog, view);
            return;
         // Id 3 and any value outside 0 to 2 reach d.
         default:
            BigWinAcknowledgeDialog.d(this.dialog, view);
      }
   }

   public BigWinAcknowledgeClickListener(BigWinAcknowledgeDialog bigWinAcknowledgeDialog, int i) {
      this.id = i;
      this.dialog = bigWinAcknowledgeDialog;
   }
}
