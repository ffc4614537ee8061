// Stand-in for the Tapjoy SDK's set-user callback (see com/tapjoy/Tapjoy.java).
package com.tapjoy;

public interface TJSetUserIDListener {
    void onSetUserIDSuccess();
    void onSetUserIDFailure(String error);
}
