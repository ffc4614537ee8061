/*
 * Shows the publisher notification when local notifications are enabled and the app is not in the
 * foreground. Its title and body come from State, with fields filled in by the action context. Any
 * "tapped" entry in the config is turned into a handler by the type factory and stored as a
 * deferred handler in the decision data. This happens before the foreground check, so it is stored
 * even when no notification is shown. The analytics manager is injected on first use, and an event
 * is fired after each notification is sent.
 */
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
 * Local Publisher Push
 */
public class PublisherPushActionHandler extends ActionHandler {

    public static final String TYPE_PUBLISHER_PUSH_NOTIFICATION = "pub_push";
    /**
     * Distinct from the local push handler's ID, so the two kinds of notification are sent under
     * separate IDs.
     */
    private static final int NOTIFICATION_ID = 323000001;

    private static String TAG = "inmarket." + PublisherPushActionHandler.class.getCanonicalName();

    @Inject
    public AnalyticsManager analyticsManager;

    public PublisherPushActionHandler(JSONObject config) {
        super(config);
    }

    @Override
    public void handle(ActionHandlerContext context) {
        // Check that local notifications have been turned on, if not, no push for you
        if (!State.singleton().getLocalNotificationEnabled()) {
            return;
        }

        // The field is null when the handler was built from JSON config, so injection happens on
        // the first handle call. Later calls reuse the field.
        if (analyticsManager == null) {
            ComponentManager.instance.getAppComponent(context.androidContext()).inject(this);
        }

        String title = context.replaceFields(State.singleton().getPublisherNotifyTitle());
        String message = context.replaceFields(State.singleton().getPublisherNotify());

        Object deferredActionHandler = config.opt("tapped");
        // opt returns null when the key is absent, so in that case no deferred handler is
        // registered.
        if (deferredActionHandler != null) { // if there is such a handler, add it for later use
            try {
                State.singleton().getDecisionData().addDeferredActionHandler(Type.factory(deferredActionHandler));
            } catch (JSONException e) {
                Log.w(TAG, "JSONException", e);
            } catch (ActionHandlerFactoryException e) {
                Log.e(TAG, "ClassNotFoundException", e);
            }
        }

        try {
            // Don't send a notification if this is called when the App is in the foreground.
            if (!State.singleton().isForeground(context.androidContext()) && title != null) {

                boolean silentNotification = false;

                // Send the local push notifications:
                UiUtil.sendNotification(context.androidContext(),
                        NOTIFICATION_ID, title, message != null ? message : "", silentNotification, TYPE_PUBLISHER_PUSH_NOTIFICATION);
                analyticsManager.fireEvent("publisher_push_notification_sent");
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "ActionHandlerFactoryException", e);
        }
    }
}
