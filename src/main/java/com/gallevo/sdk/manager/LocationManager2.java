/*
 * Base class that manages a Google Play services GoogleApiClient for location and leaves
 * onLocationReady, onLocationStopping and onConnectionChanged to subclasses. Starting builds and
 * connects a client only when location permission is held, and the result arrives on the
 * connection callbacks, which post their work through CallbackDispatcher. pendingStart, connected
 * and googleApiClient are shared by those callbacks, the static helpers and RetryStarter. A failed
 * connection drops the client and, unless a start was pending, retries one minute later.
 */
package com.gallevo.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.gallevo.sdk.detection.CallbackDispatcher;
import com.gallevo.sdk.detection.LocalBroadcaster;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DeviceUtils;
import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.ResultChecker;

public abstract class LocationManager2 implements
  GoogleApiClient.ConnectionCallbacks,
  GoogleApiClient.OnConnectionFailedListener, TripLifecycle {
  /**
   * Set when a start is requested while the client is still connecting; the connection callbacks
   * consume it.
   */
  private boolean pendingStart;
  public boolean connected;
  public GoogleApiClient googleApiClient;
  public Context context;

  public LocationManager2(Context context) {
    this.context = context.getApplicationContext();
  }

  public void startUpdates() {
    // Trace with no client: requestStart calls doStart, which builds and connects a client and
    // returns true. The recursive call then finds a client that is not yet connected and sets
    // pendingStart. If doStart returns false, nothing more happens.
    if ((googleApiClient == null) || connected) {
      if (googleApiClient == null) {
        if (this.requestStart()) {
          startUpdates();
        }
        return;
      }

      // We are connected already, so just stop.
      doStop();
      return;
    }

    // We are not connected, because we have only requested a connect
    pendingStart = true;
  }

  private void doStop() {
    DriveSdkUtil.checkCurrentLooper();

    if (googleApiClient == null) {
      return; // LocationClient is already null
    }
    // onLocationStopping is called only while the client is actually connected, but the fields are
    // cleared either way. A second call returns at the null check.
    if (googleApiClient.isConnected()) {
      onLocationStopping();
    }
    googleApiClient.disconnect();
    googleApiClient = null;
    connected = false;

    Logger2.log("LocationManager", "doStop", "Stopping Location Updates");
  }

  public boolean requestStart() {
    pendingStart = false;
    return doStart();
  }

  private boolean doStart() {
    DriveSdkUtil.checkCurrentLooper();

    if (googleApiClient != null) {
      return false;
    }

    boolean granted = DeviceUtils.hasLocationPermission(context);
    // The permission state is broadcast on every start attempt, granted or not, before the early
    // return.
    Intent permissionIntent = new Intent("com.gallevo.sdk.LOCATION_PERMISSION");
    permissionIntent.putExtra("LOCATION_PERMISSION_STATE_EXTRA_KEY", granted);
    LocalBroadcaster.getInstance(context).sendBroadcast(permissionIntent);
    if (!granted) {
      Logger2.log("LocationManager", "doStart", "Location permission denied, not requesting location updates");
      return false;
    }

    googleApiClient = new GoogleApiClient.Builder(context)
      .addApi(LocationServices.API)
      .addConnectionCallbacks(this)
      .addOnConnectionFailedListener(this)
      .build();
    googleApiClient.connect(); // Request the connection
    Logger2.log("LocationManager", "doStart", "Connecting for Location Updates.");

    // true means a connect was requested, not that it succeeded; onConnected or onConnectionFailed
    // reports the outcome later.
    return true;
  }

  public void teardown() {
    if ((googleApiClient == null) || !connected) {
      if (!DeviceUtils.hasLocationPermission(context)) {
        // Without location permission a connect attempt would fail, so skip it.
        return;
      }

      Logger2.log("LocationManager", "teardown", "Blocking connect for Location Updates");
      if (googleApiClient == null) {
        // This client registers no callbacks, so its connect never reaches onConnected. After
        // blockingConnect succeeds, doStop sees it as connected and still calls
        // onLocationStopping.
        googleApiClient = (new GoogleApiClient.Builder(context)).addApi(LocationServices.API).build();
      }
      googleApiClient.blockingConnect();
    }
    doStop(); // stop requesting location updates
  }

  @MainThread
  @Override
  public final void onConnected(Bundle arg0) {
    CallbackDispatcher.postWithContext(context, new Runnable() {
      @Override
      public void run() {
        // The client may have been stopped between the callback and this posted run, so both
        // checks keep the code from acting on a dropped or disconnected client.
        if (googleApiClient == null) {
          return;
        }

        if (!googleApiClient.isConnected()) {
          return;
        }

        Logger2.log("LocationManager$1", "run", "%s : connected for location updates", getClass().getName());
        // onLocationReady runs before connected is set, so during that call the manager still
        // reads as not connected.
        onLocationReady();
        connected = true;
        if (isPendingStart(LocationManager2.this)) {
          setPendingStart(LocationManager2.this, false);
          startUpdates();
        }
      }
    });
    onConnectionChanged();
  }

  @MainThread
  public abstract void onConnectionChanged();

  @MainThread
  @Override
  public final void onConnectionFailed(@NonNull final ConnectionResult result) {
    CallbackDispatcher.postWithContext(context, new Runnable() {
      @Override
      public void run() {
        Logger2.log("LocationManager$3", "run", "%s : Connection to Location client failed: %s",
          getClass().getName(), result.toString());

        new RuntimeException(getClass().getName() + ":LocationClient Connection Failed : "
          + result.toString());

        // Dropping the failed client lets a later start or the retry build a fresh one through
        // doStart.
        stopNow(LocationManager2.this);
        // A pending start is abandoned without any retry; otherwise RetryStarter calls startNow
        // after 60000 ms.
        if (isPendingStart(LocationManager2.this)) {
          setPendingStart(LocationManager2.this, false);
        } else {
          // Retry after a minute.
          CallbackDispatcher.postWithContextDelayed(context, new RetryStarter(LocationManager2.this), 60000L);
        }
      }
    });
    onConnectionChanged();
  }

  @MainThread
  @Override
  public final void onConnectionSuspended(final int cause) {
    CallbackDispatcher.postWithContext(context, new Runnable() {
      @Override
      public void run() {
        // A suspension is only reported; connected and the client are left unchanged.
        ResultChecker.reportConnectionSuspended(context, "LocationClient", Clock.now(), cause);
      }
    });
  }

  /**
   * Used by the posted runnables and RetryStarter to read and change the private pending flag.
   */
  public static boolean isPendingStart(LocationManager2 locationManager) {
    return locationManager.pendingStart;
  }

  public static boolean setPendingStart(LocationManager2 locationManager, boolean value) {
    return locationManager.pendingStart = value;
  }

  public static void stopNow(LocationManager2 locationManager) {
    locationManager.doStop();
  }

  /**
   * Reconnects an existing client; otherwise it goes through doStart, which checks the permission
   * again.
   */
  public static void startNow(LocationManager2 locationManager) {
    if (locationManager.googleApiClient != null) {
      locationManager.googleApiClient.connect();
    } else {
      locationManager.doStart();
    }
  }

  public abstract void onLocationReady();
  public abstract void onLocationStopping();
}
