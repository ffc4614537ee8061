// Stand-in for the Tapjoy SDK's purchase/reward request handed to placement listeners (see
// com/tapjoy/Tapjoy.java); the stand-in never issues one.
package com.tapjoy;

public interface TJActionRequest {
    String getRequestId();
    void completed();
    void cancelled();
}
