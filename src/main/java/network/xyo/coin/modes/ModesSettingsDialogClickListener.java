/*
 * Sends a click in a ModesSettingsDialog to one of its four static handlers, chosen by the id
 * given at construction, passing the dialog and the clicked view.
 */
package network.xyo.coin.modes;

import android.view.View;

public final class ModesSettingsDialogClickListener implements View.OnClickListener {
    public final int id;
    public final ModesSettingsDialog dialog;

    public ModesSettingsDialogClickListener(ModesSettingsDialog modesSettingsDialog, int i) {
        this.id = i;
        this.dialog = modesSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0, 1 and 2 select the physical, travel and mental mode handlers. Every other id,
        // e.g. 3 or -1, goes to onCloseClick.
        switch (this.id) {
            case 0:
                ModesSettingsDialog.onPhysicalModeClick(this.dialog, view);
                return;
            case 1:
                ModesSettingsDialog.onTravelModeClick(this.dialog, view);
                return;
            case 2:
                ModesSettingsDialog.onMentalModeClick(this.dialog, view);
                return;
            default:
                ModesSettingsDialog.onCloseClick(this.dialog, view);
                return;
        }
    }
}
