/*
 * Click listener for a ProfileData item used in two places. Case 0 calls
 * SweepstakesResultsDialog's profile image handler, and any other index calls MapView's profile
 * click handler, each with the stored data and the clicked view.
 */
package network.xyo.coin.assets;

import android.view.View;

import network.xyo.coin.map.MapView;
import network.xyo.coin.map.ProfileData;

public final class ProfileDataClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final ProfileData data;

    public ProfileDataClickListener(ProfileData data, int caseIndex) {
        this.caseIndex = caseIndex;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                SweepstakesResultsDialog.handleProfileImageClick(data, v);
                return;
        }
        MapView.onProfileClick(data, v);
    }
}
