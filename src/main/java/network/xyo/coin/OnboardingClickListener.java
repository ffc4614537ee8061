/*
 * Forwards a click to one of three OnboardingActivity instance methods, chosen by the index fixed
 * at construction.
 */
package network.xyo.coin;

import android.view.View;

public final class OnboardingClickListener implements View.OnClickListener {
  public final int index;
  public final OnboardingActivity activity;

  public OnboardingClickListener(OnboardingActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // These are calls on the activity itself, so a null activity throws NullPointerException on
    // click; values other than 0 and 1 go to smallBackClick.
    switch (index) {
      case 0:
        activity.bigContinueClick();
        break;
      case 1:
        activity.smallContinueClick();
        break;
      default:
        activity.smallBackClick();
        break;
    }
  }
}
