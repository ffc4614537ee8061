/*
 * Sends each click to one of nine static BusinessEntriesDialog methods, picked by the
 * construction-time int, passing the dialog and the view clicked.
 */
package network.xyo.coin.businessEntries;

import android.view.View;

public final class BusinessEntriesClickListener implements View.OnClickListener {
   public final int id;
   public final BusinessEntriesDialog dialog;

   @Override
   public final void onClick(View view) {
      // Ids do not follow letter order (0 gives c, 1 gives a, 4 gives h), so the numbers callers
      // pass must match this table.
      switch (this.id) {
         case 0:
            BusinessEntriesDialog.c(this.dialog, view);
            return;
         case 1:
            BusinessEntriesDialog.a(this.dialog, view);
            return;
         case 2:
            BusinessEntriesDialog.e(this.dialog, view);
            return;
         case 3:
            BusinessEntriesDialog.b(this.dialog, view);
            return;
         case 4:
            BusinessEntriesDialog.h(this.dialog, view);
            return;
         case 5:
            BusinessEntriesDialog.d(this.dialog, view);
            return;
         case 6:
            BusinessEntriesDialog.f(this.dialog, view);
            return;
         case 7:
            BusinessEntriesDialog.j(this.dialog, view);
            return;
         // Id 8 and every value outside 0 to 7 reach i.
         default:
            BusinessEntriesDialog.i(this.dialog, view);
      }
   }

   public BusinessEntriesClickListener(BusinessEntriesDialog businessEntriesDialog, int i) {
      this.id = i;
      this.dialog = businessEntriesDialog;
   }
}
