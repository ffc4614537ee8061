// Stand-in for the Tapjoy SDK's connect callback (see com/tapjoy/Tapjoy.java).
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();
    void onConnectFailure();
}
