/*
 * Routes clicks inside dialogs shown by a ModesView to its static handlers. Each handler receives
 * both the owning ModesView and the Dialog, so it can work on the view and on the dialog in one
 * call. The id is fixed per instance, so each button needs its own listener.
 */
package network.xyo.coin.modes;

import android.app.Dialog;
import android.view.View;

public final class ModesViewDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int id;
    /**
     * The view and the dialog are kept together because every handler here takes both, unlike
     * ModesDialogClickRouter, which passes only the dialog.
     */
    public final ModesView modesView;

    public ModesViewDialogClickListener(ModesView modesView, Dialog dialog, int i) {
        this.id = i;
        this.modesView = modesView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 to 11 map one-to-one to the info, option, dialog and selection handlers in the
        // order listed. The confirm, cancel and skip steps of the physical selection sit at 8, 9
        // and 10.
        switch (this.id) {
            case 0:
                ModesView.onMentalInfoClick(this.modesView, this.dialog, view);
                return;
            case 1:
                ModesView.onMentalInfoConfirmClick(this.modesView, this.dialog, view);
                return;
            case 2:
                ModesView.onGamifiedTravelInfoClick(this.modesView, this.dialog, view);
                return;
            case 3:
                ModesView.onMentalOptionClick(this.modesView, this.dialog, view);
                return;
            case 4:
                ModesView.onPhysicalOptionClick(this.modesView, this.dialog, view);
                return;
            case 5:
                ModesView.onGamifiedTravelOptionClick(this.modesView, this.dialog, view);
                return;
            case 6:
                ModesView.onMentalDialogClick(this.modesView, this.dialog, view);
                return;
            case 7:
                ModesView.onPhysicalDialogClick(this.modesView, this.dialog, view);
                return;
            case 8:
                ModesView.onPhysicalSelectionConfirmClick(this.modesView, this.dialog, view);
                return;
            case 9:
                ModesView.onPhysicalSelectionCancelClick(this.modesView, this.dialog, view);
                return;
            case 10:
                ModesView.onPhysicalSelectionSkipClick(this.modesView, this.dialog, view);
                return;
            case 11:
                ModesView.onMentalSelectionConfirmClick(this.modesView, this.dialog, view);
                return;
            // Any id outside 0 to 11, such as 12 or a negative, runs the mental selection cancel
            // handler.
            default:
                ModesView.onMentalSelectionCancelClick(this.modesView, this.dialog, view);
                return;
        }
    }
}
