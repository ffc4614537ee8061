package com.nortafen.m2mss.data;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2mss.data.models.M2MSSConfig;
import com.nortafen.m2mss.manager.M2MScanListenerManager;

/**
 * Process-wide state of the scan add-on: its listeners and its settings.
 */
public class M2MScanState {
    private static M2MScanState instance;

    private final M2MScanListenerManager listenerManager = new M2MScanListenerManager();

    private M2MScanState() {
        // Hooks into the core SDK's listeners once, when the singleton is first built.
        State.singleton().getListenerManager().register(listenerManager);
    }

    /**
     * Synchronized lazy creation, so the registration above happens only once per process.
     */
    public static synchronized M2MScanState singleton() {
        if (instance == null) {
            instance = new M2MScanState();
        }
        return instance;
    }

    public M2MScanListenerManager getListenerManager() {
        return listenerManager;
    }

    public M2MSSConfig getConfig() {
        // Not cached here; every call goes to M2MSSConfig.
        return M2MSSConfig.instance();
    }
}
