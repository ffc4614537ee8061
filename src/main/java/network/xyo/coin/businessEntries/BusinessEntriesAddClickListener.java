/*
 * Forwards clicks to one of six static BusinessEntriesAddDialog methods, picked by the int set at
 * construction, passing the dialog and the clicked view.
 */
package network.xyo.coin.businessEntries;

import android.view.View;

public final class BusinessEntriesAddClickListener implements View.OnClickListener {
   public final int id;
   public final BusinessEntriesAddDialog dialog;

   @Override
   public final void onClick(View view) {
      switch (this.id) {
         case 0:
            BusinessEntriesAddDialog.a(this.dialog, view);
            return;
         case 1:
            BusinessEntriesAddDialog.c(this.dialog, view);
            return;
         case 2:
            BusinessEntriesAddDialog.d(this.dialog, view);
            return;
         case 3:
            BusinessEntriesAddDialog.b(this.dialog, view);
            return;
         case 4:
            BusinessEntriesAddDialog.e(this.dialog, view);
            return;
         // Id 5 and any other value outside 0 to 4 reach f.
         default:
            BusinessEntriesAddDialog.f(this.dialog, view);
      }
   }

   public BusinessEntriesAddClickListener(BusinessEntriesAddDialog businessEntriesAddDialog, int i) {
      this.id = i;
      this.dialog = businessEntriesAddDialog;
   }
}
