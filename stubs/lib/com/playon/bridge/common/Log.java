// Stand-in for the PlayOn SDK's log settings (see com/playon/bridge/PlayOnManager.java).
package com.playon.bridge.common;

public final class Log {
    public enum LogLevel { None, Info, Debug }

    private Log() {}
}
