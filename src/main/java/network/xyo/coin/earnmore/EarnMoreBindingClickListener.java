/*
 * Passes the earn-more dialog binding and the clicked view to one of five EarnMore pin-toggle
 * handlers. The selector picks the entry: 0 extension devices, 1 background rewards, 2 bonus
 * drops, 3 hodl, and anything else rewarded tasks.
 */
package network.xyo.coin.earnmore;

import android.view.View;

import network.xyo.coin.databinding.DialogEarnmoreBinding;

public final class EarnMoreBindingClickListener implements View.OnClickListener {
    // Chooses which handler a click is dispatched to
    public final int selector;
    /**
     * The same binding instance goes to every handler call this listener makes.
     */
    public final DialogEarnmoreBinding binding;

    public EarnMoreBindingClickListener(DialogEarnmoreBinding binding, int selector) {
        this.selector = selector;
        this.binding = binding;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                EarnMore.togglePinExtensionDevices(binding, v);
                break;
            case 1:
                EarnMore.togglePinBackgroundRewards(binding, v);
                break;
            case 2:
                EarnMore.togglePinBonusDrops(binding, v);
                break;
            case 3:
                EarnMore.togglePinHodl(binding, v);
                break;
            default:
                EarnMore.togglePinRewardedTasks(binding, v);
                break;
        }
    }
}
