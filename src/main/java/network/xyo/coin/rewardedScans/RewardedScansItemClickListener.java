/*
 * Handles list item clicks for a RewardedScansDialog. It passes the adapter view, row view,
 * position and row id straight through to a static handler chosen by the bound id.
 */
package network.xyo.coin.rewardedScans;

import android.view.View;
import android.widget.AdapterView;

public final class RewardedScansItemClickListener implements AdapterView.OnItemClickListener {
    public final int id;
    public final RewardedScansDialog dialog;

    public RewardedScansItemClickListener(RewardedScansDialog rewardedScansDialog, int i) {
        this.id = i;
        this.dialog = rewardedScansDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Id 0 serves the navigation list; any other id serves the scan list. Position and row id
        // are forwarded from AdapterView unchanged.
        int i2 = this.id;
        if (i2 == 0) {
            RewardedScansDialog.onNavigationItemClick(this.dialog, adapterView, view, i, j);
        } else {
            RewardedScansDialog.onScanItemClick(this.dialog, adapterView, view, i, j);
        }
    }
}
