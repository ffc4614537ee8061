/*
 * Keeps one shared ad WebView for the process, built lazily by instance and torn down by
 * destroyInstance, with its lifecycle held in a static State that callers move forward through
 * setState. prepare loads the configured ad URL when the state is UNDEFINED or CLEAN and the
 * device is online; otherwise it flags a retry, and a connectivity receiver registered in the
 * constructor calls prepare again when connectivity broadcasts arrive. preload pushes the
 * complete-action payload into the page's JavaScript. resetIfNeeded and unload ask the page to
 * unload and run a callback once the client reports removal or an error. The static tracking
 * methods forward to the shared instance's OMID session, which is created on start, fed impression
 * events and finished on stop.
 */
package com.nortafen.m2m.internal.webview;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.iab.omid.library.inmarket.adsession.AdEvents;
import com.iab.omid.library.inmarket.adsession.AdSession;
import com.iab.omid.library.inmarket.adsession.AdSessionConfiguration;
import com.iab.omid.library.inmarket.adsession.AdSessionContext;
import com.iab.omid.library.inmarket.adsession.CreativeType;
import com.iab.omid.library.inmarket.adsession.ImpressionType;
import com.iab.omid.library.inmarket.adsession.Owner;
import com.iab.omid.library.inmarket.adsession.Partner;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ConnectivityMonitor;
import com.nortafen.m2m.internal.util.PackageUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * WebView class for showing ads.
 */
public class M2MWebView extends WebView {
    private static String TAG = "inmarket.M2MWebView";
    /**
     * Shared instance, assigned only at the end of instance() and cleared first in
     * destroyInstance; both methods are synchronized on the class.
     */
    private static M2MWebView webView = null;
    /**
     * Context given at construction; prepare reads the service config through it, and
     * destroyInstance uses its application context to unregister the receiver.
     */
    private Context wContext;
    /**
     * Text spliced verbatim into the JavaScript call preload(...), so it must be a valid JS
     * expression. It is filled when the instance is built, refilled lazily by preload when null,
     * and cleared by resetIfNeeded after it starts an unload.
     */
    public String payload = null;
    /**
     * In the shown code, prepare loads only from UNDEFINED or CLEAN, and entering SETUPCOMPLETE
     * re-arms preload. preload moves to PRELOADING and is blocked in PRELOADING, PRELOADCOMPLETE
     * and SHOWING. resetIfNeeded unloads in PRELOADCOMPLETE, or in SHOWING when a callback is
     * given.
     */
    public enum State {
        INITIALIZING,
        SETUPCOMPLETE,
        PRELOADING,
        PRELOADCOMPLETE,
        READYTOSHOW,
        SHOWING,
        CLEAN,
        FAILURE,
        UNDEFINED
    }
    /**
     * Static, so it outlives destroyInstance; instance() sets it back to UNDEFINED whenever it
     * builds a new view.
     */
    private static M2MWebView.State state = M2MWebView.State.UNDEFINED;
    /**
     * Same client that was handed to WebView, kept typed so listeners can be added and removed;
     * set only through the setWebViewClient overload below.
     */
    private M2MWebViewClient webViewClient;
    /**
     * Null until startOmidSession creates a session, and null again after endOmidSession.
     */
    private AdSession adSession;
    /**
     * Blocks repeated preloads; prepare clears it, and so does a real transition into
     * SETUPCOMPLETE.
     */
    private static boolean didPreload = false;
    private boolean retryLoadingInterstitialUrl = false;
    /**
     * Last non-null listener passed to prepare; the connectivity receiver hands it back to prepare
     * so the same listener is registered again after a reconnect.
     */
    private M2MWebViewClientListener cListener = null;
    /**
     * Filled by the component injection in the constructor; prepare and prepareToShow fire events
     * through it.
     */
    @Inject
    public AnalyticsManager analyticsManager;

