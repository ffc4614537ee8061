/*
 * Turns a click on the main map screen into a call to one of nine static MainMapActivity handlers,
 * each given the stored activity and the clicked view.
 */
package network.xyo.coin;

import android.view.View;

public final class MainMapClickListener extends Object implements View.OnClickListener {
  /**
   * Fixed per instance; 0 to 7 select one handler each and any other value selects
   * onCreateButtonElevenClicked.
   */
  public final int index;
  public final MainMapActivity activity;

  /**
   * Stores the activity and index without checks, so a null activity is passed on to the handler
   * as is.
   */
  public MainMapClickListener(MainMapActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch (index) {
      case 0:
        MainMapActivity.cancelAlertDialogClicked(activity, view);
        break;
      case 1:
        MainMapActivity.onAddGeodropClicked(activity, view);
        break;
      case 2:
        MainMapActivity.onCreateButtonEighteenClicked(activity, view);
        break;
      case 3:
        MainMapActivity.onGeoclaimClicked(activity, view);
        break;
      case 4:
        MainMapActivity.onCreateButtonSixClicked(activity, view);
        break;
      case 5:
        MainMapActivity.onCreateButtonSevenClicked(activity, view);
        break;
      case 6:
        MainMapActivity.onCreateButtonEightClicked(activity, view);
        break;
      case 7:
        MainMapActivity.onCreateButtonTenClicked(activity, view);
        break;
      default:
        MainMapActivity.onCreateButtonElevenClicked(activity, view);
        break;
    }
  }
}
