/*
 * Handles a tap on a notification. It first reports an analytics event picked from the intent's
 * notification type. It then opens the app's launcher activity as a new task, carrying the
 * notification's id, title and message. The analytics dependency is injected in the constructor
 * through the application component. onHandleIntent runs once for each delivered intent, on the
 * IntentService worker thread.
 */
package com.nortafen.m2m.internal.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.di.ComponentManager;

import javax.inject.Inject;

public class NotificationActionService extends IntentService {

    /**
     * Filled during construction. If injection failed, this stays null: the event calls below then
     * throw inside their try, and the app is still launched.
     */
    @Inject
    public AnalyticsManager analyticsManager;

    public NotificationActionService() {
        super("NotificationActionService");
        try {
            // A failure here is only printed, so the service can still launch the app without
            // analytics.
            ComponentManager.instance.getAppComponent(getApplication()).inject(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if(intent != null) {
            try {
                // Only "pub_push" and "local_push" fire events, and any other value fires nothing.
                // A missing extra gives null, which makes the switch throw into the catch below.
                String type = intent.getStringExtra("notificationType");
                switch (type) {
                    case "pub_push":
                        analyticsManager.fireEvent("publisher_push_notification_tap");
                        break;
                    case "local_push":
                        analyticsManager.fireEvent("local_push_notification_tap");
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        // Looks up the launcher activity's class through the package manager, so the host app's
        // entry activity never has to be named here.
        String className = context.getPackageManager().getLaunchIntentForPackage(packageName)
                .getComponent().getClassName();
        Intent refreshIntent = null;
        try {
            refreshIntent = new Intent(context, Class.forName(className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (refreshIntent != null) {
            refreshIntent.setPackage(packageName);
            // Required because the activity is started from a service context, not from an
            // activity.
            refreshIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent != null) {
                // The id defaults to 0 when the incoming intent has none. m2m_entry marks the
                // launch as coming from this service.
                refreshIntent.putExtra("id",
                        intent.getIntExtra("id", 0));
                refreshIntent.putExtra("m2m_entry", true);
                refreshIntent.putExtra("message",
                        intent.getStringExtra("message"));
                refreshIntent.putExtra("title",
                        intent.getStringExtra("title"));
            }
            // Runs after every extra is in place and just before the activity is started.
            M2MServiceUtil.addIntentSignature(context, refreshIntent);
            context.startActivity(refreshIntent);
        }
    }
}
