package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.UiUtil;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local Push default implementation
 * 
 */
public class LocalPushActionHandler extends ActionHandler {

    /**
     * Type string passed to the notification so local pushes can be told apart from publisher
     * pushes ("pub_push").
     */
    public static final String TYPE_LOCAL_PUSH_NOTIFICATION = "local_push";
    /**
     * Fixed id, so each new local push replaces the previous one instead of stacking; it differs
     * from the publisher push id by one.
     */
    public static final int NOTIFICATION_ID = 323000002;

    private static String TAG = "inmarket." + LocalPushActionHandler.class.getCanonicalName();

    private boolean silent = false;

    @Inject
    public AnalyticsManager analyticsManager;

    public LocalPushActionHandler(JSONObject config) {
        super(config);
    }

    @Override
    public void handle(ActionHandlerContext context) {
        // Check that local notifications have been turned on, if not, no push for you
        if (!State.singleton().getLocalNotificationEnabled()) {
            return;
        }

        // Field injection only runs once; later calls on the same instance reuse the injected
        // analytics manager.
        if (analyticsManager == null) {
            ComponentManager.instance.getAppComponent(context.androidContext()).inject(this);
        }

        Log.v(TAG, "Executing local push");

        // set the last handler action. For Local Push, we always want
        // to create a handler
        State.singleton().getDecisionData().setLastLocalPushHandler(config);

        // optString returns an empty string, never null, when "message" is missing, so the null
        // check below never fires for a missing key.
        String text = config.optString("message");
        String title = UiUtil.getTitle(text);
        String message = UiUtil.getMessage(text, title);

        // If there is a deferred action, then add it to decision data for this property
        if(!silent){
            Object deferredAction = config.opt("tapped");
            try {
                State.singleton().getDecisionData().addDeferredActionHandler(deferredAction);
            } catch (JSONException e) {
                Log.e(TAG, "JSONException", e);
            }
        }

        try {
            // The deferred action and last handler are recorded even when no notification is shown
            // because the app is in the foreground.
            if (text != null) {

                // Don't send a notification if this is called when the App is in the foreground.
                if (!State.singleton().isForeground(context.androidContext())) {

                    boolean silentNotification = false;
                    if (this.silent) {
                        silentNotification = true;
                    }
                    // Send the local push notifications:
                    UiUtil.sendNotification(context.androidContext(),
                            NOTIFICATION_ID, title, message, silentNotification, TYPE_LOCAL_PUSH_NOTIFICATION);

                    analyticsManager.fireEvent("local_push_notification_sent");
                } else {
                    Log.e(TAG, "App is in Foreground, no local push");
                }
            } else {
                Log.e(TAG, "Message is null");
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException", e);
        }
    }

    /**
     * Silent handlers skip storing the "tapped" action and send the notification flagged as
     * silent.
     */
    public void setSilent(boolean silentNotification) {
        this.silent = silentNotification;

    }
}
