/*
 * Wraps a captured activity as a Runnable. Its single action is set by the constructor's selector
 * and either shows the activity alert or launches the permission request dialog.
 */
package network.xyo.coin.dialogs;

import android.app.Activity;

import network.xyo.coin.permissions.PermissionsBoss;

public final class ActivityRunnable implements Runnable {
    // Chooses which action run() performs
    public final int selector;
    public final Activity activity;

    public ActivityRunnable(Activity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                AlertManager.runActivityAlert(activity);
                break;
            // Any selector except 0 falls through to the permission request, so 1 and 5 behave the
            // same.
            default:
                PermissionsBoss.launchPermissionRequestDialog(activity);
                break;
        }
    }
}
