/*
 * Routes a dialog button click either to MainMapActivity or to OdeeoManager, handing over the
 * activity, the dialog and the clicked view.
 */
package network.xyo.coin;

import android.app.Dialog;
import android.view.View;

import network.xyo.coin.ads.OdeeoManager;

public final class MainMapDialogListener implements View.OnClickListener {
  public final int index;
  public final MainMapActivity activity;
  public final Dialog dialog;

  public MainMapDialogListener(MainMapActivity activity, Dialog dialog, int index) {
    this.index = index;
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    // Index 0 calls onSendMineRequestClicked and 1 calls onIntroDeclined; any other value calls
    // onIntroAccepted.
    switch (index) {
      case 0:
        MainMapActivity.onSendMineRequestClicked(activity, dialog, view);
        break;
      case 1:
        OdeeoManager.onIntroDeclined(activity, dialog, view);
        break;
      default:
        OdeeoManager.onIntroAccepted(activity, dialog, view);
        break;
    }
  }
}
