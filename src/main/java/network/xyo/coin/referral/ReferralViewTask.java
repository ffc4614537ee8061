/*
 * Runs one of three deferred ReferralView actions as a Runnable, chosen by the id. The id is
 * final, so a posted task cannot change what it runs.
 */
package network.xyo.coin.referral;

public final class ReferralViewTask implements Runnable {
    public final int id;
    public final ReferralView referralView;

    public ReferralViewTask(ReferralView referralView, int i) {
        this.id = i;
        this.referralView = referralView;
    }

    @Override
    public final void run() {
        // Id 0 runs promptToReferSomeone, 1 runs showIntro, and any other id runs showMainScreen.
        switch (this.id) {
            case 0:
                ReferralView$promptToReferSomeone$1.run(this.referralView);
                return;
            case 1:
                ReferralView$showIntro$1.run(this.referralView);
                return;
            default:
                ReferralView$showMainScreen$2.run(this.referralView);
                return;
        }
    }
}
