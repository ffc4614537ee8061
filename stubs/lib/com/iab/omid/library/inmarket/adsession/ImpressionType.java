// Stand-in for the IAB Open Measurement SDK (not served by Maven Central): when an impression counts.
package com.iab.omid.library.inmarket.adsession;

public enum ImpressionType {
    DEFINED_BY_JAVASCRIPT, UNSPECIFIED, LOADED, BEGIN_TO_RENDER, ONE_PIXEL, VIEWABLE, AUDIBLE, OTHER
}
