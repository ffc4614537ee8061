// Stand-in for the IAB Open Measurement SDK (not served by Maven Central): kinds of creative.
package com.iab.omid.library.inmarket.adsession;

public enum CreativeType {
    DEFINED_BY_JAVASCRIPT, HTML_DISPLAY, NATIVE_DISPLAY, VIDEO, AUDIO
}
