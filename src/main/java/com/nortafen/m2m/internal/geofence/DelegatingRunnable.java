/*
 * Packs a target object, an argument and an integer dispatch id into one Runnable, so a single
 * class can carry many unrelated deferred calls. When it runs, the id picks one static method, and
 * target and argument are cast to that method's parameter types and passed to it in that order.
 * Nothing is computed here; the class only delays and routes the call.
 */
package com.nortafen.m2m.internal.geofence;

import android.app.Activity;
import android.widget.ImageView;

import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.network.LocationLogNetTask;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.webview.M2MWebView;
import com.nortafen.m2m.internal.webview.M2MWebViewClientListener;
import com.ironsource.adapters.yahoo.YahooAdapter;
import com.playon.bridge.common.AsyncTaskExecutor;
import com.yahoo.ads.VideoPlayer;
import com.yahoo.ads.inlineplacement.InlineAdView;
import com.yahoo.ads.inlineplacement.InlinePlacementConfig;
import com.yahoo.ads.support.VideoViewabilityRuleComponent;
import com.yahoo.ads.utils.HttpUtils;
import com.yahoo.ads.vastcontroller.VASTParser;
import com.yahoo.ads.vastcontroller.VASTVideoView;

import java.util.concurrent.atomic.AtomicBoolean;

import network.xyo.coin.CoinEvent;
import network.xyo.coin.MainMapActivity;
import network.xyo.coin.permissions.PermissionsBoss;
import network.xyo.coin.rewardedScans.RewardedScansDialog;

public final class DelegatingRunnable implements Runnable {
  /**
   * Held as Object and cast only inside run(), so a mismatch between the id and the stored types
   * shows up as a ClassCastException when run, not at construction.
   */
  public final Object argument;
  /**
   * Selects the branch in run(); ids 0 to 13 have their own case and any other value falls to the
   * default.
   */
  public final int dispatchId;
  public final Object target;
  public DelegatingRunnable(Object target, Object argument, int dispatchId) {
    this.dispatchId = dispatchId;
    this.target = target;
    this.argument = argument;
  }


  @Override
  public final void run() {
    switch (this.dispatchId) {
      case 0:
        // Case 0 hands a received location to the callback's LocationUpdatedHandler through
        // M2MLocationCallBack.notifyLocationUpdatedHandler.
        M2MLocationCallBack.notifyLocationUpdatedHandler((M2MLocationCallBack)this.target, (UserLocation)this.argument);
        return;
      case 1:
        OkNetworkTask.deliverError((OkNetworkTask)this.target, (M2MError)this.argument);
        return;
      case 2:
        ExecutorUtil.runLogNetworkTask((LocationLogNetTask)this.target, (String)this.argument);
        return;
      case 3:
        // Here the target is an AtomicBoolean and the argument is the listener, both passed on
        // unchanged to M2MWebView.removeListenerOnce.
        M2MWebView.removeListenerOnce((AtomicBoolean)this.target, (M2MWebViewClientListener)this.argument);
        return;
      case 4:
        YahooAdapter.b((InlineAdView)this.target, (InlinePlacementConfig)this.argument);
        return;
      case 5:
        AsyncTaskExecutor.a((AsyncTaskExecutor)this.target, (Object[])this.argument);
        return;
      case 6:
        VideoViewabilityRuleComponent.b((VideoViewabilityRuleComponent)this.target, (VideoPlayer)this.argument);
        return;
      case 7:
        HttpUtils.a((String)this.target, (HttpUtils.HttpRequestListener)this.argument);
        return;
      case 8:
        VASTVideoView.j((VASTVideoView)this.target, (VideoPlayer)this.argument);
        return;
      case 9:
        VASTVideoView.l((ImageView)this.target, (HttpUtils.Response)this.argument);
        return;
      case 10:
        VASTVideoView.m((VASTParser.Background)this.target, (ImageView)this.argument);
        return;
      case 11:
        VASTVideoView.t((VASTVideoView)this.target, (HttpUtils.Response)this.argument);
        return;
      case 12:
        MainMapActivity.onShowGenericAlertEvent((MainMapActivity)this.target, (CoinEvent.GenericAlert)this.argument);
        return;
      case 13:
        PermissionsBoss.launchManualPermissionDialog((Activity)this.target, (String)this.argument);
        return;
      default:
        // Any id outside 0 to 13, including negative ones, lands here, so an unexpected id is not
        // rejected but routed to RewardedScansDialog.onGenericAlertEvent.
        RewardedScansDialog.onGenericAlertEvent((RewardedScansDialog)this.target, (CoinEvent.GenericAlert)this.argument);
        return;
    }
  }
}
