/*
 * Routes world-view clicks to one of three static XyoWorldView handlers by the index set at
 * construction. Index 0 calls onBarCloseClick, 1 calls onBarLogoClick, and any other value calls
 * onDialogCancelClick, each given the stored view and the clicked view.
 */
package network.xyo.coin.xyoworld;

import android.view.View;

public final class XyoWorldViewClickListener implements View.OnClickListener {
  // selects which view handler this listener calls
  public final int index;
  public final XyoWorldView view;
  public XyoWorldViewClickListener(XyoWorldView worldView, int i) {
    super();
    this.index = i;
    this.view = worldView;
  }
  @Override
  public final void onClick(View clickedView) {
    switch (this.index) {
      case 0:
                XyoWorldView.onBarCloseClick(this.view, clickedView);
            return;
      case 1:
        XyoWorldView.onBarLogoClick(this.view, clickedView);
        return;
      default:
                XyoWorldView.onDialogCancelClick(this.view, clickedView);
            return;
    }
  }

}
