// Stand-in for the IAB Open Measurement SDK (not served by Maven Central): the loaded and impression
// events of an ad session, checked against its state as the SDK does; nothing is sent.
package com.iab.omid.library.inmarket.adsession;

public final class AdEvents {
    private final AdSession session;
    private boolean impression;

    private AdEvents(AdSession session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(AdSession session) {
        if (session == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        if (session.finished) {
            throw new IllegalStateException("AdSession is finished");
        }
        return new AdEvents(session);
    }

    public void loaded() {
        if (!session.started || session.finished) {
            throw new IllegalStateException("AdSession is not started");
        }
    }

    public void impressionOccurred() {
        if (!session.started || session.finished) {
            throw new IllegalStateException("AdSession is not started");
        }
        impression = true;
    }
}
