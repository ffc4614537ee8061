package com.nortafen.m2m.internal.webview;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.OkNetworkTask;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class M2MWebViewClient extends WebViewClient {
  private static final String TAG = "inmarket.M2MWebViewClient";
  /**
   * Interface whose public methods useListeners looks up by name; an event name with no matching
   * signature reaches no listener.
   */
  private static final Class listenerClass = M2MWebViewClientListener.class;
  /**
   * Load timeout in milliseconds (20 000). If it elapses before onPageFinished cancels it, the
   * M2MWebView state becomes UNDEFINED.
   */
  private static final long TIMEOUT_INTERVAL = 20 * 1000L;
  private M2MWebView webView;
  private List<M2MWebViewClientListener> listeners =
      new ArrayList<M2MWebViewClientListener>();
  /**
   * Listener calls and each add or remove are posted through this handler, so they run on the main
   * thread in posting order.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private boolean finished = false; // true once page has finished loading
  private boolean hasError = false; // true if reports a network error
  /**
   * Read once in the constructor; it supplies the request-logging regex and the ad URL.
   */
  private M2MSvcConfig mConfig = null;
  private boolean isFirstLoad = true;
  private CountDownTimer timeOutCountDown;


  @Inject
  public AnalyticsManager analyticsManager;

  public M2MWebViewClient(M2MWebView webView) {
    this.webView = webView;
    // Injection runs before the config lookup, so analyticsManager is set by the time the
    // constructor returns.
    ComponentManager.instance.getAppComponent().inject(this);
    mConfig = M2MSvcConfig.instance(webView.getContext());
  }

  /**
   * Returns this so calls can be chained. The listener is registered only when the posted task
   * runs, so events posted before it won't reach it. Adding a listener that is already present has
   * no effect.
   */
  public M2MWebViewClient addListener(M2MWebViewClientListener listener) {
    addOrRemoveListener(listener, true);
    return this;
  }

  public void removeListener(M2MWebViewClientListener listener) {
    addOrRemoveListener(listener, false);
  }

  /**
   * Unlike add and remove, this clears the list at once on the calling thread. An add still
   * waiting in the main-thread queue will register its listener after this returns.
   */
  public void removeAllListeners() {
    synchronized(listeners) {
      while(listeners.size() > 0) {
        listeners.remove(0);
      }
    }
  }

  public void useLoadFinishedListener() {
    // Sends loadFinished to the listeners on demand, the same event that onPageFinished and the
    // didFinishLoad command send.
    useListeners("loadFinished", webView);
  }

  @SuppressWarnings({"deprecation"})
  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    Log.v(TAG, "shouldInterceptRequest() Old - url: " + url);
    // String.matches needs the whole URL to match the configured regex. Either way the inherited
    // response is returned, so the WebView loads the request normally.
    if(url.matches(mConfig.getLogRequestUrlRegex()))
      useListeners("logRequestUrl", webView, url);
    return super.shouldInterceptRequest(view, url);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    Log.v(TAG, "shouldOverrideUrlLoading() - url: " + url);
    synchronized(this) {
      // Until onPageFinished sets finished, returning false lets the WebView follow every
      // navigation itself, so redirects during the initial load are never intercepted.
      if(! finished) {
        Log.M.d(TAG, "shouldOverrideUrlLoading() - not finished, " +
                "so returning " + url);
        return false;
      }
    }

    // http(s) URLs are passed to the listeners via willSendRequestWithUrl.
    if(url.startsWith("http://") || url.startsWith("https://")) {
      useListeners("willSendRequestWithUrl", webView, url);
      // Returning true stops the WebView from loading the URL; only the listeners see it.
      return true;
    }
    // m2m:// URIs are handled here.
    if(url.startsWith("m2m://")) {
      // An unknown type makes parse throw IllegalArgumentException, which is not caught here and
      // propagates out of this callback.
      M2mURI m2m_uri = M2mURI.parse(url);
      Log.d(TAG, "shouldOverrideUrlLoading() - host " + m2m_uri.getType());
      M2mURI.Type m2m_type = m2m_uri.getType();
      Intent intent = null;
      boolean exit_app = false;
      if(m2m_type == M2mURI.Type.INTERSTITIAL) {
        String cmd = m2m_uri.getPath().get(0);
        if(cmd != null) {
          Log.d(TAG, "shouldOverrideUrlLoading() - path " + m2m_uri.getPath().get(0));
          if(cmd.equalsIgnoreCase("didFinishPreload")) {
            analyticsManager.fireEvent("m2m_wv_did_finish_preload");
            M2MWebView.setState(M2MWebView.State.PRELOADCOMPLETE);
            useListeners("preloadCompleted", webView);
          } else if(cmd.equalsIgnoreCase("didFinishPrepareToShow")) {
            analyticsManager.fireEvent("m2m_wv_did_finish_prepare_to_show");
            M2MWebView.startTracking();
            useListeners("show", webView);
          } else if(cmd.equalsIgnoreCase("didFinishLoad")) {
            analyticsManager.fireEvent("m2m_wv_did_finish_load");
            useListeners("loadFinished", webView);
          } else if(cmd.equalsIgnoreCase("didFinishShow")) {
            analyticsManager.fireEvent("m2m_wv_did_finish_show");
            M2MWebView.setState(M2MWebView.State.SHOWING);
            M2MWebView.impressionEvent();
            webView.payload = null;
            // Readiness is set to true right away unless the config says to wait for a ready
            // signal, in which case it is set to false.
            State.singleton().setReadyForEngagement(!M2MSvcConfig.instance(webView.getContext()).isWaitForReady());
            State.singleton().clearDecisionData();
          } else if(cmd.equalsIgnoreCase("didFinishUnload")) {
            analyticsManager.fireEvent("m2m_wv_did_finish_unload");
            M2MWebView.setState(M2MWebView.State.CLEAN);
            useListeners("removeM2MWebViewActivity", webView);
          } else if(cmd.equalsIgnoreCase("didFinishHide")) {
            analyticsManager.fireEvent("m2m_wv_did_finish_hide");
            useListeners("beginUnload", webView);
            if(m2m_uri.hasQueryParms()) {
              if(m2m_uri.getQueryValue("url") != null) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse(m2m_uri.getQueryValue("url")));
                useListeners("fireIntent", webView, viewIntent);
              }
            }
          } else if(cmd.equalsIgnoreCase("openBrowser")) {
            String dismissOnSuccessStr;
            String url_hint = m2m_uri.getQueryValue("url");
            dismissOnSuccessStr = m2m_uri.getQueryValue("dismissWebApp");
            // Only dismissWebApp=true, in any letter case, starts the unload. The intent built
            // from url is fired after the command chain with dismiss_on_success false, because
            // exit_app is never set on this branch.
            if(dismissOnSuccessStr != null &&
                    dismissOnSuccessStr.equalsIgnoreCase("true")) {
              useListeners("beginUnload", webView);
            }
            if(url_hint != null) {
              Uri uri = Uri.parse(url_hint);
              intent = new Intent(Intent.ACTION_VIEW, uri);
            }
          } else if(cmd.equalsIgnoreCase("click")) {
            String action = m2m_uri.getQueryValue("target");
            String url_hint = m2m_uri.getQueryValue("url");

            // A null target is treated as an unhandled click action.
            switch (action == null ? "" : action){
              case "deeplink":
                  // Every case falls through into "browser", so the intent is built from
                  // url_hint there when it is present; exit_app stays true for deeplink and
                  // browser_close.
                  exit_app = true; // Fallthrough
              case "browser_close":
                Uri uri = url_hint != null ? Uri.parse(url_hint) : null;
                intent = new Intent(Intent.ACTION_VIEW, uri);
                exit_app = true; //Fallthrough
              case "browser":
                Uri u = url_hint != null ? Uri.parse(url_hint) : null;
                intent = u != null ? new Intent(Intent.ACTION_VIEW, u) : null;
                break;
              default:
                Log.d(TAG, "unhandled click_action "+action);
                break;
            }
          } else if(cmd.equals("range")) {
            useListeners("rangeBeacons", webView);
          } else if(cmd.equalsIgnoreCase("dismissSuccess")) {
            analyticsManager.fireEvent("m2m_wv_dismiss_success");
            useListeners("dismissSuccess", webView);
          } else {
            Log.d(TAG, "shouldOverrideUrlLoading() - " +
                    "unhandled path: " +
                    m2m_uri.getPath().get(0));
          }
        }
      } else if(m2m_uri.getType() == M2mURI.Type.BEACONS) {
        useListeners("rangeBeacons", webView);
      }

      // Only the click targets deeplink and browser_close set exit_app, so only they send
      // dismiss_on_success true. Example: click?target=browser_close&url=X yields an ACTION_VIEW
      // for X with the extra true, while target=browser gives false.
      if(intent != null) {
        Log.v(TAG, "shouldOverrideUrlLoading() - Putting boolean extra");
        intent.putExtra("dismiss_on_success", exit_app);
        useListeners("fireIntent", webView, intent);
      }
      return true;
    }

    // For other schemes, except about: pages, an unload starts when some installed activity can
    // handle the URL. False is still returned, so the WebView goes on to load the URL itself.
    if(! url.startsWith("about")) {
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      if(M2mURI.willIntentResolve(view.getContext(), intent)) {
        useListeners("beginUnload", webView);
      }
    }
    return false;
  }

  @SuppressWarnings({"deprecation"})
  @TargetApi(21)
  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view,
                                                    WebResourceRequest request) {
    Log.v(TAG, "shouldInterceptRequest() - url: " + request.getUrl().toString());

    // Holding the interceptor list's lock keeps the list from changing during the loop. Each
    // interceptor's exception is logged so the rest still run, and the request is passed on
    // unaltered.
    synchronized (OkNetworkTask.getRequestInterceptors()) {

      for (OkNetworkTask.RequestInterceptor cur : OkNetworkTask.getRequestInterceptors()) {

        try {
          cur.onWebViewRequest(request);
        } catch (Exception e) {
          Log.NETWORK.e(TAG, "Exception", e);
        }
      }
    }

    return super.shouldInterceptRequest(view, request);
  }

  @Override
  @TargetApi(23)
  public void onReceivedError(WebView view, WebResourceRequest request,
                              WebResourceError error) {
    super.onReceivedError(view, request, error);
    Log.e(TAG, "onReceivedError(for M) - Received Error for url  "
            + request.getUrl().toString() + " error : code "
            +  error.getErrorCode() + "error message: " + error.getDescription());
    String host = request.getUrl().getHost();

    // Errors from this host are only logged. Of the rest, only main-frame failures set hasError
    // and notify listeners, so a failing sub-resource still lets the load finish normally.
    if(host != null && host.equalsIgnoreCase("iabtechlab404.com")) {
      Log.w(TAG, "neglecting the iab logs from iabtechlab404.com");
    } else if(request.isForMainFrame()) {
      CharSequence sequence = error.getDescription();
      // net::err_failed gets its own event in addition to the generic load-error event, not
      // instead of it.
      if(sequence != null && sequence.toString().toLowerCase().contains("net::err_failed")){
        analyticsManager.fireEvent("m2m_wv_net_err_failed");
      }
      analyticsManager.fireEvent("m2m_wv_load_error");
      hasError = true;
      useListeners("onError", new M2MError(error.getErrorCode(),
              error.getDescription().toString()), webView);
    }
  }

  @Override
  public void onReceivedError(WebView view, int errorCode,
                              String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
    // Set before any filtering, so on this path even the skipped codes, the ignored host or an
    // unparseable URL keep onPageFinished from completing the load.
    hasError = true;
    Log.e(TAG, "onReceivedError(for pre-M) - Received Error for url  "
            + failingUrl + " error : code " +  errorCode +
            "error message: " + description);
    try {
      // An unparseable failing URL throws MalformedURLException. The catch only prints it, so no
      // listener hears of that error.
      URL url = new URL(failingUrl);
      // Error codes -10 and -15 are not reported to the listeners.
      if(errorCode != -10 && errorCode != -15) {
        if(url.getHost().equalsIgnoreCase("iabtechlab404.com")) {
          Log.w(TAG, "neglecting the iab logs from iabtechlab404.com");
        } else {
          hasError = true;
          useListeners("onError", new M2MError(errorCode, description), webView);
        }
      }
    } catch(MalformedURLException e) {
      e.printStackTrace();
    }
  }

  @Override
  public synchronized void onPageStarted(WebView view, String url,
                                         Bitmap favicon) {
    // Both flags are reset for each load so that an error or finish from the previous page doesn't
    // carry over. Cancelling before starting keeps only one timeout running.
    finished = false;
    hasError = false;
    String datestamp = (new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss")).format(new Date());
    Log.M.d(TAG, "onPageStarted() - started loading " + url + " at " + datestamp);
    M2MWebView.setState(M2MWebView.State.INITIALIZING);
    cancelTimer();
    startTimer();
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public synchronized void onPageFinished(WebView view, String url) {
    // After a main-frame load error the page stays unfinished and the timeout timer keeps running.
    if(hasError)
      return;
    // Setting finished here is what lets shouldOverrideUrlLoading start intercepting navigations.
    finished = true;
    String datestamp = (new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss")).format(new Date());
    Log.M.d(TAG, "onPageFinished() - finished loading " + url + " at " + datestamp);
    M2MWebView.setState(M2MWebView.State.SETUPCOMPLETE);
    // Cancel the 20 sec timeout timer started in onPageStarted
    cancelTimer();
    useListeners("loadFinished", webView);
    super.onPageFinished(view, url);
    String adUrl = mConfig.getAdUrl();
    Log.v(TAG, "url: " + url + "ad url config " + adUrl);
  }

  private void startTimer() {
    // Counts down 20 s and logs the remaining milliseconds about every 4 s. onFinish runs only if
    // no cancel came first.
    timeOutCountDown =  new CountDownTimer(TIMEOUT_INTERVAL, 4*1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        Log.i(TAG, "time spent " + millisUntilFinished);
      }
      @Override
      public void onFinish() {
        Log.v(TAG, "startTimer()$onFinish() - setting M2MWebView state to UNDEFINED");
        M2MWebView.setState(M2MWebView.State.UNDEFINED);
      }
    }.start();
  }

  private void cancelTimer() {
    // Before the first startTimer the field is null, so a cancel at that point only logs.
    if (timeOutCountDown != null) {
      Log.v(TAG, "cancelTimer() - canceling timeOutCountDown");
      timeOutCountDown.cancel();
    } else {
      Log.v(TAG, "cancelTimer() - timeOutCountDown is null, so doing nothing");
    }
  }

  // Adding or removing a listener is posted to the main thread.
  private void addOrRemoveListener(final M2MWebViewClientListener listener,
                                   final boolean add) {
    synchronized(listeners) {
      // Only the posting happens under the list's lock; the add or remove itself runs later on the
      // main thread.
      mainHandler.post(() -> invokeAddOrRemoveListener(this, add, listener));
    }
  }

  private void addOrRemoveListenerBody(boolean add, M2MWebViewClientListener listener) {
    // Runs on the main thread. The contains check keeps each listener in the list at most once,
    // and remove drops one matching entry, with no effect if it is absent.
    if(add) {
      if(! listeners.contains(listener))
        listeners.add(listener);
    } else {
      listeners.remove(listener);
    }
  }

  private synchronized void useListeners(final String method, final Object... keyvals) {
    // The listener method is looked up by the runtime classes of the arguments.
    Class[] types = new Class[keyvals.length];
    for(int i = 0; i < keyvals.length; i++) {
      // A null argument throws NullPointerException here. getMethod matches declared parameter
      // types exactly, so the listener must declare these exact classes, e.g. onError(M2MError,
      // M2MWebView); an argument whose class is a subclass would not match.
      types[i] = keyvals[i].getClass();
      Log.M.d(TAG, "useListeners() - Class for method " + method +
              ": " + types[i].getSimpleName());
    }
    try {
      final Method meth = listenerClass.getMethod(method, types);
      mainHandler.post(() -> useListenersBody(meth, keyvals, method));
    } catch (NoSuchMethodException e) {
      // A missing method is only printed, and no listener is called for that event.
      e.printStackTrace();
    }

  }

  private void useListenersBody(Method method, Object[] keyvals, String eName) {
    synchronized(listeners) {
      // Iterating over a copy lets a listener change the list, even through removeAllListeners on
      // this same thread, without a ConcurrentModificationException. Each listener's exception is
      // logged and the loop continues.
      List<M2MWebViewClientListener> listenersCopy =
          new ArrayList<M2MWebViewClientListener>(listeners);
      for(M2MWebViewClientListener curListener : listenersCopy) {
        try {
          method.invoke(curListener, keyvals);
        } catch(Exception e) {
          Log.e(TAG, "useListeners() - Attempt to invoke " +
                  curListener.getClass().getSimpleName() +
                  "::" + eName + " caused exception: " + e.getMessage(), e);
        }
      }
    }
  }

  /**
   * Static entry point used by the posted runnable to reach the private body.
   */
  public static void invokeAddOrRemoveListener(M2MWebViewClient client, boolean add,
                                               M2MWebViewClientListener listener) {
    client.addOrRemoveListenerBody(add, listener);
  }

  /**
   * Same static entry pattern for the listener-dispatch body.
   */
  public static void invokeUseListeners(M2MWebViewClient client, Method method,
                                        Object[] keyvals, String eName) {
    client.useListenersBody(method, keyvals, eName);
  }
}
