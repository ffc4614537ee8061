// Stand-in for a PlayOn audio ad unit (see PlayOnManager.java): it keeps its layout settings and
// reports at once that no ad is available; showAd does nothing.
package com.playon.bridge;

import android.app.Activity;

public class AdUnit {
    public enum AdUnitType { AudioRewardedLogoAd }
    public enum Position { TopCenter }
    public enum RewardType { InLevel }

    private final AdUnitType type;
    private final PlayOnManager.AdListener listener;
    private Position popupPosition;
    private Position logoPosition;
    private String progressBarColor;
    private RewardType rewardType;
    private float rewardAmount;

    public AdUnit(Activity activity, AdUnitType type, PlayOnManager.AdListener listener) {
        this.type = type;
        this.listener = listener;
        if (listener != null) listener.onAvailabilityChanged(false);
    }

    public void setPopup(Position position, int xOffset, int yOffset) { popupPosition = position; }

    public void setLogo(Position position, int xOffset, int yOffset, int size) { logoPosition = position; }

    public void setProgressBar(String color) { progressBarColor = color; }

    public void setReward(RewardType type, float amount) {
        rewardType = type;
        rewardAmount = amount;
    }

    public void setVisualization(String mainColor, String backgroundColor) {}

    public boolean isAdAvailable() { return false; }

    public void showAd() {}
}
