// Stand-in for the inBrain SDK's native survey list callback (see com/inbrain/sdk/InBrain.java).
package com.inbrain.sdk.callback;

import com.inbrain.sdk.model.Survey;

import java.util.List;

public interface GetNativeSurveysCallback {
    void nativeSurveysReceived(List<Survey> surveys);
}
