package com.nortafen.m2m;

import com.nortafen.m2m.internal.log.Log;

import org.json.JSONObject;

/**
 * The {@link M2MListener} class implements the {@link M2MListenerInterface} interface with default methods
 * that only log the callbacks.
 * <p>
 * This enables developers to only concern themselves with the methods they are interested in implementing.
 */
public class M2MListener implements M2MListenerInterface {
	private static String TAG = "inmarket.M2MListener";

	/**
	 * Left empty on purpose; subclasses override only the callbacks they need.
	 */
	@Override
	public void onError(JSONObject jsonObject) {
	}

	@Override
	public void onDetection(JSONObject jsonObject) {
		// Logs the whole payload at verbose level; jsonObject must not be null or toString()
		// throws.
		Log.v(TAG, "Available Checkin Oppurtunites "+jsonObject.toString());
	}

	@Override
	public void onAvailableOpps(JSONObject jsonObject) {
		Log.v(TAG, "Available Checkin Oppurtunites "+jsonObject.toString());
	}

	@Override
	public void onM2mDecisionWithData(JSONObject jsonObject) {
		Log.v(TAG, "on M2M Decision "+jsonObject.toString());
	}

	@Override
	public void engagementReceived() {
		// Public info logs use the fixed "inmarket.M2M" tag rather than TAG, so they group with
		// other SDK-level messages.
		Log.PUB_INFO.i("inmarket.M2M", "Engagement Received");
	}

	@Override
	public void engagementShowing() {
		Log.PUB_INFO.i("inmarket.M2M", "Showing Engagement");
	}

	@Override
	public void engagementDismissed() {
		Log.PUB_INFO.i("inmarket.M2M", "Dismiss Engagement");
	}

	@Override
	public void onStartM2MService() {
		Log.PUB_INFO.i("inmarket.M2M", "M2M SDK has been initialized");
	}

	@Override
	public void onM2MServiceStopped() {
		Log.PUB_INFO.i("inmarket.M2M", "M2M SDK has been Stopped");
	}

	@Override
	public void engagementNotAvailable() {
		Log.PUB_INFO.i("inmarket.M2M", "No Engagement Available");
	}
}
