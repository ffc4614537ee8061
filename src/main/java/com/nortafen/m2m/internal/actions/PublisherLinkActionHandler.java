/*
 * Opens the publisher link stored in State as an Android activity, after the action context fills
 * in its placeholder fields. handle passes the work to a background executor. That task posts to
 * the main looper, and only there is the intent built and started. The URL is first parsed as an
 * intent URI. If parsing fails, a plain view intent for the same URL is used instead. If field
 * replacement yields null, nothing is scheduled.
 */
package com.nortafen.m2m.internal.actions;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2mConstants;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ExecutorUtil;

import java.net.URISyntaxException;

import org.json.JSONObject;

/**
 * Local Publisher Linking
 */
public class PublisherLinkActionHandler extends ActionHandler {

    private static String TAG = "inmarket." + PublisherLinkActionHandler.class.getCanonicalName();

    public PublisherLinkActionHandler(JSONObject config) {
        super(config);
    }

    @Override
    @SuppressLint("InlinedApi")
    public void handle(final ActionHandlerContext context) {

        // retrieve publisher link url and replace any fields
        String pubURL = context.replaceFields(State.singleton().getPublisherLink());

        // A null link skips the executor entirely, so no task or intent is created.
        if (pubURL != null) {
            final String url = pubURL;
            // execute in background
            ExecutorUtil.executeTask(new Runnable() {
                @Override
                public void run() {
                    final Context activityContext = context.androidContext();
                    // Bound to the main looper, so the posted runnable runs on the UI thread
                    // whichever executor thread runs this task.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // start activity in main thread
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // attempt to open the url as an intent, otherwise as web url intent
                            try {
                                Intent intent = null;

                                try {
                                    // A URISyntaxException is only logged; intent stays null and
                                    // the view-intent fallback below is used.
                                    intent = Intent.parseUri(url, 0);
                                } catch (URISyntaxException e) {
                                    Log.w(TAG, "Unable to parse url " + url, e);
                                }

                                if (intent == null) {
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                }

                                // NEW_TASK is needed because the stored context may not be an
                                // activity. On Honeycomb and later, CLEAR_TASK also clears the
                                // task the link opens into, so it starts fresh.
                                if (M2mConstants.GTE_HONEYCOMB) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                } else {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }

                                activityContext.startActivity(intent);

                            } catch (ActivityNotFoundException e) {
                                // When no installed app can handle the intent, the failure is
                                // logged and the link is dropped without retry.
                                Log.w(TAG, "PublisherLinkActionHandler::handle() - Unable to find activity for publisher link " + url, e);
                            }
                        }
                    };
                    mainHandler.post(myRunnable);
                }
            });
        }
    }
}
