// Stand-in for the PlayOn SDK's initialisation callback (see com/playon/bridge/PlayOnManager.java).
package com.playon.bridge.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
