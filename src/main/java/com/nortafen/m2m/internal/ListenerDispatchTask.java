package com.nortafen.m2m.internal;

import com.nortafen.m2mss.manager.M2MScanListenerManager;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Invokes a listener method through one of the listener managers,
 * selected by the dispatch type.
 */
public final class ListenerDispatchTask implements Runnable {
    public final int dispatchType;
    public final Map.Entry entry;
    public final Method method;
    public final Object[] args;

    /**
     * @param m method to invoke
     * @param en listener entry
     * @param arguments method arguments
     * @param type 0 and 1 use M2MListenerManager, 2 and others M2MScanListenerManager
     */
    public ListenerDispatchTask(Method m, Map.Entry en, Object[] arguments, int type) {
        dispatchType = type;
        method = m;
        entry = en;
        args = arguments;
    }

    @Override
    public final void run() {
        // Types 0 and 1 go to M2MListenerManager (post versus direct invoke), type 2 posts to the
        // scan manager, and any other value invokes the scan listener directly.
        switch (dispatchType) {
            case 0:
                M2MListenerManager.postInvoke(method, entry, args);
                return;
            case 1:
                M2MListenerManager.invokeListener(method, entry, args);
                return;
            case 2:
                M2MScanListenerManager.postScanInvoke(method, entry, args);
                return;
            default:
                M2MScanListenerManager.invokeOnScanListener(method, entry, args);
                return;
        }
    }
}
