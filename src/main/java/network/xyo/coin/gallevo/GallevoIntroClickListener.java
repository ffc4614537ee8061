/*
 * Dispatches intro clicks to the left, right or single click handler of a GallevoIntro, chosen by
 * the index given at construction. The clicked view is not passed on.
 */
package network.xyo.coin.gallevo;

import android.view.View;

public final class GallevoIntroClickListener implements View.OnClickListener {
  // selects which intro handler this listener calls
  public final int index;
  public final GallevoIntro intro;
  public GallevoIntroClickListener(GallevoIntro gallevoIntro, int i) {
    super();
    this.index = i;
    this.intro = gallevoIntro;
  }
  @Override
  public final void onClick(View view) {
    switch (this.index) {
      case 0:
        this.intro.handleLeftClick();
        return;
      case 1:
                this.intro.handleRightClick();
            return;
      // Any index other than 0 or 1 takes this path.
      default:
                this.intro.handleSingleClick();
            return;
    }

  }

}
