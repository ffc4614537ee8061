/*
 * Forwards a click to one of two static flag handlers on ExtensionDevicesDialog, passing the
 * stored boolean and the clicked view. No dialog instance is held.
 */
package network.xyo.coin.extensionDevices;

import android.view.View;

public final class ExtensionDevicesFlagClickListener implements View.OnClickListener {
    public final boolean flag;
    // selects which dialog handler the click goes to
    public final int index;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            // Every index except 0 lands here, so 1, 2 or -5 all take the second handler.
            default: {
                ExtensionDevicesDialog.onSecondFlagClick(this.flag, view);
                return;
            }
            case 0: 
        }
        ExtensionDevicesDialog.onFirstFlagClick(this.flag, view);
    }

    public ExtensionDevicesFlagClickListener(boolean bl, int n) {
        this.index = n;
        this.flag = bl;
    }
}
