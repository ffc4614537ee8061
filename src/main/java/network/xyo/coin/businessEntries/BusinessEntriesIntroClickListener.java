/*
 * Routes a click to one of two static BusinessEntriesIntroDialog methods, chosen by the
 * construction-time id, with the dialog and the view.
 */
package network.xyo.coin.businessEntries;

import android.view.View;

public final class BusinessEntriesIntroClickListener implements View.OnClickListener {
   public final int id;
   public final BusinessEntriesIntroDialog dialog;

   @Override
   public final void onClick(View view) {
      switch (this.id) {
         case 0:
            BusinessEntriesIntroDialog.a(this.dialog, view);
            return;
         // Any id but 0 reaches b.
         default:
            BusinessEntriesIntroDialog.b(this.dialog, view);
      }
   }

   public BusinessEntriesIntroClickListener(BusinessEntriesIntroDialog businessEntriesIntroDialog, int i) {
      this.id = i;
      this.dialog = businessEntriesIntroDialog;
   }
}
