/*
 * Routes a click to one of five static handlers on ExtensionDevicesDialog. The handler is chosen
 * by an int fixed at construction, and the stored dialog and the clicked view are passed through
 * unchanged.
 */
package network.xyo.coin.extensionDevices;

import android.view.View;

public final class ExtensionDevicesClickListener implements View.OnClickListener {
    // selects which dialog handler the click goes to
    public final int index;
    public final ExtensionDevicesDialog dialog;

    @Override
    public final void onClick(View view) {
        // Indices 0 to 3 each return right after their call, so only one handler runs per click.
        switch (this.index) {
            case 0: {
                ExtensionDevicesDialog.openSpecialDevicesInfo(this.dialog, view);
                return;
            }
            case 1: {
                ExtensionDevicesDialog.onCloseClick(this.dialog, view);
                return;
            }
            case 2: {
                ExtensionDevicesDialog.onSentinelSharingClick(this.dialog, view);
                return;
            }
            case 3: {
                ExtensionDevicesDialog.openBleBuyNow(this.dialog, view);
                return;
            }
        }
        // Any index other than 0 to 3, such as 4 or -1, reaches this call, so it serves as the
        // catch-all handler.
        ExtensionDevicesDialog.openNfcBuyNow(this.dialog, view);
    }

    public ExtensionDevicesClickListener(ExtensionDevicesDialog extensionDevicesDialog, int n) {
        this.index = n;
        this.dialog = extensionDevicesDialog;
    }
}
