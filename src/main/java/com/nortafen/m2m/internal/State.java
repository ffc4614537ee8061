package com.nortafen.m2m.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.nortafen.m2m.internal.data.DecisionData;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.M2mConstants;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.DeviceInitNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State represents a singleton containing SDK state data.
 */
public class State {
	private final static String TAG = State.class.getName();

	public final static String DEVICEUUID_ADID = "ANDROID_ADID";
	public final static String DEVICEUUID_DSM = "ANDROID_DSM";
	public final static String DEVICE_ID = "ANDROID_ID";

	public static final int BLE_OBTAIN_TOL = 1;
	private static final String M2M_STATE_PREFS = "m2m_state";
	/**
	 * The one shared instance, created lazily by singleton(); instance methods often go through it
	 * rather than through this.
	 */
	private static State singleton;

	private Context context;
	private M2MListenerManager listenerManager;
	private M2mConstants.initReason reason;
	private long rangeStartTime;
	private long rangeEndTime;
	private DecisionData decisionData;
	private int wildRangeNum;

	// In-app Ad Activation Notification Integration
	// If set to false, disable notification of in-app activation.
	private boolean adNotify;
	// If set, override the default Issuer name in Notification
	// with this developer-provided string
	private String publisherNotify;
	// If set, override the title string in Notification
	// with this developer-provided string
	private String publisherNotifyTitle;
	// If set, the developer-provided Activity that launches from the
	// in-app Ad Activation Notification when user taps it
	private String publisherLink;
	// The drawable to use for the notification icon
	private int notificationDrawableId;

	// If true, the M2M SDK service needs to be restarted.
	private boolean isServiceRestartRequired;

	// If true, limit ad tracking is enabled
	private boolean limitAdTracking;

	//This holds a reference to the current activity to be used within the SDK
	private WeakReference<Activity> currentActivity;

	//Location retry counters, reset once they exceed 3
	private int retryLocationNotifyCount;
	private int retryLocationLoc;

	//Denote if bluetooth is broken
	private boolean btBroken = false;

	//Denote if engagements are ready to be processed
	private boolean readyForEngagement;

	//Denote sleep state for beacon ranging
	public enum BEACON_SLEEP_STATE {
		REGULAR_BEACON_SLEEP, INSIDE_GEOFENCE_RESET_BEACON_SLEEP,BEACON_SLEEP_DECAY
	}

	private BEACON_SLEEP_STATE beaconSleepState = BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP;
	private HashMap<String, String> keywords = null;

	private boolean isForeground;

    /**
     * @param context
     * @return true if the init interval has expired or no init timestamp is stored
     */
    public static boolean isInitIntervalExpired(Context context) {
        Log.v(TAG, "entering State::isInitIntervalExpired()");
        SharedPreferences prefs = context.getSharedPreferences(M2M_STATE_PREFS, Context.MODE_PRIVATE);

        // With no stored timestamp, init counts as due, so a fresh install always initializes.
        if (prefs.contains("initTimestamp")) {
            long interval = M2MSvcConfig.instance(context).getInitInterval();
            long nowTSecs = System.currentTimeMillis() / 1000;
            long lastInitTSecs = prefs.getLong("initTimestamp", 0);
            // Timestamps are compared in seconds, so the stored value and the configured interval
            // must both be seconds. Example: last init 1000, interval 3600, now 4601 gives true.
            return ((lastInitTSecs + interval) < nowTSecs);
        } else {
            return true;
        }
    }

    /**
     * @param context
     * @return
     */
    public int getBleLastObtained(Context context) {
        Context cx = context.getApplicationContext();
        setContext(cx);
        SharedPreferences prefs = getContext().getSharedPreferences(M2M_STATE_PREFS, Context.MODE_PRIVATE);
        // The default of BLE_OBTAIN_TOL + 1 makes an unset value read as just past the tolerance
        // of 1.
        return prefs.getInt("bleLastObtained", BLE_OBTAIN_TOL + 1);
    }

    /**
     * Synchronized so concurrent callers build the decision data only once; it reads singleton's
     * field, not this one's.
     */
    public synchronized DecisionData getDecisionData() {
        if (singleton.decisionData == null) {
            singleton.decisionData = DecisionData.singleton(this);
        }
        return singleton.decisionData;
    }

