/*
 * Routes clicks from several dialog views to one of five static DrivingAnalysisDialog handlers.
 * The handler is picked by the index fixed at construction, so one listener class serves every
 * button. Each call passes on the stored dialog and the clicked view.
 */
package network.xyo.coin.gallevo;

import android.view.View;

public final class DrivingAnalysisDialogClickListener implements View.OnClickListener {
  // selects which dialog handler this listener calls
  public final int index;
  public final DrivingAnalysisDialog dialog;
  public DrivingAnalysisDialogClickListener(DrivingAnalysisDialog drivingAnalysisDialog, int i) {
    super();
    this.index = i;
    this.dialog = drivingAnalysisDialog;
  }
  @Override
  public final void onClick(View view) {
    switch (this.index) {
      case 0:
        DrivingAnalysisDialog.closeDialog(this.dialog, view);
        return;
      case 1:
        DrivingAnalysisDialog.onDoneButtonClick(this.dialog, view);
        return;
      case 2:
        DrivingAnalysisDialog.openDrivingAnalysisInfo(this.dialog, view);
        return;
      case 3:
        DrivingAnalysisDialog.onToggleSwitchClick(this.dialog, view);
        return;
      // Any index other than 0 to 3, such as 4 or -1, lands here on the toggle-text handler.
      default:
                DrivingAnalysisDialog.onToggleTextClick(this.dialog, view);
            return;
    }}

}
