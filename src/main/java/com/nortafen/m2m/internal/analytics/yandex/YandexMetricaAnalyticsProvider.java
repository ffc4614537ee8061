package com.nortafen.m2m.internal.analytics.yandex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortafen.m2m.internal.analytics.AnalyticsUserParameters;
import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;

import java.util.ArrayList;
import java.util.List;

public class YandexMetricaAnalyticsProvider {

    /**
     * Tag id passed as the first argument to ym and to initTag; the QA id is used when debugUtils
     * reports a QA build, the other id otherwise.
     */
    private static final String TAG_ID_PROD = "00000000";
    private static final String TAG_ID_QA = "00000001";

    private static final String STORAGE_NAME = "ym_provider";
    private static final String BUFFER = "events_buffer";

    /**
     * Only the newest 2000 events are kept; see addEventToBuffer.
     */
    private static final int EVENTS_BUFFER_MAX_SIZE = 2000;

    /**
     * A separate lock object is needed because eventsBuffer itself is replaced when it is trimmed;
     * the lock guards both the in-memory list and its persisted copy.
     */
    private final Object eventsBufferLock = new Object();
    private ArrayList<String> eventsBuffer = new ArrayList<>();

    private Context context;
    private DebugUtils debugUtils;
    private ConnectivityUtils connectivityUtils;
    private LocalData localData;
    /**
     * Set by setupWebView; loadWebViewScripts does nothing until it is true.
     */
    private Boolean webViewIsInitialized = false;

    private WebView webView;

    /**
     * True only between the page's initializationIsFinished signal and a network loss; it decides
     * whether calls go to JavaScript or to the buffers.
     */
    private boolean webViewLoaded = false;
    private boolean bufferIsInitialized = false;
    private boolean isEnabled = false;
    private boolean isInitialized = false;
    /**
     * Prevents a second loadUrl while a load is in progress; it is cleared when loading finishes
     * or the network is lost.
     */
    private boolean webViewIsLoading = false;
    /**
     * Kept in a field so init can remove and re-add the same instance, which leaves at most one
     * registration.
     */
    private Runnable connectionChangeListener = this::onConnectionChanged;
    /**
     * Only the most recent parameters wait for the page; each new call replaces the previous ones.
     */
    private AnalyticsUserParameters analyticsUserParametersBuffer;


    public YandexMetricaAnalyticsProvider(Context context, LocalData localData, ConnectivityUtils connectivityUtils, DebugUtils debugUtils) {
        this.context = context;
        this.localData = localData;
        this.connectivityUtils = connectivityUtils;
        this.debugUtils = debugUtils;
    }

    /**
     * Loads the saved buffer first, so the persisted list is extended rather than overwritten; the
     * whole list is then rewritten to storage on every add.
     */
    private void addEventToBuffer(String message) {
        synchronized (eventsBufferLock) {
            initializeBuffer();
            eventsBuffer.add(message);
            if(eventsBuffer.size() > EVENTS_BUFFER_MAX_SIZE) {
                // Example: with 2001 entries, subList(1, 2001) keeps the newest 2000 and drops the
                // oldest.
                List<String> tmp = eventsBuffer.subList(eventsBuffer.size() - EVENTS_BUFFER_MAX_SIZE, eventsBuffer.size());
                eventsBuffer = new ArrayList<>(tmp);
            }
            localData.putStringArrayList(STORAGE_NAME, BUFFER, eventsBuffer);
        }
    }

    private void callYmJsFunction(String functionName, String payload) {
        // functionName is placed inside quotes, but payload is inserted as-is, so callers must
        // pass a valid JavaScript expression; for fireEvent("a'b") the script becomes
        // ym(<tag>,'reachGoal','a\'b');.
        String template = debugUtils.isQaBuild() ? "ym(" + TAG_ID_QA + ",'%s',%s);" : "ym(" + TAG_ID_PROD + ",'%s',%s);";
        String ymScript = String.format(template, functionName, payload);
        callJsFunction(ymScript);
    }

    private void callJsFunction(final String functionName) {
        // WebView calls must run on the main thread, so the script is posted to the main looper
        // whatever thread the caller is on; the evaluation result is ignored.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> evaluateJavascript(functionName));
    }

