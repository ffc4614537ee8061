/*
 * Forwards a click in a NearbyUsersDialog, with the clicked view, to a footer or header handler
 * chosen by the id.
 */
package network.xyo.coin.nearbyUsers;

import android.view.View;

public final class NearbyUsersDialogClickListener implements View.OnClickListener {
    public final int id;
    public final NearbyUsersDialog dialog;

    public NearbyUsersDialogClickListener(NearbyUsersDialog nearbyUsersDialog, int i) {
        this.id = i;
        this.dialog = nearbyUsersDialog;
    }

    @Override
    public final void onClick(View view) {
        // Id 0 is the footer enable and 1 is the footer close. Any other id is treated as the
        // header close.
        switch (this.id) {
            case 0:
                NearbyUsersDialog.onFooterEnableClick(this.dialog, view);
                return;
            case 1:
                NearbyUsersDialog.onFooterCloseClick(this.dialog, view);
                return;
            default:
                NearbyUsersDialog.onHeaderCloseClick(this.dialog, view);
                return;
        }
    }
}
