/*
 * Manages two kinds of Google Play services activity subscriptions behind the
 * DriveDetectionController methods. Periodic activity updates go through a GoogleApiClient:
 * isEnabled or start builds and connects a client, onConnected requests updates every 60 seconds
 * to a lazily created pending intent, and doStopActivityUpdates removes them and drops the client.
 * In-vehicle enter and exit transition updates use ActivityRecognitionClient; isSupported requests
 * them and isRunning removes them. The flags startRequested, transitionsActive and restartPending
 * coordinate connecting, stopping and retrying, while the connection callbacks also wake waiters
 * on GallevoBaseApi.stateLock.
 */
package com.gallevo.sdk.detection;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.gallevo.sdk.manager.DriveDetectionController;
import com.gallevo.sdk.receiver.UserActivityReceiver;
import com.gallevo.sdk.utilities.DeviceUtils;
import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.PendingIntents;
import com.gallevo.sdk.utilities.ResultChecker;
import com.gallevo.sdk.utilities.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests activity recognition updates and in-vehicle transition updates from Google Play
 * services.
 */
public class UserActivityManager implements
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    DriveDetectionController {

  private static final String TAG = "UserActivityManager";
  private Context context;
  /**
   * Set by doStartActivityUpdates or stop and cleared by doStopActivityUpdates; isEnabled refuses
   * to start while it is non-null.
   */
  private GoogleApiClient client;
  /**
   * Set when isEnabled or start begins a connect; startUpdatesIfRequested reconnects only while it
   * is true.
   */
  private boolean startRequested = false;
  private PendingIntent pendingIntent;

  /**
   * True only after onConnected has requested activity updates; start uses it to tell a connect
   * still in flight from an established one.
   */
  private boolean transitionsActive;
  /**
   * Marks that start must run again once connected; onConnected consumes it by calling start, and
   * onConnectionFailed consumes it instead of scheduling a retry.
   */
  private boolean restartPending;

  public UserActivityManager(Context context) {
     // The application context is kept so the manager can outlive the caller's activity or service
     // context.
     this.context = context.getApplicationContext();
  }

  /**
   * Posts a TripTimeoutTask built for this manager to run 60000 ms (one minute) later through
   * CallbackDispatcher; onConnectionFailed uses this after a failed start.
   */
  public static void scheduleRetry(UserActivityManager userActivityManager) {
    CallbackDispatcher.postWithContextDelayed(userActivityManager.context,
        new TripTimeoutTask(userActivityManager), 60000L);
  }

  @Override
  @MainThread
  public void onConnected(Bundle bundle) {
    // The work runs in a posted runnable, so the client is checked when it runs; a client that was
    // dropped or disconnected in the meantime only clears startRequested.
    CallbackDispatcher.postWithContext(context, new Runnable() {
      @Override
      public void run() {
        if (client == null) {
          startRequested = false;
          return;
        }
        if (!client.isConnected()) {
          startRequested = false;
          return;
        }
        Logger.log("UserActivityManager$3", "run",
            "Connected for activity updates");
        ResultChecker.check(ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(
            client,
            60000, // polling interval
            getPendingIntent()),
            "UserActivityManager.requestActivityUpdates");
        transitionsActive = true;
        // A start call made while connecting set this flag; replaying start now sees
        // transitionsActive true and a client present, so it stops the updates just requested.
        if (restartPending) {
          restartPending = false;
          start(context);
        }
      }
    });

    // Wakes any thread waiting on GallevoBaseApi.stateLock for the connection attempt to settle;
    // onConnectionFailed does the same.
    synchronized (GallevoBaseApi.stateLock) {
      GallevoBaseApi.stateLock.notifyAll();
    }
  }

  @Override
  @MainThread
  public void onConnectionSuspended(final int cause) {
    CallbackDispatcher.postWithContext(context, new Runnable() {
      @Override
      public void run() {
        // Only reports the suspension with the current time and cause; the client and flags are
        // left as they are.
        ResultChecker.reportConnectionSuspended(context, "UserActivityClient",
            TimeUtils.currentTimeMillis(), cause);
      }
    });
  }

  /**
   * Builds a new client and connects it; activity updates are requested once it is connected.
   */
  private void doStartActivityUpdates() {
    // Must run on the expected looper thread, which checkCurrentLooper checks before a new client
    // is built.
    DriveSdkUtil.checkCurrentLooper();
    // The manager registers itself for both callbacks, so onConnected or onConnectionFailed
    // follows this connect.
    client = new GoogleApiClient.Builder(context)
        .addApi(ActivityRecognition.API)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build();
    client.connect();
    Logger.log("UserActivityManager", "doStartActivityUpdates",
        "Connecting for Activity Updates");
  }

  @MainThread
  @Override
  public void onConnectionFailed(@NonNull final ConnectionResult result) {
    CallbackDispatcher.postWithContext(context, new Runnable() {
      @Override
      public void run() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getName()).append(
            ": Connection to UserActivity services failed: ");
        Logger.log("UserActivityManager$5", "run", builder.append(result.toString()).toString());
        new RuntimeException("Activity Detector Connection Failed - " + result.toString());
        // A failed connect tears the client down so a later start can build a fresh one;
        // startRequested stays set, so startUpdatesIfRequested can still reconnect.
        stopUpdatesFor(UserActivityManager.this);
        if (restartPending) {
          restartPending = false;
          return;
        }
        // start failed, retry 1 min later
        scheduleRetry(UserActivityManager.this);
      }
    });

    synchronized (GallevoBaseApi.stateLock) {
      GallevoBaseApi.stateLock.notifyAll();
    }
  }

  /**
   * Subscribes the transition intent to IN_VEHICLE enter and exit transitions and returns true
   * once the request is issued. The outcome is only logged asynchronously, so true does not mean
   * the subscription succeeded. Without location permission it returns false and requests nothing.
   */
  @Override
  public boolean isSupported(@NonNull final Context context) {
    if (!DeviceUtils.isLocationPermissionAccessGranted(context)) {
      Logger.log(TAG, "startActivityTransitionUpdates", "Activity permission denied, cannot start updates");
      return false;
    }
    Logger.log(TAG, "startActivityTransitionUpdates", "Starting ActivityTransition updates");
    ActivityRecognitionClient client = ActivityRecognition.getClient(context);
    List<ActivityTransition> transitions = new ArrayList<>();
    transitions.add(new ActivityTransition.Builder()
        .setActivityType(DetectedActivity.IN_VEHICLE)
        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
        .build());
    transitions.add(new ActivityTransition.Builder()
        .setActivityType(DetectedActivity.IN_VEHICLE)
        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
        .build());
    Task<Void> task = client.requestActivityTransitionUpdates(
        new ActivityTransitionRequest(transitions),
        createTransitionIntent());
    task.addOnCompleteListener(new OnCompleteListener<Void>() {
      @Override
      public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
          Logger.log("UserActivityManager$1", "onComplete", "Connected for ActivityTransition updates");
        } else {
          Logger.log("UserActivityManager$1", "onComplete", task.getException(),
              "requestActivityTransitionUpdates failed");
        }
      }
    });
    return true;
  }

  /**
   * Begins a GoogleApiClient connect for periodic activity updates and returns true only if a new
   * connect was started. If a client already exists it returns false, and it either logs or
   * consumes a pending restart.
   */
  @Override
  public boolean isEnabled(final Context context) {
    if (!DeviceUtils.isLocationPermissionAccessGranted(context)) {
      Logger.log(TAG, "startActivityUpdates", "Activity permission denied, cannot start updates");
      return false;
    }
    if (client != null) {
      if (!restartPending) {
        Logger.log(TAG, "startActivityUpdates", "Cannot start activity updates without stopping them.");
      } else {
        restartPending = false;
      }
      return false;
    }
    startRequested = true;
    restartPending = false;
    doStartActivityUpdates();
    return true;
  }

  /**
   * Removes the transition subscription registered with the createTransitionIntent intent. Without
   * location permission it can only cancel that intent locally, and it returns false.
   */
  @Override
  public boolean isRunning(@NonNull final Context context) {
    // Without permission only the pending intent can be cancelled.
    if (!DeviceUtils.isLocationPermissionAccessGranted(context)) {
      Logger.log(TAG, "stopActivityTransitionUpdates", "Activity permission denied, cannot stop updates");
      PendingIntent pendingIntent = createTransitionIntent();
      pendingIntent.cancel();
      return false;
    }
    Logger.log(TAG, "stopActivityTransitionUpdates", "Stopping ActivityTransition updates");
    Task<Void> task = ActivityRecognition.getClient(context).removeActivityTransitionUpdates(
        createTransitionIntent());
    task.addOnCompleteListener(new OnCompleteListener<Void>() {
      @Override
      public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
          Logger.log("UserActivityManager$2", "onComplete", "Disconnected ActivityTransition updates");
        } else {
          Logger.log("UserActivityManager$2", "onComplete", task.getException(),
              "removeActivityTransitionUpdates failed");
        }
      }
    });
    return true;
  }

  // Lazily created pending intent for activity updates.
  private PendingIntent getPendingIntent() {
    // Cached so the same intent is used for requesting and removing updates; doStopActivityUpdates
    // resets it to null.
    if (pendingIntent == null) {
      pendingIntent = PendingIntents.create(context, UserActivityReceiver.class, 0,
          PendingIntent.FLAG_UPDATE_CURRENT, true);
    }
    return pendingIntent;
  }

  @Override
  public void start(final Context context) {
    // A connect is in flight when a start was requested but onConnected has not yet marked updates
    // active.
    if (startRequested && !transitionsActive) {
      // Still connecting; onConnected calls back here once connected.
      restartPending = true;
      return;
    }

    // With no client and no permission, it cancels any existing request-code-0 intent found with
    // FLAG_NO_CREATE and resets the flags; with permission, it begins a connect.
    if (client == null) {
      if (!DeviceUtils.isLocationPermissionAccessGranted(context)) {
        Logger.log(TAG, "stopActivityUpdates", "Activity permission denied, cancelling "
            + "pending intent to stop updates.");
        PendingIntent pendingIntent = PendingIntents.create(this.context, UserActivityReceiver.class, 0,
            PendingIntent.FLAG_NO_CREATE, true);
        if (pendingIntent != null) {
          pendingIntent.cancel();
        } else {
          Logger.log(TAG, "stopActivityUpdates", "No pending intent found for "
              + "cancelling updates.");
        }
        startRequested = false;
        this.pendingIntent = null;
        transitionsActive = false;
        return;
      }
      // onConnected will call start again; by then the client is set and transitionsActive is
      // true, so that second call clears startRequested and stops the updates.
      restartPending = true;
      startRequested = true;
      doStartActivityUpdates();
      return;
    }

    // if we have a client, we need to stop it, but we need to have its client or
    // pending intent to do so correctly.
    startRequested = false;

    doStopActivityUpdates();
  }

  /**
   * Request code 1 keeps this intent distinct from the request-code-0 intent used for periodic
   * activity updates.
   */
  private PendingIntent createTransitionIntent() {
    Intent i = new Intent(context, UserActivityReceiver.class);
    return PendingIntents.create(context, i, 1, PendingIntent.FLAG_UPDATE_CURRENT, true);
  }

  /**
   * Does nothing without a client. Updates are removed only while the client is connected, but the
   * client, pendingIntent and transitionsActive are always cleared; startRequested is left
   * unchanged.
   */
  private void doStopActivityUpdates() {
    if (client == null) {
      return;
    }

    DriveSdkUtil.checkCurrentLooper();
    if (client.isConnected()) {
      ResultChecker.check(ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(
          client, getPendingIntent()), "UserActivityManager.removeActivityUpdates");
    }
    client.disconnect();
    client = null;
    pendingIntent = null;
    transitionsActive = false;
    Logger.log("UserActivityManager", "doStopActivityUpdates",
        "Stopped Activity Updates");
  }

  /**
   * Tears down periodic updates even when no active session exists. If needed it builds a bare
   * client and connects it with blockingConnect so removal can run, which blocks the calling
   * thread. Without permission it only cancels any existing request-code-0 intent and resets
   * startRequested, transitionsActive, pendingIntent and client.
   */
  @Override
  public void stop(Context context) {
    if (client == null || !this.transitionsActive) {
      if (!DeviceUtils.isLocationPermissionAccessGranted(this.context)) {
        Logger.log(TAG, "teardownActivityUpdates", "Activity permission denied, cancelling "
            + "pending intent.");
        PendingIntent pendingIntent = PendingIntents.create(this.context, UserActivityReceiver.class, 0,
            PendingIntent.FLAG_NO_CREATE, true);
        if (pendingIntent != null) {
          pendingIntent.cancel();
        } else {
          Logger.log(TAG, "teardownActivityUpdates", "No pending intent found for "
              + "cancelling updates.");
        }
        startRequested = false;
        transitionsActive = false;
        this.pendingIntent = null;
        this.client = null;
        return;
      }
      // A client that exists but is not yet active is reused for the blocking connect instead of
      // being replaced.
      if (client == null) {
        client =
            new GoogleApiClient.Builder(this.context).addApi(ActivityRecognition.API).build();
      }

      Logger.log(TAG, "teardownActivityUpdates", "Blocking connect for Activity Updates");
      // The result of blockingConnect is not checked; doStopActivityUpdates removes updates only
      // if the client reports itself connected afterwards.
      client.blockingConnect();
    }
    doStopActivityUpdates();
  }

  /**
   * Stops the activity updates of the given manager.
   *
   * @param userActivityManager the activity manager to stop
   */
  public static void stopUpdatesFor(UserActivityManager userActivityManager) {
    // Bypasses the flag checks in stop and tears down the current client directly.
    userActivityManager.doStopActivityUpdates();
  }

  /**
   * Starts the activity updates of the given manager if a start was requested.
   *
   * @param userActivityManager to restart the updates on
   */
  public static void startUpdatesIfRequested(UserActivityManager userActivityManager) {
    // Reconnects only while startRequested is set; because a failed connect leaves that flag set,
    // this can rebuild the client after onConnectionFailed.
    if (userActivityManager.startRequested) {
      userActivityManager.doStartActivityUpdates();
    }
  }
}
