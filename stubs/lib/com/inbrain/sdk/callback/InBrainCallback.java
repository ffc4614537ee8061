// Stand-in for the inBrain SDK's survey-wall callbacks (see com/inbrain/sdk/InBrain.java).
package com.inbrain.sdk.callback;

public interface InBrainCallback {
    void surveysClosed(boolean byWebView);
}
