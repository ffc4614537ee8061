package com.nortafen.m2m.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;

/**
 * UpgradeReceiver receives notification of application upgrades.
 * 
 */
public class UpgradeReceiver extends BroadcastReceiver {
	private static final String TAG = "inmarket.UpgradeReceiver";

	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {	
		// If the service isn't initialized and the helper handles that case, the broadcast is
		// dropped.
		if (!M2MBeaconMonitor.isServiceInitialized()) {
			if (M2MServiceUtil.handleServiceNotInitialized(context, this.getClass(), "onReceive")) {
				// Service was not initialized and this case has been handled
				return;
			}
		}
		Log.v(TAG, "received intent " + intent);
		M2MSvcConfig config = M2MSvcConfig.instance(context);

		// An application uuid shows that initialize has already run, so only then is the service
		// state updated after an upgrade.
		if (config.getApplicationUuid() != null) {
			//initialize was already called, so restart the service
			android.util.Log.d("UPGRADERECEIVER", "onReceive() - Trying to restart M2M");
			M2MServiceUtil.updateServiceState(context);
		}
	}	
}
