// Stand-in for the inBrain SDK's show-surveys callback (see com/inbrain/sdk/InBrain.java).
package com.inbrain.sdk.callback;

public interface StartSurveysCallback {
    void onSuccess();
    void onFail(String message);
}