    /**
     * @return
     */
    public String getDeviceUuid() {
        // Returns null until some call has stored a context, since the device id lives in
        // context-bound preferences.
        Context context = singleton().getContext();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(M2M_STATE_PREFS, Context.MODE_PRIVATE);
            return prefs.getString("device_uuid", null);
        }
        return null;
    }

    /**
     * @return
     */
    public String getDeviceUuidSource() {
        Context context = singleton().getContext();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(M2M_STATE_PREFS, Context.MODE_PRIVATE);
            return prefs.getString("device_uuid_source", null);
        }
        return null;
    }

    /**
     * @return
     */
    public synchronized boolean getLocalNotificationEnabled() {
        // Throws if no context has been stored yet; defaults to enabled when never set.
        Context localContext = context.getApplicationContext();
        SharedPreferences prefs = localContext.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("local", true);
    }

	public void incrementRetryLocationCount() {
		this.retryLocationLoc++;
		// The count runs 1, 2, 3 and then drops back to 0 on the fourth call, so it never goes
		// above 3.
		if(this.retryLocationLoc > 3)
			resetRetryLocationLoc();
	}

	public void incrementRetryLocationNotifyCount() {
		this.retryLocationNotifyCount++;
		// Wraps to 0 after 3, the same way as the location retry count.
		if(this.retryLocationNotifyCount > 3)
			resetRetryLocationNotifyCount();
	}
	/**
	 * @param context
	 * @return
	 */
	public boolean isBleObtainable(Context context) {
		Context cx = context.getApplicationContext();
		setContext(cx);
		SharedPreferences prefs = getContext().getSharedPreferences(M2M_STATE_PREFS, Context.MODE_PRIVATE);
		return prefs.getBoolean("bleObtainable", true);
	}

	/**
	 * Can be used to determine if our app is currently in the foreground.
	 * 
	 * @return true if the application is in the foreground, otherwise false.
	 */
	public synchronized boolean isForeground(Context tContext) {
		 // This asks about the processes visible to the given context and matches them against the
		 // package of the given context.
		 ActivityManager activityManager =
		 (ActivityManager)tContext.getSystemService(Context.ACTIVITY_SERVICE);
		 List<ActivityManager.RunningAppProcessInfo> appProcesses =
		 activityManager.getRunningAppProcesses();
		
		 // list may be null
		 if (appProcesses == null) {
			 // The platform may return null here; that is treated as not in the foreground.
			 return false;
		 }
		
		 final String packageName = tContext.getPackageName();
		
		 for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
		 // Only IMPORTANCE_FOREGROUND counts; visible or service importance reads as background.
		 if (appProcess.importance ==
		 ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
		 appProcess.processName.equals(packageName)) {
		 return true;
		 }
		 }
		 return false;

	}

	/**
	 * Set whether the short publisher notification of ad activation is desired
	 *
	 * @param isEnabled if false, disable in-app short ad activation notification
	 */
	public synchronized void setAdNotify(boolean isEnabled) {
		this.adNotify = isEnabled;
	}

	/**
	 * @param context
	 * @param ble
	 */
	public void setBleLastObtained(Context context, int ble) {
		Context cx = context.getApplicationContext();
		setContext(cx);
		SharedPreferences prefs = getContext().getSharedPreferences(M2M_STATE_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// commit() writes synchronously, so the value is on disk before this returns.
		editor.putInt("bleLastObtained", ble).commit();
	}

	/**
	 * @param context
	 * @param ble
	 */
	public void setBleObtainable(Context context, boolean ble) {
		Context cx = context.getApplicationContext();
		setContext(cx);
		SharedPreferences prefs = getContext().getSharedPreferences(M2M_STATE_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("bleObtainable", ble).commit();
	}

	public void setDeviceUuid(String source, String uuid) {
		State state = singleton();
		Context context = state.getContext();
		// Needs a stored context; with none, this throws.
		SharedPreferences prefs = context.getSharedPreferences(M2M_STATE_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The id and its source go into one commit, so the two stay consistent.
		editor.putString("device_uuid", uuid);
		editor.putString("device_uuid_source", source);
		editor.commit();
	}

	/**
	 * @param timestamp
	 */
	public static void setInitIntervalPreference(Context context, long timestamp) {
		SharedPreferences prefs = context.getSharedPreferences(M2M_STATE_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("initTimestamp", timestamp);
		editor.commit();
	}

	/**
	 * @param enabled
	 */
	public synchronized void setLocalNotificationEnabled(boolean enabled) {
		Context localContext = this.context.getApplicationContext();
		SharedPreferences prefs = localContext
				.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		// apply() writes asynchronously, unlike the commit() calls elsewhere in this class.
		prefsEditor.putBoolean("local", enabled).apply();
	}

	/**
	 * @param input
	 *            Map; null removes the stored keywords
	 */
	public void setM2mKeywords(HashMap<String, String> input) {
		Context currContext = this.context.getApplicationContext();
		// A null map removes the stored keywords instead of saving an empty map.
		if (input == null) {
			SharedPreferences prefs = currContext.getSharedPreferences(
					"m2m_keywords", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.remove("keywords").commit();
			return;
		}
		saveMap(input);

	}

	/**
	 * Set a int ID to be used in the in-app Ad Activation Notification icon. If
	 * this is not set, android.R.drawable.star_on will be used.
	 */
	public synchronized void setNotificationDrawableId(int id) {
		this.notificationDrawableId = id;
	}

	/**
	 * If the user taps the short-form in-app notification when an ad is
	 * activated, this is an Activity that will be launched.
	 */
	public synchronized void setPublisherLink(String link) {
		this.publisherLink = link;
	}

	/**
	 * Set a developer-provided string to override the Issuer
	 * name in the short-form in-app ad activation notification
	 */
	public synchronized void setPublisherNotify(String name) {
		this.publisherNotify = name;
	}

	/**
	 * Set a developer-provided string to override the text in the
	 * title of the short-form in-app ad activation notification.
	 */
	public synchronized void setPublisherNotifyTitle(String title) {
		this.publisherNotifyTitle = title;
	}

	/**
	 * @param string
	 */
	public void setPushToken(Context context, String string) {
		Context currContext = this.setContext(context
				.getApplicationContext());

		if (currContext != null) {
			SharedPreferences prefs = currContext.getSharedPreferences(
					M2M_STATE_PREFS, Context.MODE_PRIVATE);
			// The token is stored before the init task sends it, so it is persisted even if the
			// network call fails.
			prefs.edit().putString("push_token", string).commit();
			M2MSvcConfig config = M2MSvcConfig.instance(currContext);
			DeviceInitNetTask netTask = new DeviceInitNetTask();
			netTask.pushToken = string;
			ExecutorUtil.executeNetworkTask(netTask);
		}
	}

	public void clearDecisionData() {
		try {
			getDecisionData().setInterstitialActionHandler(null);
			getDecisionData().setLastLocalPushHandler(null);
			getDecisionData().setCompleteActionPayLoad(null);
		} catch (JSONException e) {
			Log.w(TAG, "JSONException", e);
		}
	}

	public void clearWildRangeNum() {
		// The range count starts at 1, not 0, matching the constructor.
		this.wildRangeNum = 1;
	}

	/**
	 * @return the beaconSleepState
	 */
	public BEACON_SLEEP_STATE getBeaconSleepState() {
		return this.beaconSleepState;
	}

	/**
	 * @return Context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * @return The current activity
	 */
	public Activity getCurrentActivity() {
		// Can return null once the activity has been collected or before one is set.
		return currentActivity.get();
	}

	/**
	 * @return true if limit AdID tracking is enabled
	 */
	public boolean getLimitAdTracking() {
		return limitAdTracking;
	}

	public M2MListenerManager getListenerManager() {
		return listenerManager;
	}

    @SuppressWarnings("unchecked")
    public HashMap<String, String> getM2mKeywords() {

        // Returns null when loading fails, for example when no context has been stored yet.
        return (HashMap<String, String>) loadMap();
    }

	/**
	 * @return The resource ID of the drawable for the notification icon.
	 */
	public synchronized int getNotificationDrawableId() {
		return this.notificationDrawableId;
	}

	/**
	 * If the user taps the short-form in-app notification when an ad is
	 * activated, this is an Activity that will be launched.
	 */
	public synchronized String getPublisherLink() {
		return this.publisherLink;
	}

	/**
	 * @return The developer-provided string to replace the Issuer name
	 *         in the short-form Ad Activation Notification.
	 */
	public synchronized String getPublisherNotify() {
		return this.publisherNotify;
	}

	/**
	 * @return The developer-provided string to replace the title text
	 *         in the short-form Ad Activation Notification.
	 */
	public synchronized String getPublisherNotifyTitle() {
		return this.publisherNotifyTitle;
	}

	/**
	 * @return long
	 */
	public long getRangeEndTime() {
		return rangeEndTime;
	}

	/**
	 * @return long
	 */
	public long getRangeStartTime() {
		return rangeStartTime;
	}

	public M2mConstants.initReason getReason() {
		return reason;
	}

	public int getRetryLocationLoc() {
		return this.retryLocationLoc;
	}

	/**
	 * @return the retryLocationNotifyCount
	 */
	public int getRetryLocationNotifyCount() {
		return this.retryLocationNotifyCount;
	}

	/**
	 * @return int
	 */
	public int getWildRangeNum() {
		return wildRangeNum;
	}

	public void incrementRangeNum() {
		this.wildRangeNum = this.wildRangeNum + 1;
	}

	/**
	 * @return Returns value of adNotify
	 */
	public synchronized boolean isAdNotify() {
		return adNotify;
	}

    public boolean isBackground(Context tContext) {
        return !isForeground(tContext);
    }

    public boolean isBtBroken() {
        return this.btBroken;
    }

    public boolean isReadyForEngagement() {
        return readyForEngagement;
    }

	/**
	 * @return the isServiceRestartRequired
	 */
	public boolean isServiceRestartRequired() {
		return this.isServiceRestartRequired;
	}

	public void resetRetryLocationLoc() {
		this.retryLocationLoc = 0;
	}

	public void resetRetryLocationNotifyCount() {
		this.retryLocationNotifyCount = 0;
	}
	/**
	 * @param beaconSleepState
	 *            the beaconSleepState to set
	 */
	public void setBeaconSleepState(BEACON_SLEEP_STATE beaconSleepState) {
		this.beaconSleepState = beaconSleepState;
	}

    public void setBtBroken(boolean value) {
        this.btBroken = value;
    }

	/**
     * Stores the application context of the given context.
     * @param value
     * @return the stored application context
     */
    public Context setContext(Context value) {
        // Keeps only the application context, so the singleton never holds an Activity alive.
        context = value.getApplicationContext();
        return context;
    }

	/**
	 * Sets the current activity
	 * 
	 * @param value
	 */
	public void setCurrentActivity(Activity value) {
		currentActivity = new WeakReference<Activity>(value);
	}

	/**
	 * Set to true if limitAdTracking is enabled
	 * 
	 * @param limitAdTracking
	 */

	public void setLimitAdTracking(boolean limitAdTracking) {
		this.limitAdTracking = limitAdTracking;
	}

    public void setRangeEndTime(long value) {
        rangeEndTime = value;
    }

    public void setRangeStartTime(long value) {
        rangeStartTime = value;
    }

	public void setReadyForEngagement(boolean value) {
		this.readyForEngagement = value;
	}

	public void setReason(M2mConstants.initReason value) {
		this.reason = value;
	}

    /**
     * @param isServiceRestartRequired
     */
    public void setServiceRestartRequired(boolean isServiceRestartRequired) {
        this.isServiceRestartRequired = isServiceRestartRequired;
    }
	/**
	 * Private
	 */
	private State() {
		super();
		listenerManager = new M2MListenerManager();
		rangeStartTime = 0;
		rangeEndTime = 0;
		wildRangeNum = 1;
		// Both location retry counters start at 0.
		retryLocationNotifyCount = retryLocationLoc = 0;
		adNotify = true;
		publisherNotify = null;
		publisherNotifyTitle = null;
		publisherLink = null;
		// The default notification icon, used when no drawable id is set.
		notificationDrawableId = android.R.drawable.star_on;
		isServiceRestartRequired = false;
		limitAdTracking = false;
		// An empty reference, so getCurrentActivity() returns null rather than throwing.
		currentActivity = new WeakReference<Activity>(null);
		readyForEngagement = true;
		btBroken = false;
		beaconSleepState = BEACON_SLEEP_STATE.REGULAR_BEACON_SLEEP;
		keywords = null;
		isForeground = true;
	}

	private Map<String, String> loadMap() {
		try {
			HashMap<String, String> returnVal = new HashMap<String, String>();
			Context appContext = this.context.getApplicationContext();
			SharedPreferences prefs = appContext.getSharedPreferences(
					"m2m_keywords", Context.MODE_PRIVATE);
			if (prefs != null) {
				String retrieved = prefs
						.getString("keywords", new JSONObject()
								.toString());
				JSONObject jsonObject = new JSONObject(retrieved);
				Iterator<?> keys = jsonObject.keys();

				while (keys.hasNext()) {
					String key = (String) keys.next();
					String value = jsonObject.getString(key);
					returnVal.put(key, value);
				}
			}

			return returnVal;
		} catch (Exception e) {
			Log.w(TAG, "Context in State was null, most likely M2MBeaconMonitor methods have yet to be called.");
			return null;
		}
	}

	private void saveMap(Map<String, String> inputMap) {
		Context appContext = this.context.getApplicationContext();
		SharedPreferences prefs = appContext.getSharedPreferences(
				"m2m_keywords", Context.MODE_PRIVATE);
		if (prefs != null) {
			JSONObject jsonObject = new JSONObject(inputMap);
			String jsonString = jsonObject.toString();
			SharedPreferences.Editor prefsEditor = prefs.edit();
			// The old entry is removed and committed before the new value is written in a second
			// commit.
			prefsEditor.remove("keywords").commit();
			prefsEditor.putString("keywords", jsonString);
			prefsEditor.commit();
		}
	}

	/**
	 * @return State
	 */
	public static synchronized State singleton() {
		if (singleton == null) {
			singleton = new State();
		}
		return singleton;
	}
}
