/*
 * Passes a click on a ModesView, together with the clicked view, to one of two static handlers
 * chosen by the id.
 */
package network.xyo.coin.modes;

import android.view.View;

public final class ModesViewClickListener implements View.OnClickListener {
    public final int id;
    public final ModesView modesView;

    public ModesViewClickListener(ModesView modesView, int i) {
        this.id = i;
        this.modesView = modesView;
    }

    @Override
    public final void onClick(View view) {
        // Only id 0 opens settings; any other value runs the resume action.
        switch (this.id) {
            case 0:
                ModesView.onSettingsClick(this.modesView, view);
                return;
            default:
                ModesView.onResumeActionClick(this.modesView, view);
                return;
        }
    }
}
