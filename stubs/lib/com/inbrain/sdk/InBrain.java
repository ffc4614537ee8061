// Stand-in for the inBrain surveys SDK (not served by Maven Central): it is configured with the
// app's user, keeps the app's callbacks, and never has a survey: the native survey list comes back
// empty and every request to show surveys fails, as the SDK reports when nothing is available.
package com.inbrain.sdk;

import android.content.Context;

import com.inbrain.sdk.callback.GetNativeSurveysCallback;
import com.inbrain.sdk.callback.InBrainCallback;
import com.inbrain.sdk.callback.StartSurveysCallback;
import com.inbrain.sdk.model.Survey;

import java.util.ArrayList;
import java.util.List;

public final class InBrain {
    private static final InBrain instance = new InBrain();

    private final List<InBrainCallback> callbacks = new ArrayList<>();
    private String userId;
    private boolean configured;

    private InBrain() {}

    public static InBrain getInstance() { return instance; }

    public void setInBrain(Context context, String clientId, String clientSecret, boolean isS2S, String userId) {
        // Client id, secret and isS2S are ignored here, while the SDK authenticates with them.
        this.userId = userId;
        configured = true;
    }

    public void addCallback(InBrainCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(InBrainCallback callback) { callbacks.remove(callback); }

    public void getNativeSurveys(GetNativeSurveysCallback callback) {
        callback.nativeSurveysReceived(new ArrayList<Survey>());
    }

    public void showSurveys(Context context, StartSurveysCallback callback) {
        callback.onFail(configured ? "No surveys available" : "SDK not configured");
    }

    public void showNativeSurvey(Context context, String surveyId, StartSurveysCallback callback) {
        callback.onFail(configured ? "Survey " + surveyId + " is not available" : "SDK not configured");
    }
}
