package network.xyo.coin.permissions;

import android.view.View;

/**
 * Only id 0 enables, which asks for the location permission; every other id, including
 * negatives, is treated as "not now". The dialog therefore just closes when the id is unexpected.
 */
public final class LocationPermissionDialogClickListener implements View.OnClickListener {
    public final int id;
    public final LocationPermissionRequestDialog dialog;

    public LocationPermissionDialogClickListener(LocationPermissionRequestDialog locationPermissionRequestDialog, int i) {
        this.id = i;
        this.dialog = locationPermissionRequestDialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.id != 0) {
            LocationPermissionRequestDialog.onNotNowClick(this.dialog, view);
        } else {
            LocationPermissionRequestDialog.onEnableClick(this.dialog, view);
        }
    }
}