    private void evaluateJavascript(String js) {
        webView.evaluateJavascript(js, null);
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // A null value comes back as null, so fireEvent(null) sends the string 'null'.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * Pending user parameters are sent before the buffered events; afterwards the buffer is
     * cleared and the empty list is persisted. fireEvent drops events while the provider is
     * disabled, so a flush while disabled discards them.
     */
    private synchronized void handleEventsBuffer() {
        synchronized (eventsBufferLock) {
            initializeBuffer();
            if(analyticsUserParametersBuffer != null) {
                setUserParameters(analyticsUserParametersBuffer);
                analyticsUserParametersBuffer = null;
            }
            for (String url : eventsBuffer) {
                fireEvent(url);
            }
            eventsBuffer.clear();
            localData.putStringArrayList(STORAGE_NAME, BUFFER, eventsBuffer);
        }
    }

    private void init() {
        if(isInitialized) return;
        // A failed setup leaves isInitialized false, so the next public call tries again.
        isInitialized = setupWebView();
        // Removing before adding keeps the same listener from being registered twice.
        connectivityUtils.removeConnectionChangeListener(connectionChangeListener);
        connectivityUtils.addConnectionChangeListener(connectionChangeListener);
        // Without a network, the page is loaded later by onConnectionChanged.
        if(connectivityUtils.isNetworkConnected()) {
            loadWebViewScripts();
        }
    }

    /**
     * Merges the persisted list into memory once per instance; callers hold eventsBufferLock.
     */
    private void initializeBuffer() {
        if (!bufferIsInitialized) {
            ArrayList<String> savedList = localData.getStringArrayList(STORAGE_NAME, BUFFER, new ArrayList<>());
            eventsBuffer.addAll(savedList);
            bufferIsInitialized = true;
        }
    }

    private void onConnectionChanged() {
        if(connectivityUtils.isNetworkConnected()){
            if(!webViewLoaded) {
                loadWebViewScripts();
            }
        } else {
            // Resetting both flags lets the next connection reload the page, and makes calls
            // buffer in the meantime.
            webViewIsLoading = false;
            webViewLoaded = false;
        }
    }

    private void loadWebViewScripts() {
        if(webViewIsLoading || !webViewIsInitialized) return;
        webViewIsLoading = true;
        webViewLoaded = false;
        // QA builds add a debug query parameter to the page address.
        webView.loadUrl("https://sdk-metrics.example/yandex_v2.html" + (debugUtils.isQaBuild() ? "?_ym_debug=1" : ""));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private boolean setupWebView() {
        // An existing WebView counts as success without being rebuilt.
        if (webView != null) {
            return true;
        }
        try {
            webView = new WebView(context);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    // Returning true marks console messages as handled, so messages from the page
                    // are not passed on.
                    return true;
                }
            });

            // The loaded page reports its progress through yandex:// URLs.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        return false;
                    } else if (url.startsWith("yandex://")) {
                        if (url.contains("scriptIsReady")) {
                            setWebViewIsReady();
                        } else if (url.contains("initializationIsFinished")) {
                            setInitializationIsFinished();
                        }
                        return true;
                    }
                    return false;
                }
            });
            webViewIsInitialized = true;
        } catch (Exception e) {
            webViewIsInitialized = false;
        }
        return webViewIsInitialized;
    }

    /**
     * While the provider is disabled, events are dropped rather than buffered; otherwise they go
     * straight to reachGoal once the page is loaded, or into the persisted buffer.
     */
    public synchronized void fireEvent(String name) {
        if (!isEnabled) {
            return;
        }
        init();
        if (webViewLoaded) {
            String payLoad = "'" + escapeJs(name) + "'";
            callYmJsFunction("reachGoal", payLoad);
        } else {
            addEventToBuffer(name);
        }
    }

    /**
     * Disabling only stops new calls; it keeps the WebView and the buffered events.
     */
    public void setEnabled(final boolean enabled) {
        isEnabled = enabled;
        if(enabled) {
            init();
        }
    }

    /**
     * Called from the WebViewClient when the page reports initializationIsFinished; it flushes
     * everything that was held back.
     */
    public void setInitializationIsFinished() {
        webViewLoaded = true;
        webViewIsLoading = false;
        handleEventsBuffer();
    }

    public void setUserParameters(AnalyticsUserParameters analyticsUserParameters) {
        if (!isEnabled) {
            return;
        }
        init();
        if(webViewLoaded) {
            // The JSON string is inserted unquoted, so it reaches ym as an object literal.
            String payLoad = analyticsUserParameters.getJsonString();
            callYmJsFunction("userParams", payLoad);
        } else {
            analyticsUserParametersBuffer = analyticsUserParameters;
        }
    }

    /**
     * Called when the page reports scriptIsReady; it starts the tag on the main thread with the
     * same QA or production id that callYmJsFunction uses.
     */
    public void setWebViewIsReady() {
        String tagId = debugUtils.isQaBuild() ? TAG_ID_QA : TAG_ID_PROD;
        callJsFunction("initTag(" + tagId + ");");
    }
}
