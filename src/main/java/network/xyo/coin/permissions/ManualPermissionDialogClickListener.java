/*
 * Forwards a click in a ManualPermissionRequestDialog to one of two static handlers, passing the
 * dialog and the clicked view.
 */
package network.xyo.coin.permissions;

import android.view.View;

public final class ManualPermissionDialogClickListener implements View.OnClickListener {
    public final int id;
    public final ManualPermissionRequestDialog dialog;

    public ManualPermissionDialogClickListener(ManualPermissionRequestDialog manualPermissionRequestDialog, int i) {
        this.id = i;
        this.dialog = manualPermissionRequestDialog;
    }

    @Override
    public final void onClick(View view) {
        // Only id 0 runs the open settings handler. Every other value, negatives included, runs
        // cancel, so an unexpected id acts as cancel.
        if (this.id != 0) {
            ManualPermissionRequestDialog.onCancelClick(this.dialog, view);
        } else {
            ManualPermissionRequestDialog.onOpenSettingsClick(this.dialog, view);
        }
    }
}
