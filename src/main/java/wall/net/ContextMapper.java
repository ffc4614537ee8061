/*
 * A single factory type serves both as a Memoized loader and as a ContextSingleton factory; kind
 * decides whether load returns a user agent string for the given context or a new
 * ConnectivityMonitor.
 */
package wall.net;

import android.content.Context;

import com.adgem.android.internal.ContextSingleton;

import app.lazy.Memoized;

public final class ContextMapper implements Memoized.Loader, ContextSingleton.Factory {

    public static final ContextMapper userAgentMapper = new ContextMapper(0);
    public static final ContextMapper connectivityMapper = new ContextMapper(1);

    // 0 loads the default user agent, any other value creates a ConnectivityMonitor
    public final int kind;

    public ContextMapper(int kind) {
        this.kind = kind;
    }


    @Override
    public final Object load(Object key) {
        // The key is cast to Context in both branches, so a key of any other type throws
        // ClassCastException.
        switch(kind) {
            case 0: return UserAgentInterceptor.getUserAgent((Context) key);
            default: return ConnectivityMonitor.create((Context) key);
        }
    }
}
