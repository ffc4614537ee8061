/*
 * List-row click dispatcher shared by thirteen dialog classes across several packages. It stores
 * the dialog as a plain Dialog, and in onItemClick it casts the dialog to the class that the case
 * index names before calling that class's static row handler with the adapter view, row view,
 * position and id. Any index outside 0 to 11 takes the SpecialOffersDialog branch.
 */
package network.xyo.coin.assets;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import network.xyo.coin.bigwin.BigWinAcknowledgeDialog;
import network.xyo.coin.businessEntries.BusinessEntriesDialog;
import network.xyo.coin.drops.GeodropHistoryDialog;
import network.xyo.coin.nearbyUsers.NearbyUsersDialog;
import network.xyo.coin.rewardedTasks.BigEarnsDialog;
import network.xyo.coin.rewardedTasks.RewardedTasksDialog;
import network.xyo.coin.rewardedVerifications.RewardedVerificationsDialog;
import network.xyo.coin.settings.SettingsDialog;
import network.xyo.coin.sharing.SharingOverviewDialog;
import network.xyo.coin.specialOffers.SpecialOffersDialog;

public final class AssetsDialogItemClickListener implements AdapterView.OnItemClickListener {
    public final int caseIndex;
    /**
     * Typed as Dialog so one class can hold any of the thirteen dialog types. Its runtime class
     * must match the case index, because the cast in onItemClick is not checked in advance.
     */
    public final Dialog dialog;

    public AssetsDialogItemClickListener(Dialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View itemView, int position, long id) {
        // A mismatched pair, for example case index 5 with a SettingsDialog, makes the cast to
        // GeodropHistoryDialog throw ClassCastException at click time rather than when the
        // listener is created. Position and id arrive from AdapterView unchanged and are handed on
        // without bounds checks.
        switch (caseIndex) {
            case 0:
                AssetsDialog.onAssetRowItemClick((AssetsDialog) dialog, adapterView, itemView, position, id);
                return;
            case 1:
                RedeemHistoryDialog.handleListItemClick((RedeemHistoryDialog) dialog, adapterView, itemView, position, id);
                return;
            case 2:
                SweepstakesWinnersDialog.handleListItemClick((SweepstakesWinnersDialog) dialog, adapterView, itemView, position, id);
                return;
            case 3:
                BigWinAcknowledgeDialog.onRowItemClick((BigWinAcknowledgeDialog) dialog, adapterView, itemView, position, id);
                return;
            case 4:
                BusinessEntriesDialog.onVenueItemClicked((BusinessEntriesDialog) dialog, adapterView, itemView, position, id);
                return;
            case 5:
                GeodropHistoryDialog.onDropRowClick((GeodropHistoryDialog) dialog, adapterView, itemView, position, id);
                return;
            case 6:
                NearbyUsersDialog.onUserItemClick((NearbyUsersDialog) dialog, adapterView, itemView, position, id);
                return;
            case 7:
                BigEarnsDialog.handleListItemClick((BigEarnsDialog) dialog, adapterView, itemView, position, id);
                return;
            case 8:
                RewardedTasksDialog.onRowItemClick((RewardedTasksDialog) dialog, adapterView, itemView, position, id);
                return;
            case 9:
                RewardedVerificationsDialog.venueItemClicked((RewardedVerificationsDialog) dialog, adapterView, itemView, position, id);
                return;
            case 10:
                SettingsDialog.onSettingsItemClick((SettingsDialog) dialog, adapterView, itemView, position, id);
                return;
            case 11:
                SharingOverviewDialog.onSharingRowClicked((SharingOverviewDialog) dialog, adapterView, itemView, position, id);
                return;
        }
        SpecialOffersDialog.handleItemClick((SpecialOffersDialog) dialog, adapterView, itemView, position, id);
    }
}