    /**
     * Runs on connectivity broadcasts and retries setup through prepare, which checks connectivity
     * and state itself.
     */
    private ConnectivityMonitor connectivityMonitor = new ConnectivityMonitor() {
        @Override
        public void onReceive(Context context, Intent intent) {
            M2MWebView view;
            try {
                // Skips the retry when PackageUtil reports no WebView package, so no WebView gets
                // constructed.
                if (!PackageUtil.isWebViewPackageInstalled(context)){
                    return;
                }
                // Returns the existing shared view or builds one; any exception here ends the
                // retry silently.
                view = M2MWebView.instance(context);
            } catch (Exception e) {
                return;
            }
            // Also resets didPreload, fires the prepare event and re-adds the stored listener,
            // even when the view is already loaded.
            view.prepare(cListener);
        }
    };

    /**
     * Wrapper to call Javascript functions that don't return values.
     *
     * @param functionCall Javascript function call, including arguments and
     *                     any JSON.stringify() || other necessary transforms.
     */
    public void javascriptWrapper(String functionCall){
        Log.d(TAG, "javascriptWrapper(" + functionCall + ")");
        // A null callback discards whatever value the script returns.
        this.evaluateJavascript(functionCall, null);
    }

    /**
     * Forwards to the shared instance, so instance() must have run first.
     */
    public static synchronized void impressionEvent(){
        webView.omidImpressionEvent();
    }

    /**
     * Forwards to the shared instance, which creates the OMID session on first use or restarts the
     * existing one.
     */
    public static synchronized void startTracking(){
        webView.startOmidSession();
    }

    /**
     * Forwards to the shared instance, which finishes and drops its OMID session.
     */
    public static synchronized void stopTracking(){
        webView.endOmidSession();
    }

