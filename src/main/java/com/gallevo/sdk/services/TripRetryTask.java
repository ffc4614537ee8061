/*
 * Repeatedly runs a 30-second beacon scan for one device UUID, with a doubling backoff, until
 * cancelled. schedule sets the flag and posts the task. run starts a scan, posts a stop for 30
 * seconds later and then reposts itself. cancel clears the flag and stops scanning, which makes
 * the next run return early.
 */
package com.gallevo.sdk.services;

import android.content.Context;

import com.gallevo.sdk.detection.BeaconScanCoordinator;
import com.gallevo.sdk.detection.CallbackDispatcher;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class TripRetryTask implements Runnable {
  private long retryDelayMinutes = 1;

  private final Context context;
  private final UUID deviceUuid;
  private boolean scheduled;

  public TripRetryTask(Context context, UUID deviceUuid) {
    this.context = context;
    this.deviceUuid = deviceUuid;
  }

  public void schedule() {
    scheduled = true;
    CallbackDispatcher.postWithContext(this.context, this);
  }

  public void cancel() {
    if (scheduled) {
      scheduled = false;
      BeaconScanCoordinator.stopScan(context);
    }
  }

  @Override
  public void run() {
    if (!scheduled) {
      return;
    }
    BeaconScanCoordinator.startScan(context, deviceUuid, -1, -1);
    // run for 30 seconds
    CallbackDispatcher.postWithContextDelayed(context, new Runnable() {
      @Override
      public void run() {
        BeaconScanCoordinator.stopScan(context);
      }
    }, TimeUnit.SECONDS.toMillis(30));
    // The delay doubles before each wait and is capped at 60 minutes: 2, 4, 8, 16, 32, 60, 60 and
    // so on. Adding 30 seconds makes the next scan start after the current scan's stop.
    retryDelayMinutes = Math.min(retryDelayMinutes * 2, 60);
    long timetoWait = TimeUnit.MINUTES.toMillis(retryDelayMinutes) + TimeUnit.SECONDS.toMillis(30);
    CallbackDispatcher.postWithContextDelayed(context, this, timetoWait);
  }
}
