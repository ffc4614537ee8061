// Stand-in for the Tapjoy SDK's placement video callbacks (see com/tapjoy/Tapjoy.java).
package com.tapjoy;

public interface TJPlacementVideoListener {
    void onVideoStart(TJPlacement placement);
    void onVideoError(TJPlacement placement, String error);
    void onVideoComplete(TJPlacement placement);
}
