/*
 * Carries one scan's activity and result code into the network callbacks. It forwards a server
 * error to onFailedScanCallback and a success to onSuccessfulScanCallback, each with the same
 * code.
 */
package com.nortafen.m2mss.view;

import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.network.OkNetworkTask;

public final class ScanResultListener implements OkNetworkTask.SuccessListener, OkNetworkTask.ErrorListener {
    public final M2MSSActivity activity;
    /**
     * Set by barcodeResult: 1 means valid, -1 a wrong product, -2 too far away.
     */
    public final int resultCode;

    public ScanResultListener(M2MSSActivity activity, int i) {
        this.activity = activity;
        this.resultCode = i;
    }

    @Override // com.nortafen.m2m.internal.network.OkNetworkTask.ErrorListener
    public final void onError(M2MError m2MError) {
        M2MSSActivity.onFailedScanCallback(activity, resultCode, m2MError);
    }

    @Override // com.nortafen.m2m.internal.network.OkNetworkTask.SuccessListener
    public final void onSuccess() {
        M2MSSActivity.onSuccessfulScanCallback(activity, resultCode);
    }
}
