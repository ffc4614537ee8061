/*
 * Wraps one of two static MainMapActivity methods as a Runnable bound to the stored activity.
 */
package network.xyo.coin;

public final class MainMapRunnable implements Runnable {
  public final int index;
  public final MainMapActivity activity;

  public MainMapRunnable(MainMapActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Index 0 runs determineAdvertisingInfoTask; every other value runs
    // onAchievementMintSuccessCallback.
    switch (index) {
      case 0:
        MainMapActivity.determineAdvertisingInfoTask(activity);
        break;
      default:
        MainMapActivity.onAchievementMintSuccessCallback(activity);
        break;
    }
  }
}
