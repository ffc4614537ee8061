/*
 * Forwards a click to one of two static handlers on ExtensionDevicesDialog. It hands over the
 * stored boolean, the stored dialog and the clicked view, and an int fixed at construction picks
 * the handler.
 */
package network.xyo.coin.extensionDevices;

import android.view.View;

public final class ExtensionDevicesFlagDialogClickListener implements View.OnClickListener {
    public final boolean flag;
    // selects which dialog handler the click goes to
    public final int index;
    public final ExtensionDevicesDialog dialog;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            // Any index other than 0 takes this branch. Case 0 has no body and falls out of the
            // switch to the first handler below.
            default: {
                ExtensionDevicesDialog.onSecondFlagDialogClick(this.flag, this.dialog, view);
                return;
            }
            case 0: 
        }
        ExtensionDevicesDialog.onFirstFlagDialogClick(this.flag, this.dialog, view);
    }

    public ExtensionDevicesFlagDialogClickListener(boolean bl, ExtensionDevicesDialog extensionDevicesDialog, int n) {
        this.index = n;
        this.flag = bl;
        this.dialog = extensionDevicesDialog;
    }
}
