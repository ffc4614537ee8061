/*
 * Shows a shared M2MWebView instance full screen in a transparent vertical LinearLayout, moves it
 * through its load states and finishes when the page or the back button asks. launch posts to the
 * main looper and starts the activity from the current activity held in State. onCreate gets the
 * instance and attaches it, updateViewForOrientation prepares it with the inner listener, and
 * onStart registers that listener and either shows the page (PRELOADCOMPLETE) or preloads it
 * (SETUPCOMPLETE). Listener callbacks send JavaScript calls into the page, record when loading
 * finished and route dismissal through andFin. The static hidden flag, set in onStart and onStop,
 * decides whether a delayed unload scheduled in onDestroy actually unloads.
 */
package com.nortafen.m2m.internal.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import network.xyo.coin.R;
import com.nortafen.m2m.internal.AndroidBug5497WorkAround;
import com.nortafen.m2m.internal.BeaconServiceControl;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.Json;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.PackageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class M2MWebViewActivity extends Activity {

    private static final String TAG = "inmarket.M2MWebViewActivity";
    /**
     * Static, so it is shared by every instance: true from onStop until the next onStart, and read
     * by unloadWebView two minutes after destroy.
     */
    private static boolean hidden = true;
    /**
     * -1 means not yet set; onCreate fills both from R.anim only while slideUpId is still -1, so
     * values assigned beforehand are kept.
     */
    public static int slideDownId = -1;
    public static int slideUpId = -1;
    /**
     * Set in loadFinished and cleared by dismissSuccess; while non-null, a back press enforces a
     * minimum display time of 6 seconds.
     */
    private Date finishedLoadAt = null;
    private final Handler dismissHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks in onBackPressed and onDestroy can cancel a pending
     * delayed dismissal.
     */
    private final Runnable dismissIfLoadedRunnable = this::dismissIfLoaded;

    public int currentOrientation = -1;  // -1 until set from the configuration
    public int initialOrientation = -1;
    public boolean isFirstTime = true;
    /**
     * Degrees applied to the web view: +90 for portrait to landscape and +270 for landscape to
     * portrait, mod 360, so one round trip returns to 0 (90 + 270 = 360).
     */
    public float currentRotationAngle = 0;

    /**
     * Real display size captured in updateViewForOrientation when the activity starts.
     */
    private int originalHeight;
    private int originalWidth;
    private static final int E2_DELAY_FROM_CARDS_LOADED_MS = 5000;
    public LinearLayout layout;
    public static final String RANGE = "M2MWebViewActivity" + "range";

    private M2MWebView m2mWebView;

    /**
     * Static slot set to this activity's _rangingListener in rangeBeacons just before naked
     * ranging starts.
     */
    public static RangingListener rangingListener;

    public interface RangingListener{
        void onRanged(Location location, List<IBeacon> beacons);
    }

    /**
     * Posting to the main looper lets any thread call this; the intent is built and started later
     * in launchInterstitial.
     */
    public static void launch(Context context) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> launchInterstitial(context));
    }

    public RangingListener _rangingListener = new RangingListener() {
        @Override
        public void onRanged(Location location, List<IBeacon> beacons){
            sendRangingResults(location, beacons);
        }
    };

    /**
     * Builds {beacons:[...], location, range_start_time?, range_end_time?} and passes it to the
     * page's rangingResults function. A JSONException is logged and nothing is sent.
     */
    private void sendRangingResults(Location location, List<IBeacon> beacons){
        JSONObject args = new JSONObject();
        try {

            JSONArray jsonBeaconsList = new JSONArray();
            for (IBeacon beacon : beacons) {
                JSONObject jsonBeacon = new JSONObject();
                jsonBeacon.put("uuid", beacon.getProximityUuid());
                jsonBeacon.put("major", beacon.getMajor());
                jsonBeacon.put("minor", beacon.getMinor());
                jsonBeacon.put("mac", beacon.getMacAddress());
                jsonBeacon.put("signal", beacon.getRssi());
                jsonBeacon.put("tx", beacon.getTxPower());
                jsonBeacon.put("count", beacon.getCount());
                jsonBeaconsList.put(jsonBeacon);
            }
            args.put("beacons", jsonBeaconsList);
            args.put("location", Json.locationNew(location));
            // Times are included only when positive and are sent as strings of whole seconds;
            // integer division truncates, e.g. 1700000000123 ms becomes "1700000000".
            if (State.singleton().getRangeStartTime() > 0) {
                args.put("range_start_time", String.valueOf(State.singleton().getRangeStartTime() / 1000L));
            }
            if (State.singleton().getRangeEndTime() > 0) {
                args.put("range_end_time", String.valueOf(State.singleton().getRangeEndTime() / 1000L));
            }
            Log.PUB_INFO.i("inmarket.M2M", "RangingListener - Found " + beacons + "in the naked ranging window");

            // JSON text is a valid JavaScript object literal, so it can be placed directly into
            // the call expression.
            m2mWebView.javascriptWrapper("rangingResults(" + args.toString() + ")");
        } catch (JSONException e) {
            Log.w(TAG, "JSONException", e);
        }
    }

    /**
     * Runs after the delay posted by onBackPressed; if dismissSuccess has cleared finishedLoadAt
     * by then, this does nothing.
     */
    private void dismissIfLoaded(){
        if(finishedLoadAt != null){
            andFin(true);
        }
    }

    /**
     * Uses the physical horizontal dpi rather than the density bucket; for example, xdpi 320 and
     * 10 dp give round(10 * 320 / 160) = 20 px.
     */
    public int dpToPx(int dp) {
        float xdpi = getResources().getDisplayMetrics().xdpi;
        return Math.round(dp * (xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void onBackPressed() {
        Log.v(TAG, "onBackPressed() - dismissing activity");

        // If Engagement has loaded, check how long it has been showing to enforce min display time
        if (finishedLoadAt != null){
                // Example: loaded 2000 ms ago leaves 4000 ms, so dismissal is posted 4 s later;
                // loaded 7000 ms ago gives -1000, so it finishes at once.
                long timePassedSinceLoad = System.currentTimeMillis() - finishedLoadAt.getTime();
                long minDisplayTimeRemaining = 6000L - timePassedSinceLoad;

                // The page is told to dismiss first; its dismissSuccess reply clears
                // finishedLoadAt.
                if(m2mWebView != null)
                    m2mWebView.javascriptWrapper("window.dismiss();");

                if (minDisplayTimeRemaining > 0) {
                    // Removing before posting keeps a single pending dismissal when back is
                    // pressed repeatedly.
                    dismissHandler.removeCallbacks(dismissIfLoadedRunnable);
                    dismissHandler.postDelayed(dismissIfLoadedRunnable, minDisplayTimeRemaining);
                } else {
                    andFin(true);
                }

        }
        else {
            andFin(true);
        }
    }

    /**
     * Registered with the web view client in onStart, removed in onStop, and also handed to
     * prepare in updateViewForOrientation.
     */
    private M2MWebViewClientListener webViewClientListener = new M2MWebViewClientListener() {
        @Override
        public void beginUnload(final M2MWebView m2mWebView) {
            m2mWebView.unload();
        }

        @Override
        public void dismissSuccess(M2MWebView m2mWebView) {
            finishedLoadAt = null; // prevent min display time functionality when back button pressed
        }

        @Override
        public void fireIntent(M2MWebView m2mWebView, Intent i) {
            Log.v(TAG, "fireIntent() - M2M Activity firing intent " + i.toString());
            try {
                // An exception from startActivity, for example when no activity resolves the
                // intent, is only logged and the activity stays open.
                M2MWebViewActivity.this.startActivity(i);

                // With dismiss_on_success set, andFin(false) finishes through the unload path
                // after starting the target.
                if (i.getBooleanExtra("dismiss_on_success", false)) {
                    Log.v(TAG, "fireIntent() - Boolean extra, unload");
                    M2MWebViewActivity.this.andFin(false);
                }
            } catch (Exception e) {
                Log.e(TAG, "fireIntent() - Exception: " + e.getMessage(), e);
            }
        }

        @Override
        public void onError(M2MError m2mError, M2MWebView m2mWebView) {
            Log.PUB_INFO.i("inmarket.M2M", "onError() - Error:" + m2mError.toJson().toString());
        }

        @Override
        public void loadFinished(M2MWebView m2mWebView) {
            Log.v(TAG, "M2MWebViewClientListener$loadFinished() - Call preload from M2MWebViewActivity");
            Log.PUB_INFO.i("inmarket.M2M", "WebView Will Preload");
            // Loading finished starts the preload step; preloadCompleted then shows the page.
            m2mWebView.preload();
            finishedLoadAt = new Date();
        }

        @Override
        public void logRequestUrl(M2MWebView m2mWebView, String url) {
            Log.v(TAG, "logShouldInterceptUrl() -  M2M Activity will send request" + url);
            try {
                // Percent-encoding keeps quotes in the URL from ending the double-quoted
                // JavaScript string, so the page receives the encoded form. UTF-8 is always
                // supported, so the catch is not normally reached.
                m2mWebView.javascriptWrapper("logRequestUrl(\""
                        + URLEncoder.encode(url, "utf-8")
                        + "\")");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void preloadCompleted(M2MWebView m2mWebView) {
            Log.v(TAG, "M2MWebViewClientListener$preloadCompleted() - Call preloadComplete from " + getClass().getSimpleName());
            // Same steps as showPendingAd: prepare the view for display, then notify listeners
            // that an engagement is showing.
            m2mWebView.prepareToShow();

            // Pop open the webview
            Log.PUB_INFO.i("inmarket.M2M", "Showing Engagement");
            State.singleton().getListenerManager().engagementShowing();
        }

        @Override
        public void rangeBeacons(M2MWebView m2mWebView) {
            // The static slot must be set before ranging starts so that results reach
            // sendRangingResults on this activity.
            rangingListener = _rangingListener;
            BeaconServiceControl.doNakedRanging(M2MWebViewActivity.this);
        }

        @Override
        public void removeM2MWebViewActivity(M2MWebView m2mWebView) {
            M2MWebViewActivity.this.andFin(true);
        }

        @Override
        public void showPendingAd(M2MWebView m2mWebView) {
            Log.v(TAG, "showPendingAd() - Show pending ad");
            m2mWebView.prepareToShow();

            // Pop open the webview
            Log.PUB_INFO.i("inmarket.M2M", "Showing Engagement");
            State.singleton().getListenerManager().engagementShowing();
        }

        @Override
        public void willSendRequestWithUrl(M2MWebView m2mWebView, String url) {
            Log.v(TAG, "willSendRequestWithUrl() - M2M Activity will send request");
            // The URL is inserted as a quoted and escaped string literal.
            m2mWebView.javascriptWrapper("willSendRequestWithURL(" + JSONObject.quote(url) + ")");
        }

        @Override
        public void show(final M2MWebView m2mWebView) {
            m2mWebView.javascriptWrapper("show()");
        }

        @Override
        public void onPageLoadFinished(M2MWebView webView){
            Log.v(TAG, "M2MWebViewClientListener$onPageLoadFinished() - Call onPageLoadFinished");
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        final int currentHeight = displayMetrics.heightPixels;
        final int currentWidth = displayMetrics.widthPixels;
        if (newConfig.orientation != currentOrientation) {
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Example, landscape 2340x1080: params 1080 wide and 2340 high; offsets X = -630
                // and Y = 630, so translations of (630, -630) move the view's centre from (540,
                // 1170) to (1170, 540), the centre of the screen.
                LinearLayout.LayoutParams rotatedParams = new LinearLayout.LayoutParams(currentHeight, currentWidth);
                m2mWebView.setLayoutParams(rotatedParams);
                currentRotationAngle = (currentRotationAngle + 90) % 360;
                m2mWebView.setRotation(currentRotationAngle);
                final int translationOffsetX = (currentHeight - currentWidth) / 2;
                final int translationOffsetY = (currentWidth - currentHeight) / 2;
                m2mWebView.setTranslationX(-translationOffsetX);
                m2mWebView.setTranslationY(-translationOffsetY);
                m2mWebView.requestLayout();
            } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Back to portrait: normal-sized params, rotation brought back by 270, and
                // setX/setY put the view back at the origin.
                LinearLayout.LayoutParams rotatedParamsInitial = new LinearLayout.LayoutParams(currentWidth, currentHeight);
                m2mWebView.setLayoutParams(rotatedParamsInitial);
                currentRotationAngle = (currentRotationAngle + 270) % 360;
                m2mWebView.setRotation(currentRotationAngle);
                m2mWebView.setX(0);
                m2mWebView.setY(0);
                m2mWebView.requestLayout();
            }
        }
        // Updated for every change, including ones that match neither branch, so the next
        // comparison starts from the latest orientation.
        currentOrientation = newConfig.orientation;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        currentRotationAngle = 0;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        if(slideUpId == -1) {
            slideUpId = R.anim.slide_up;
            slideDownId = R.anim.slide_down;
        }

        this.layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        Log.d(TAG, "onCreate() - M2MWebViewActivity:Setting up the webView");
        try {
            // With no WebView package or a failed instance, m2mWebView stays null and no content
            // is set; onStart then returns early and onResume finishes the activity.
            if (!PackageUtil.isWebViewPackageInstalled(this)) {
                //webView remains null
                return;
            }

            m2mWebView = M2MWebView.instance(this);
        } catch (Exception e) {
            m2mWebView = null;
            return;
        }
        Log.d(TAG, "onCreate() - m2mWebView.state = " + M2MWebView.getState());

        m2mWebView.setVisibility(View.VISIBLE);

        // The shared instance may still belong to an earlier activity's layout, and a View can
        // have only one parent, so addView would throw unless it is detached first.
        if(m2mWebView.getParent() != null){
            ((ViewGroup)m2mWebView.getParent()).removeView(m2mWebView);
        }

        // A fully transparent layout lets the app underneath show around the page.
        layout.setBackgroundColor(0x00000000);

        layout.addView(m2mWebView);
        setContentView(layout);
        updateViewForOrientation();
    }

    private void updateViewForOrientation(){
        // Manual rotation applies only when targetSdkVersion is above O; otherwise the activity is
        // locked to portrait. Only the first branch prepares the view with the listener and sets
        // web debugging.
        if(getApplicationContext().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.O)
        {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            originalHeight = displayMetrics.heightPixels;
            originalWidth = displayMetrics.widthPixels;
            currentOrientation = this.getResources().getConfiguration().orientation;
            // Starting in landscape 2340x1080: params 1080 wide and 2340 high, rotated 90,
            // translated by X = 630 and Y = -630. The signs are the reverse of
            // onConfigurationChanged because the values are measured before rotation.
            if(currentOrientation != Configuration.ORIENTATION_PORTRAIT){
                LinearLayout.LayoutParams rotatedParams = new LinearLayout.LayoutParams(originalHeight, originalWidth);
                rotatedParams.gravity = Gravity.TOP;
                rotatedParams.setMargins(0, 0, 0, 0);
                m2mWebView.setLayoutParams(rotatedParams);
                currentRotationAngle = 90;
                m2mWebView.setRotation(currentRotationAngle);
                final int translationOffsetX = (originalWidth - originalHeight) / 2;
                final int translationOffsetY = (originalHeight - originalWidth) / 2;
                m2mWebView.setTranslationX(translationOffsetX);
                m2mWebView.setTranslationY(translationOffsetY);
            }
            m2mWebView.requestLayout();
            m2mWebView.prepare(webViewClientListener);
            m2mWebView.setBackgroundColor(0);

            WebView.setWebContentsDebuggingEnabled(M2MSvcConfig.instance(this).isWebviewDebugging());
        } else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroy() {
        // Cancel any dismissal still pending from a back press.
        dismissHandler.removeCallbacks(dismissIfLoadedRunnable);
        if (M2MWebView.getState() == M2MWebView.State.SHOWING) {
            // Unload the web view later if it is hidden by then.
            Handler handler = new Handler(Looper.getMainLooper());
            // The runnable keeps this activity reachable until it runs; it unloads only if no
            // activity has started in the meantime.
            handler.postDelayed(this::unloadWebView, 1000 * 60 * 2); // 2 minutes
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null view means onCreate could not set one up, so the activity finishes right away.
        if(m2mWebView != null) {
            M2MWebView.State m2mWebViewState = M2MWebView.getState();
            switch (m2mWebViewState)
            {
                case SHOWING:
                    break;


            }
        }
        else{
            this.andFin(true);
        }
    }

    /**
     * Callback passed to resetIfNeeded in destroyAndFinish; it prepares the new instance without a
     * listener.
     */
    private void prepareWebView(){
        m2mWebView.prepare(null);
    }

    @Override
    public void onStart() {

        super.onStart();

        if(m2mWebView == null)
        {
            //We'll be getting destroyed anyway
            return;
        }

        // Clears the stored local push handler by replacing it with an empty object.
        State.singleton().getDecisionData().setLastLocalPushHandler(new JSONObject());

        AndroidBug5497WorkAround.assistActivity(this);

        // Marks the view visible so a delayed unload from an earlier destroy leaves it alone.
        hidden = false;
        if (m2mWebView.getWebViewClient() != null) {
            m2mWebView.getWebViewClient().addListener(webViewClientListener);
        }

        Log.v(TAG, "onStart() - M2M Webview State " + M2MWebView.getState().name());
        Log.PUB_INFO.i("inmarket.M2M", "onStart() - Webview State " + M2MWebView.getState().name());

        // PRELOADCOMPLETE shows at once; SETUPCOMPLETE first preloads, and preloadCompleted does
        // the showing later. Other states wait for listener callbacks.
        if (M2MWebView.getState() == M2MWebView.State.PRELOADCOMPLETE) {
            // The webview is loaded and ready to display
            // Pop open the webview
            Log.PUB_INFO.i("inmarket.M2M", "Showing Engagement");
            State.singleton().getListenerManager().engagementShowing();

            m2mWebView.prepareToShow();

        } else if (M2MWebView.getState() == M2MWebView.State.SETUPCOMPLETE) {
            m2mWebView.preload();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hidden = true;

        // Switches the window to full screen while it is stopped.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        Log.v(TAG, "onStop() - M2M Activity, webview State " + M2MWebView.getState().name());
        if (m2mWebView != null && m2mWebView.getWebViewClient() != null) {
            // Removed here because a new activity registers its own listener in onStart.
            m2mWebView.getWebViewClient().removeListener(webViewClientListener);
        }
    }

    /**
     * Catches Throwable because it runs up to two minutes after destroy, when the view may already
     * be torn down.
     */
    private  void unloadWebView()
    {
        try {
            if (hidden) {
                m2mWebView.unload();
            }
        } catch (Throwable e) {
            Log.v(TAG, "onDestroy() - Exception" + e.getMessage(), e);
        }
    }

    /**
     * With animate true, destroyAndFinish runs at once. With false, a one-shot listener removes
     * itself and runs it once the page reports an error or asks to remove the activity, and the
     * unload is started afterwards.
     */
    public void andFin(boolean animate) {

        Log.v(TAG, "andFin() - M2M activity done, webview state " + M2MWebView.getState().name());
        Runnable onEnd = this::destroyAndFinish;

        if (animate) {
            onEnd.run();
        } else {

            if (m2mWebView == null) {
                return;
            }

            m2mWebView.getWebViewClient().addListener(new GenericM2MWebViewClientListener() {
                @Override
                public void onError(M2MError m2mError, M2MWebView m2mWebView) {
                    super.onError(m2mError, m2mWebView);
                    if (m2mWebView.getWebViewClient() != null) {
                        m2mWebView.getWebViewClient().removeListener(this);
                    }
                    onEnd.run();
                }

                @Override
                public void removeM2MWebViewActivity(M2MWebView m2mWebView) {
                    super.removeM2MWebViewActivity(m2mWebView);
                    if (m2mWebView.getWebViewClient() != null) {
                        m2mWebView.getWebViewClient().removeListener(this);
                    }
                    onEnd.run();
                }
            });

            // Goes through the inner listener, whose beginUnload calls unload on the view.
            webViewClientListener.beginUnload(m2mWebView);
        }

    }

    /**
     * Order matters: deferred "dismissed" handlers run synchronously, listeners hear of the
     * dismissal, and the shared instance is destroyed and recreated. The new one is then reset so
     * the next launch finds a prepared view, and only then does the activity finish.
     */
    private void destroyAndFinish(){
        try {
            // Execute all the "dismissed" ActionHandlers synchronously.
            ExecutorUtil.executeDeferredActionHandlersSynchronous(this);
        } catch (InterruptedException e) {
            // An interrupt is logged and teardown continues.
            Log.e(TAG, "andFin() - InterruptedException waiting for \"dismissed\" ActionHandler objects to execute.", e);
        }
        Log.v(TAG, "andFin() - Removing Engagement");
        Log.PUB_INFO.i("inmarket.M2M", "Removing Engagement");
        State.singleton().getListenerManager().engagementDismissed();

        M2MWebView.destroyInstance();

        try {
            if (!PackageUtil.isWebViewPackageInstalled(this)) {
                //webView remains null
                return;
            }

            m2mWebView = M2MWebView.instance(this);
        } catch (Exception e) {
            Log.e(TAG, "andFin() - WebView initialization error.", e);
            M2MWebViewActivity.this.finish();
            return;
        }

        if (m2mWebView != null) {
            m2mWebView.resetIfNeeded(this::prepareWebView);
        }

        M2MWebViewActivity.this.finish();
    }

    /**
     * An explicit intent limited to this package; REORDER_TO_FRONT brings an existing instance
     * forward instead of stacking a new one. It starts from the current activity, and with none it
     * only logs.
     */
    private static void launchInterstitial(Context context) {
        Intent intent = new Intent(context, M2MWebViewActivity.class);
        intent.setPackage(context.getPackageName());
        intent.setAction("com.nortafen.m2m.internal.M2MWebViewActivity.DISPLAY_INTERSTITIAL");
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        M2MServiceUtil.addIntentSignature(context, intent);
        if(State.singleton().getCurrentActivity() != null) {
            Log.PUB_INFO.i("inmarket.M2M", "launch() - Launch M2M Activity");
            State.singleton().getCurrentActivity().startActivity(intent);
        }
        else{
            Log.PUB_INFO.i("inmarket.M2M", "launch().handler - No activity to launch m2m activity with");
        }
    }
}