    /**
     * Provides the singleton instance of the M2M Modal WebView. If the instance has
     * already been initialized, return the resulting WebView.
     *
     * @param context The android app context to attach this WebView to
     * @return The shared M2M WebView.
     */
    public static synchronized M2MWebView instance(Context context) {
        // The context only matters on the first call; later calls return the existing view and
        // ignore the argument.
        if (webView == null) {
            M2MWebView tView = new M2MWebView(context);
            // Starts hidden and transparent, with full-size layout params for when it is later
            // attached to a layout.
            tView.setVisibility(View.GONE);
            tView.setBackgroundColor(Color.TRANSPARENT);
            LinearLayout.LayoutParams relParms = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            relParms.gravity = Gravity.TOP;
            tView.setLayoutParams(relParms);
            // Lets page scripts open windows; onCreateWindow below supplies the window.
            tView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            tView.getSettings().setJavaScriptEnabled(true);
            tView.getSettings().setDomStorageEnabled(true);

            tView.setWebChromeClient(new WebChromeClient() {
                private String TAG = "inmarket.M2MWebView$WebChromeClient";

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    Log.d(TAG,new StringBuilder().append("onConsoleMessage() - console: ").append(consoleMessage.message()).append(" -- From line ").append(consoleMessage.lineNumber()).append(" of ").append(consoleMessage.sourceId()).toString());

                    // Returning true marks the console message as handled.
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress){
                    Log.d(TAG,new StringBuilder().append("onProgressChanged() - url ").append(view.getUrl()).append(", current progress: ").append(newProgress).append("%").toString());

                }

                @Override
                public boolean onCreateWindow(WebView view, boolean dialog,
                                              boolean userGesture, Message resultMsg) {
                    Log.d(TAG,"onCreateWindow() - spawning new webview");

                    // Creates a child WebView inside this one, hands it to the engine through the
                    // WebViewTransport in resultMsg, and sends the message so the new window loads
                    // into that child.
                    WebView popupWindow = new WebView(context);
                    view.addView(popupWindow);
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(popupWindow);
                    resultMsg.sendToTarget();
                    return true;
                }
            });
            // Goes through the overload below, so the typed webViewClient field is set as well.
            tView.setWebViewClient(new M2MWebViewClient(tView));
            // May be null at this point; preload fetches it again if so.
            tView.payload = com.nortafen.m2m.internal.State.singleton().getDecisionData().getCompleteActionPayLoad();
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            // The view is laid out at the full display size while still GONE; for example, a 1080
            // by 2340 display gives layout(0, 0, 1080, 2340).
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            Log.v(TAG, String.format("instance() - using dimensions: %d, %d",width,height));

            tView.layout(0, 0, width, height);
            // The static state may still hold a previous instance's value, and prepare only loads
            // from UNDEFINED or CLEAN.
            setState(M2MWebView.State.UNDEFINED);

            // Published only after the view is fully configured.
            webView = tView;
            Log.v(TAG, "instance() - returning a new M2MWebView " + webView);
        }
        return webView;
    }

    private M2MWebView(Context context) {
        super(context);
        // Injection runs first, so analyticsManager is available to every later call.
        ComponentManager.instance.getAppComponent(context).inject(this);
        this.wContext = context;
        Context appContext = this.wContext.getApplicationContext();
        // Registered on the application context; destroyInstance unregisters through the same
        // application context.
        appContext.registerReceiver(connectivityMonitor,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static M2MWebView.State getState(){
        return state;
    }

    /**
     * Changes the shared web view state; entering SETUPCOMPLETE allows a new preload.
     *
     * @param nextState the state to switch to
     */
    public static void setState(M2MWebView.State nextState) {
        // Repeating the current state is a no-op; calling setState(SETUPCOMPLETE) while already in
        // SETUPCOMPLETE does not clear didPreload.
        if(state == nextState) return;
        Log.v(TAG, "setState from " + state + " to " + nextState);
        state = nextState;
        if(nextState == State.SETUPCOMPLETE) {
            didPreload = false;
        }
    }

    /**
     * Registers the listener and loads the configured ad url when the view is fresh,
     * or reuses an already set-up view.
     */
    public void prepare(M2MWebViewClientListener cListener) {
        // Cleared on every prepare, so the next preload call runs even if one already happened.
        didPreload = false;
        analyticsManager.fireEvent("m2m_wv_prepare");
        // A null listener leaves the previously stored one in place.
        if (cListener != null) {
            // If the client has been cleared, the listener is only stored, not registered.
            if (this.webViewClient != null) {
                this.webViewClient.addListener(cListener);
            }
            this.cListener = cListener;
        }
        synchronized (this) {
            boolean connected = ConnectivityMonitor.isConnected(this.getContext());
            if (connected) {
                // Only a fresh (UNDEFINED) or cleaned (CLEAN) view loads the ad URL; a null
                // service config skips the load.
                if (((state == State.UNDEFINED) || (state == State.CLEAN)) && wContext != null) {
                    M2MSvcConfig mConfig = M2MSvcConfig.instance(wContext);
                    if (mConfig != null) {
                        Log.v(TAG, String.format("prepare() - loading ad url %s", mConfig.getAdUrl()));
                        analyticsManager.fireEvent("m2m_wv_load");
                        this.loadUrl(mConfig.getAdUrl());
                    } else {
                        Log.v(TAG, "prepare() - mConfig is null, so NOT loading ad url");
                    }
                }
                else if (state == State.SETUPCOMPLETE) {
                    Log.v(TAG, "prepare() - webview state is " + state + ", so calling webViewClient.useLoadFinishedListener()");
                    // Already loaded, so the client's load-finished path is used instead of
                    // loading the URL again.
                    webViewClient.useLoadFinishedListener();
                } else {
                    Log.v(TAG, String.format("prepare() - not trying to loadAdUrl given state=%s and wContext=%s", state,wContext));
                }
            } else {
                Log.v(TAG, "prepare() - we are not connected");
                // Records that setup was attempted while offline.
                retryLoadingInterstitialUrl = true;
            }
        }
    }

    /**
     * An overload, not an override, because of the parameter type; it keeps the typed field in
     * step with WebView's client, and null is passed here by destroyInstance.
     */
    public void setWebViewClient(M2MWebViewClient client){
        webViewClient = client;
        super.setWebViewClient(client);
    }

    @Override
    public M2MWebViewClient getWebViewClient(){
        return webViewClient;
    }

    /**
     * The static field is cleared first, so the next instance() builds a new view while the old
     * one is detached, blanked, paused, stripped of child windows and listeners, and destroyed.
     */
    public static synchronized void destroyInstance() {
        Log.v(TAG, "destroyInstance() - old webview " + webView);
        M2MWebView oldWebView = webView;
        webView = null;
        if (oldWebView != null) {
            if (oldWebView.getParent() != null) {
                ((ViewGroup) oldWebView.getParent()).removeView(oldWebView);
            }
            oldWebView.loadUrl("about:blank");
            oldWebView.onPause();
            oldWebView.removeAllViews();
            // Must run before setWebViewClient(null), after which getWebViewClient returns null.
            oldWebView.getWebViewClient().removeAllListeners();
            oldWebView.setWebViewClient(null);
            try {
                // Unregisters through the application context used at registration; an exception,
                // such as one from a receiver that is not registered, is ignored.
                oldWebView.wContext.getApplicationContext().unregisterReceiver(oldWebView.connectivityMonitor);
            } catch (Exception e) {
                //nothing really here, can be that there are no receiver registered
            }
            // Destroy comes last, after every other call on the old view.
            oldWebView.destroy();
        }
    }

    /**
     * Asks the javascript to preload the complete action payload and switches to PRELOADING,
     * unless a preload already happened or the view is preloading, preloaded or showing.
     */
    public void preload(){
        if (didPreload || (M2MWebView.getState() == M2MWebView.State.SHOWING) || (M2MWebView.getState() == M2MWebView.State.PRELOADING) || (M2MWebView.getState() == M2MWebView.State.PRELOADCOMPLETE)) {
            Log.v(TAG, String.format("preload() - not preloading, given that didPreload=%s and state=%s",didPreload, state));
            return;
        }
        // Set before the payload check, so a missing payload still blocks later preloads until
        // prepare or SETUPCOMPLETE clears the flag.
        didPreload = true;

        if (this.payload == null) {
            Log.v(TAG, String.format("preload() - this.payload was null, so getting complete action payload"));
            this.payload = com.nortafen.m2m.internal.State.singleton().getDecisionData().getCompleteActionPayLoad();
        }
        if (this.payload != null) {
            Log.v(TAG, String.format("preload() - setting state to PRELOADING and calling javascriptWrapper preload"));
            setState(M2MWebView.State.PRELOADING);
            // The payload is concatenated as is; a payload of {"a":1} produces the call
            // preload({"a":1}).
            javascriptWrapper("preload(" + this.payload + ")");
        } else {
            Log.v(TAG, String.format("preload() - this.payload still null, so doing nothing"));
        }
    }

    /**
     * Reports the dismissal, registers a one-shot listener, stops OMID tracking, calls the page's
     * unload() after 1500 ms, and at 3000 ms removes the listener if removeM2MWebViewActivity has
     * not already done so.
     */
    public void unload() {
        com.nortafen.m2m.internal.State.singleton().getListenerManager().engagementDismissed();

        // Shared between the listener and the timer, so whichever fires first removes the listener
        // and the other does nothing.
        final AtomicBoolean unloaded = new AtomicBoolean(false);
        final M2MWebViewClientListener cListener = new GenericM2MWebViewClientListener() {
            public void removeM2MWebViewActivity(M2MWebView view) {
                M2MWebView.removeListenerOnce(unloaded, this);
             }
        };
        // Needs the client to still be set.
        webViewClient.addListener(cListener);

        // A static call, so it stops tracking on the shared instance.
        M2MWebView.this.stopTracking();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                M2MWebView.this.javascriptWrapper("unload()");
            }
        }, 1500);

        /*
         * After 3 seconds, remove the listener if that has not happened yet.
         */
        new Handler(Looper.getMainLooper()).postDelayed(() -> removeListenerOnce(unloaded, cListener), 3000);
    }

    /**
     * Removes the listener at most once per flag; if the shared view or its client is already
     * gone, it only marks the flag.
     */
    private static void lambdaUnloadRemoveListener(AtomicBoolean unloaded, M2MWebViewClientListener cListener){
        if(!unloaded.get()) {
            unloaded.set(true);
            if (M2MWebView.webView != null && M2MWebView.webView.webViewClient != null) {
                M2MWebView.webView.webViewClient.removeListener(cListener);
            }
        }
    }

    public static void removeListenerOnce(AtomicBoolean unloaded, M2MWebViewClientListener cListener){
        lambdaUnloadRemoveListener(unloaded, cListener);
    }

    /**
     * Runs onComplete either after an unload finishes, signalled by removal or error, or at once
     * when there is nothing to unload.
     */
    public void resetIfNeeded(final Runnable onComplete) {
        Log.d(TAG,"resetIfNeeded() - State before Reset:"+M2MWebView.getState().toString());
        // Unload when preloaded, or when showing and a completion callback is waiting.
        if (M2MWebView.getState() == M2MWebView.State.PRELOADCOMPLETE || ((M2MWebView.getState() == M2MWebView.State.SHOWING) && (onComplete != null))) {
            Log.v(TAG, new StringBuilder().append("resetIfNeeded() - unloading, given then state is ").append(M2MWebView.getState()).append(" and onComplete is null == ").append((onComplete == null)).toString());
            // Whichever callback arrives first removes this listener before running onComplete.
            getWebViewClient().addListener(new GenericM2MWebViewClientListener() {
                @Override
                public void onError(M2MError m2MError,M2MWebView view) {
                    if (view.getWebViewClient() != null){
                        view.getWebViewClient().removeListener(this);
                    }
                    if (onComplete != null) {
                        onComplete.run();
                    }
                }
                @Override
                public void removeM2MWebViewActivity(M2MWebView view) {
                    if (view.getWebViewClient() != null){
                        view.getWebViewClient().removeListener(this);
                    }
                    if (onComplete != null) {
                        onComplete.run();
                    }
                }
            });

            this.unload();
            // Cleared as soon as the unload starts, not when it finishes, so the next preload
            // fetches a fresh payload.
            payload = null;
        } else {
            if (onComplete != null) {
                // In any other state nothing is unloaded, and the callback runs synchronously.
                onComplete.run();
            }
        }
    }

    public String getPayload() {
        return this.payload;
    }

    public void prepareToShow() {
        analyticsManager.fireEvent("m2m_wv_prepare_to_show");
        // Fires the analytics event before asking the page to prepare to show.
        this.javascriptWrapper("prepareToShow()");
    }

    /**
     * Starts the OMID ad session, creating it on first use.
     */
    public void startOmidSession() {
        // The first call builds the session around the shared static webView rather than this,
        // then registers the view and starts; later calls restart the stored session. Exceptions
        // are printed and swallowed. If creation fails before adSession is assigned, it stays
        // null, but a failure in registerAdView or start leaves it set.
        AdSession tempSession = null;
        if (this.adSession == null) {
            Owner impressionOwner = Owner.NATIVE;
            AdSessionContext context = null;
            try {
                Partner mPartner = Partner.createPartner("ExamplePartner", "361-567");
                context = AdSessionContext.createHtmlAdSessionContext(
                        mPartner, webView, "", null);
                // Configured as HTML display with impressions counted when rendering begins, owned
                // natively, and no owner for media events.
                AdSessionConfiguration config = AdSessionConfiguration.createAdSessionConfiguration(CreativeType.HTML_DISPLAY,
                        ImpressionType.BEGIN_TO_RENDER, impressionOwner, Owner.NONE, false);
                tempSession = AdSession.createAdSession(config,context);
                this.adSession = tempSession;
                tempSession.registerAdView(webView);
                this.adSession.start();
            } catch (IllegalArgumentException aException) {
                aException.printStackTrace();
            } catch (IllegalStateException oException) {
                oException.printStackTrace();
            }
        } else {
            tempSession = this.adSession;
            try {
                tempSession.start();
            } catch (IllegalStateException oException) {
                oException.printStackTrace();
            }
        }
    }

    /**
     * Reports the loaded and impression events on the current ad session.
     */
    public void omidImpressionEvent() {
        AdEvents adEvents;
        try {
            // loaded is reported before impressionOccurred; an IllegalArgumentException or
            // IllegalStateException from either step is printed and ignored.
            adEvents = AdEvents.createAdEvents(this.adSession);
            adEvents.loaded();
            adEvents.impressionOccurred();
        } catch (IllegalArgumentException aException) {
            aException.printStackTrace();
        } catch (IllegalStateException oException) {
            oException.printStackTrace();
        }
    }

    public void endOmidSession() {
        if (this.adSession != null) {
            this.adSession.finish();
            // Dropped after finishing, so the next startOmidSession creates a new session.
            this.adSession = null;
        }
    }
}
