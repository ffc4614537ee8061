// Stand-in for the AdGem SDK's offerwall callbacks (see com/adgem/android/AdGem.java).
package com.adgem.android;

public interface OfferWallCallback {
    void onOfferWallStateChanged(int newState);
    void onOfferWallReward(int amount);
    void onOfferWallClosed();
}
