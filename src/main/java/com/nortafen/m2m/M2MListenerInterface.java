package com.nortafen.m2m;

import org.json.JSONObject;

/**
 * Callbacks of the M2M SDK. M2MListenerManager looks the methods up by name and by the runtime
 * classes of their arguments.
 */
public interface M2MListenerInterface {
    /**
     * Looked up by name and argument class. Renaming a method or changing its parameter type
     * breaks the dispatch.
     */
    void onError(JSONObject jsonObject);

    void onDetection(JSONObject jsonObject);

    void onAvailableOpps(JSONObject jsonObject);

    void onM2mDecisionWithData(JSONObject jsonObject);

    void engagementReceived();

    void engagementShowing();

    void engagementDismissed();

    void onStartM2MService();

    void onM2MServiceStopped();

    void engagementNotAvailable();
}
