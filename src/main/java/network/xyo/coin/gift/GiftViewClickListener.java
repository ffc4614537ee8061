/*
 * Forwards a click to one of two static GiftView handlers, passing the stored gift view and the
 * clicked view. An int set at construction chooses which one.
 */
package network.xyo.coin.gift;

import android.view.View;

public final class GiftViewClickListener
implements View.OnClickListener {
    public final GiftView giftView;
    // selects which view handler the click goes to
    public final int index;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            // Every index except 0 goes to the second handler.
            default: {
                GiftView.onSecondClick(this.giftView, view);
                return;
            }
            case 0: 
        }
        GiftView.onFirstClick(this.giftView, view);
    }

    public GiftViewClickListener(GiftView giftView, int n) {
        this.index = n;
        this.giftView = giftView;
    }
}
