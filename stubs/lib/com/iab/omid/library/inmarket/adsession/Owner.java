// Stand-in for the IAB Open Measurement SDK (not served by Maven Central): who reports an event.
package com.iab.omid.library.inmarket.adsession;

public enum Owner {
    NATIVE, JAVASCRIPT, NONE
}
