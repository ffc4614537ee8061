/*
 * Binds an area-info click to an XyoWorldView handler along with its XyoWorldAreaInfo, so one
 * listener class serves every area. Index 0 calls onLearnMoreClick and any other index calls
 * onImageClick.
 */
package network.xyo.coin.xyoworld;

import android.view.View;

public final class XyoWorldAreaInfoClickListener implements View.OnClickListener {
  // selects which view handler this listener calls
  public final int index;
  public final XyoWorldAreaInfo info;
  public final XyoWorldView view;
  public XyoWorldAreaInfoClickListener(XyoWorldAreaInfo areaInfo, XyoWorldView worldView, int i) {
    super();
    this.index = i;
    this.info = areaInfo;
    this.view = worldView;

  }
  @Override
  public final void onClick(View clickedView) {
    switch (this.index) {
      case 0:
        this.view.onLearnMoreClick(this.info, clickedView);
        return;
      default:
                this.view.onImageClick(this.info, clickedView);
            return;
    }}

}
