// Stand-in for a Tapjoy placement (see com/tapjoy/Tapjoy.java): a request always completes without
// content.
package com.tapjoy;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentAvailable;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() { return name; }

    public void setVideoListener(TJPlacementVideoListener videoListener) { this.videoListener = videoListener; }

    public void requestContent() {
        if (listener == null) return;
        if (!Tapjoy.isConnected()) {
            listener.onRequestFailure(this, new TJError(-1, "SDK not connected"));
            return;
        }
        contentAvailable = false;
        // Answered before requestContent returns, unlike the SDK, which answers after a network
        // request.
        listener.onRequestSuccess(this);
    }

    public boolean isContentAvailable() { return contentAvailable; }

    public boolean isContentReady() { return contentAvailable; }

    /** Nothing to show: the placement never has content. */
    public void showContent() {}

    @Override
    public String toString() { return "TJPlacement(" + name + ")"; }
}
