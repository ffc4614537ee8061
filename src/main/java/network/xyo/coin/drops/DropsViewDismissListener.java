/*
 * Forwards a dialog dismissal to DropsView, together with the captured view and the dismissed
 * DialogInterface. Selector 0 calls the generic-drop handler and any other value calls the
 * boss-drop handler.
 */
package network.xyo.coin.drops;

import android.content.DialogInterface;

public final class DropsViewDismissListener implements DialogInterface.OnDismissListener {
    // Chooses which handler a dismissal is dispatched to
    public final int selector;
    public final DropsView view;

    public DropsViewDismissListener(DropsView view, int selector) {
        this.selector = selector;
        this.view = view;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (selector) {
            case 0:
                DropsView.onGenericDropDismissed(view, dialogInterface);
                break;
            // Any non-zero selector is treated as a boss drop.
            default:
                DropsView.onBossDropDismissed(view, dialogInterface);
                break;
        }
    }
}
