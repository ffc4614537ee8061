/*
 * Sends clicks from the giveaway dialog's views to one of four static EntryVisitGivawayDialog
 * handlers (visit, close, enter, submit). The handler is chosen by the construction-time index,
 * and the dialog and clicked view are passed on.
 */
package network.xyo.coin.xyopanel;

import android.view.View;

public final class EntryVisitGivawayDialogClickListener implements View.OnClickListener {
  // selects which dialog handler this listener calls
  public final int index;
  public final EntryVisitGivawayDialog dialog;
  public EntryVisitGivawayDialogClickListener(EntryVisitGivawayDialog giveawayDialog, int i) {
    super();
    this.index = i;
    this.dialog = giveawayDialog;
  }
  @Override
  public final void onClick(View view) {
    switch (this.index) {
      case 0:
        EntryVisitGivawayDialog.onVisitClick(this.dialog, view);
        return;
      case 1:
                EntryVisitGivawayDialog.onCloseClick(this.dialog, view);
            return;
      case 2:
        EntryVisitGivawayDialog.onEnterClick(this.dialog, view);
        return;
      // Index 3 and any value outside 0 to 2 submit.
      default:
        EntryVisitGivawayDialog.onSubmitClick(this.dialog, view);
        return;
    }
  }
}
