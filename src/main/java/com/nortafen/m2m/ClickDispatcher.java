/*
 * Routes dialog clicks to one of two static handlers picked by an integer mode; the two shared
 * instances cover modes 0 and 1.
 */
package com.nortafen.m2m;

import android.content.DialogInterface;

import network.xyo.coin.sharing.SharingOverviewDialog;

public final class ClickDispatcher implements DialogInterface.OnClickListener {
    public final int mode;

    public static final ClickDispatcher beaconClick = new ClickDispatcher(0);
    public static final ClickDispatcher overviewClick = new ClickDispatcher(1);

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
			case 0: M2MBeaconMonitor.onBackgroundRationaleClick(dialog, which); return;
			// Every mode other than 0 lands here, not only mode 1.
			default: SharingOverviewDialog.onRemoveCancelClicked(dialog, which);
        }
    }

    public ClickDispatcher(int mode) {
        this.mode = mode;
    }
}
