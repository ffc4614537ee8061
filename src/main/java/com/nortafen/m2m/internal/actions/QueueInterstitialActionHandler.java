/*
 * Queues an interstitial. handle rewrites its own config as a display-interstitial config and
 * records it in the decision data. It then resets and prepares the shared web view on the main
 * thread. The queued DisplayInterstitialActionHandler is run on a background executor in two
 * cases: when the web view finishes loading while the app is in the foreground, or when preloading
 * completes. Other listener callbacks report errors or dismissal to the listener manager. The
 * context, displayHandler and didExecuteActionHandler fields carry state from handle to the
 * listener, so one instance displays at most once. With the sniffandtell flag, survey state is
 * reset first.
 */
package com.nortafen.m2m.internal.actions;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.SniffAndTellConfig;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.PackageUtil;
import com.nortafen.m2m.internal.webview.GenericM2MWebViewClientListener;
import com.nortafen.m2m.internal.webview.M2MWebView;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class QueueInterstitialActionHandler extends ActionHandler {

    /**
     * Reassigned from M2MWebView.instance at each stage, after the package check passes.
     */
    private M2MWebView myWebView = null;
    private static String TAG = "inmarket.QueueInterstitialActionHandler";
    @Inject public AnalyticsManager analyticsManager;
    /**
     * Saved by handle and read later by executeDisplayActionHandler from listener callbacks, so
     * handle must run before any callback fires.
     */
    private ActionHandlerContext context;
    /**
     * Built in prepareDisplayWebView. If the factory fails, it keeps its previous value, which may
     * be null and is then reported as "no display handler".
     */
    private DisplayInterstitialActionHandler displayHandler;

    /**
     * One-way latch: once set, every later call to executeDisplayActionHandler on this instance
     * only logs "already executed".
     */
    private boolean didExecuteActionHandler = false;

    public QueueInterstitialActionHandler(JSONObject config) {
        super(config);
    }

    /**
     * Synchronized so that checking and setting didExecuteActionHandler happen as one step when
     * both loadFinished and preloadCompleted reach here. Conditions are checked in order and the
     * first failure is the one logged. For example, an instance that already ran and is now in the
     * background logs "already executed".
     */
    private synchronized void executeDisplayActionHandler(){
        boolean inForeground = State.singleton().isForeground(context.androidContext());
        Log.v(TAG, "executeDisplayActionHandler() - ExecutionHandler in foreground? "+String.valueOf(inForeground));

        String msg = null;

        // prevent from executing more than once
        if( didExecuteActionHandler ){
            msg = "already executed";
        // if we are not ready for engagements
        }else if( !State.singleton().isReadyForEngagement() ) {
            msg = "not ready for engagement";
        // if we are not in the foreground, do nothing
        }else if( !State.singleton().isForeground(context.androidContext()) ){
            msg = "not in the foreground";
        }else if( displayHandler == null ){
            msg = "no display handler";
        }

        if( msg != null ){
            Log.e(TAG,"executeDisplayActionHandler() - Display Interstitial not executed - "+msg);
        }else{
            ExecutorUtil.executeTask(displayHandler); // execute
            didExecuteActionHandler = true; // make sure we don't execute again
        }
    }

    @Override
    public void handle(ActionHandlerContext context) {
        this.context = context;
        if (analyticsManager == null) {
            ComponentManager.instance.getAppComponent(context.androidContext()).inject(this);
        }
        // Fired before any other work, so the event is counted even when later steps fail.
        analyticsManager.fireEvent("queue_interstitial");

        try {

            // Resets survey state: clears the wild range count and the survey id and timestamp,
            // and stores range_time_before_survey, which defaults to 1.
            if(this.config.optBoolean("sniffandtell", false)){

                State.singleton().clearWildRangeNum();
                SniffAndTellConfig sniffandtellConfig = new SniffAndTellConfig(context.androidContext());
                sniffandtellConfig.setSurvey_id(null);
                sniffandtellConfig.setSurveyTimesatamp(0);
                sniffandtellConfig.setRange_for_survey(this.config.optLong("range_time_before_survey", 1l));
                sniffandtellConfig.save();
            }

            // Copied through its string form, so setting type and timestamp below leaves this
            // handler's own config unchanged.
            JSONObject json = new JSONObject(this.config.toString());

            // set up the config json to display interstitial json
            json.put("type", ActionHandler.Type.DISPLAY_INTERSTITIAL.jsonName);
            // Seconds, not milliseconds. For example, 12,345,678 ms becomes 12,345.
            json.put("timestamp", System.currentTimeMillis() / 1000);

            // set the last handler action.
            try {
                State.singleton().getDecisionData().setInterstitialActionHandler(json);
            } catch (JSONException e) {
                Log.w(TAG, "JSONException", e);
            }

            final Context targetContext = this.context.androidContext();
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Captured before the web view reset and written back in prepareDisplayWebView once
            // the reset callback runs.
            final String msg = State.singleton().getDecisionData().getCompleteActionPayLoad();
            final JSONObject finalConfig = json;
            final ActionHandlerContext finalContext = context;
            // Web view work must happen on the UI thread, hence the post to the main looper.
            Runnable myRunnable = () -> resetWebViewIfInstalled(targetContext, msg, finalConfig, finalContext);  // create our runnable
            mainHandler.post(myRunnable);

        } catch (Exception e) {
            // Any failure here, such as a JSON error, is logged and nothing is posted.
            Log.e(TAG, "Exception", e);
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. Returns false when the connectivity
     * service or its network list is null.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] allNet = cm.getAllNetworkInfo();
            if (allNet != null) for (int i = 0; i < allNet.length; ++i) {
                if (allNet[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stops silently if the web view package is missing or the instance cannot be obtained.
     * Otherwise it resets the web view if needed and continues in prepareDisplayWebView as the
     * reset callback.
     */
    private void resetWebViewIfInstalled(Context targetContext, String msg, JSONObject finalConfig, ActionHandlerContext finalContext) {
        try {
            // make sure we can find the web view package
            if (!PackageUtil.isWebViewPackageInstalled(targetContext)) {
                return;
            }

            myWebView = M2MWebView.instance(targetContext);
        }catch(Exception ex){
            return;
        }
        myWebView.resetIfNeeded(() -> prepareDisplayWebView(msg, targetContext, finalConfig, finalContext));
    }

    private void prepareDisplayWebView(String msg, Context targetContext, JSONObject finalConfig, ActionHandlerContext finalContext) {
        Log.v(TAG,"handle() - myWebView.resetIfNeeded runnable entered");

        // Set the completeActionPayload to the current Action payload
        try {
            State.singleton().getDecisionData().setCompleteActionPayLoad(msg);
        } catch (JSONException e) {
            Log.e(TAG, "Exception - " + e.getMessage(), e);
        }

        // make sure we can find the web view package
        try{
            // This check and the later one each repeat the package test and instance lookup, so a
            // failure at either stage ends the flow before prepare is called.
            if (!PackageUtil.isWebViewPackageInstalled(targetContext)) {
                return;
            }
            myWebView = M2MWebView.instance(targetContext);
        }catch(Exception ex){
            return;
        }


        // Create the action handler from the json
        try {
            // The cast assumes finalConfig's type maps to a DisplayInterstitialActionHandler;
            // handle set it to DISPLAY_INTERSTITIAL. The handler gets a fresh context holding only
            // the Android context.
            this.displayHandler = (DisplayInterstitialActionHandler) Type.factoryObject(finalConfig);
            this.displayHandler.setContext(new ActionHandlerContext(finalContext.androidContext()));
        } catch (ActionHandlerFactoryException e) {
            // keep the previous display handler
        }

        Log.v(TAG,"Queue interstital Webview State "+M2MWebView.getState().name());

        Log.PUB_INFO.i("inmarket.M2M","Webview State " + M2MWebView.getState().name());


        try{
            if (!PackageUtil.isWebViewPackageInstalled(targetContext)) {
                return;
            }
            myWebView = M2MWebView.instance(targetContext);
        }catch(Exception ex){
            return;
        }

        // Each callback removes this listener from the web view client, so the listener runs at
        // most once per prepare. In loadFinished the listener is removed only on the foreground
        // path.
        myWebView.prepare(new GenericM2MWebViewClientListener() {

            @Override
            public void loadFinished(M2MWebView webView) {
                super.loadFinished(webView);
                Log.v(TAG,"handle() - myWebView.prepare runnable - Call loadFinished from Queue Interstitial");
                Log.PUB_INFO.i("inmarket.M2M","loadFinished:Queue " + M2MWebView.getState().name());
                // Notify M2M listener that an engagement has been received
                State.singleton().getListenerManager().engagementReceived();
                // check to see if the app is in the foreground
                if( webView.getWebViewClient() != null && State.singleton().isForeground(targetContext)){
                    // remove listener to prevent re-entry
                    webView.getWebViewClient().removeListener(this);
                    // execute action handler
                    executeDisplayActionHandler();
                }else{
                    // Backgrounded: the web view is preloaded instead, and preloadCompleted later
                    // triggers the display, which still requires the foreground.
                    webView.preload(); // preload as normal
                }
            }

            @Override
            public void onError(M2MError error, M2MWebView webView) {
                super.onError(error, webView);
                if (webView.getWebViewClient() != null) {
                    webView.getWebViewClient().removeListener(this);
                }

                Log.v(TAG,"handle() - myWebView.prepare runnable - onError called");
                Log.PUB_INFO.e("inmarket.M2M","Error:" + error.toJson().toString());

                // Notify M2M listener of error
                State.singleton().getListenerManager().onError(error.toJson());
            }

            @Override
            public void preloadCompleted(M2MWebView webView) {
                super.preloadCompleted(webView);
                if (webView.getWebViewClient() != null) {
                    webView.getWebViewClient().removeListener(this);
                }

                Log.v(TAG,"handle() - myWebView.prepare runnable - preloadCompleted called");

                // Runs the display after preloading. The foreground and engagement checks in
                // executeDisplayActionHandler decide whether it is actually shown.
                executeDisplayActionHandler();
            }

            @Override
            public void removeM2MWebViewActivity(M2MWebView webView) {
                super.removeM2MWebViewActivity(webView);
                if (webView.getWebViewClient() != null) {
                    webView.getWebViewClient().removeListener(this);
                }
                Log.v(TAG,"handle() - myWebView.prepare runnable - removeM2MWebViewActivity called");
                // Notify M2M listener that they have dismissed the engagement
                State.singleton().getListenerManager().engagementDismissed();
            }
        });

    }

}
