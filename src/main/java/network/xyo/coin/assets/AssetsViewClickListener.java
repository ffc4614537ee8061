/*
 * Dispatches clicks on the assets view's header coin and asset icons to AssetsView's static
 * handlers: 0 is the header coin, 1 and 2 are the first and second asset icons, and any other case
 * index is the third asset icon.
 */
package network.xyo.coin.assets;

import android.view.View;

public final class AssetsViewClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final AssetsView view;

    public AssetsViewClickListener(AssetsView view, int caseIndex) {
        this.caseIndex = caseIndex;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                AssetsView.onHeaderCoinClick(view, v);
                return;
            case 1:
                AssetsView.onAsset1IconClick(view, v);
                return;
            case 2:
                AssetsView.onAsset2IconClick(view, v);
                return;
        }
        AssetsView.onAsset3IconClick(view, v);
    }
}
