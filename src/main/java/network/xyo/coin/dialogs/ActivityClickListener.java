/*
 * Forwards a view click, together with a captured activity, to one of two static handlers picked
 * once by the selector passed to the constructor.
 */
package network.xyo.coin.dialogs;

import android.app.Activity;
import android.view.View;

import network.xyo.coin.inmarket.InMarket;

public final class ActivityClickListener implements View.OnClickListener {
    // Chooses which handler a click is dispatched to
    public final int selector;
    public final Activity activity;

    public ActivityClickListener(Activity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                AlertManager.onActivityAlertClick(activity, v);
                break;
            // Every selector other than 0, including negative ones, lands here, so an unexpected
            // value calls the InMarket handler rather than doing nothing.
            default:
                InMarket.onInMarketClick(activity, v);
                break;
        }
    }
}
