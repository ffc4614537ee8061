// Stand-in for the ironSource SDK's offerwall callbacks (see com/ironsource/mediationsdk/IronSource.java).
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface OfferwallListener {
    void onOfferwallAvailable(boolean isAvailable);
    void onOfferwallOpened();
    void onOfferwallShowFailed(IronSourceError error);
    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);
    void onGetOfferwallCreditsFailed(IronSourceError error);
    void onOfferwallClosed();
}
