/*
 * Periodic check that re-authenticates the SDK and decides whether it may keep running.
 * checkApplication returns FAILURE only when the passed job is already cancelled; otherwise it
 * authenticates and returns SUCCESS whatever the outcome. An invalid key starts or continues a
 * failure window stored in GallevoCore, and a deprovisioned user causes immediate teardown. Other
 * errors are only logged, while a valid result may tear down for motorcycles or else refreshes
 * core state and the health job schedule.
 */
package com.gallevo.sdk.manager;

import android.content.Context;

import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoVehicleType;
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.detection.SdkConfig;
import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.services.PreferentialJobScheduler;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.utilities.AppInfo;
import com.gallevo.sdk.utilities.AuthenticationResult;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.LogLevel2;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.SdkStatus;

import kotlinx.coroutines.Job;

public class KillSwitchPoller {
  private Context context;

  public KillSwitchPoller(Context context) {
    this.context = context;
  }

  public GallevoWorker.JobResult checkApplication(Job killSwitchPollerTask) {
    Logger2.log("KillSwitchPoller", "checkApplication", "killSwitchPollerTask running");
    GallevoCore prefStore = GallevoCore.getInstance(context);
    GallevoConfiguration config = prefStore.getGallevoConfiguration();
    final String appIdentifier = AppInfo.getAppIdentifier(context);
    GallevoWorker.JobResult result;
    if (killSwitchPollerTask.isCancelled()) {
      result = GallevoWorker.JobResult.FAILURE;
    } else {
      AuthenticationResult authResult = DriveSdkUtil.authenticateSdk(context, config, appIdentifier);
      if (authResult.status == SdkStatus.INVALID_SDK_KEY) {
        // -1 means no failure is recorded. The first invalid-key result stores the current time,
        // and only a later one can trigger teardown.
        long firstFailure = prefStore.getFirstAuthenticationFailureTimestamp();
        if (firstFailure == -1) {
          prefStore.setFirstAuthenticationFailureTimestamp(Clock.now());
        } else {
          // Tear down after 20 hours of consecutive failures
          if (Clock.now() - firstFailure > 20 * 60 * 60 * 1000) {
            Logger2.log("KillSwitchPoller", "checkApplication", "Tearing down SDK because of consecutive unauthorized attempt.");
            GallevoImpl.teardown(context, null);
          }
        }
      } else if (authResult.status == SdkStatus.USER_DEPROVISIONED) {
        Logger2.log("KillSwitchPoller", "checkApplication", "Tearing down SDK because the user is deprovisioned.");
        GallevoImpl.teardown(context, null);
      } else if (authResult.status != SdkStatus.OK) {
        Logger2.log("KillSwitchPoller", "checkApplication", authResult.status + " error checking application validity");
      } else {
        SdkConfig remoteConfig = SdkConfigHelpers.parseSdkConfig(authResult.sdkConfig);
        // Teardown here needs both the secondary feature switched off in the server config and a
        // motorcycle vehicle type in the local driver attributes.
        if (!SdkConfigHelpers.isSecondaryFeatureEnabled(remoteConfig)
          && config.getDriverAttributes().getVehicleType() == GallevoVehicleType.MOTORCYCLE) {
          Logger2.log("KillSwitchPoller", "checkApplication", "Tearing down SDK because the motorcycle feature is disabled");
          GallevoImpl.teardown(context, null);
        } else {
          Logger2.log("KillSwitchPoller", "checkApplication", "Application is still valid.");
          prefStore.setFirstAuthenticationFailureTimestamp(-1);
          // The current config is read before onAuthenticationResult runs, so the interval
          // comparison below uses what GallevoCore held before that call.
          SdkConfig currentConfig = GallevoCore.getInstance(context).getSdkConfig();
          SdkConfig updatedConfig = SdkConfigHelpers.parseSdkConfig(authResult.sdkConfig);
          DriveSdkUtil.dispatchDetectorEvents();
          GallevoCore.getInstance(context).onAuthenticationResult(authResult);

          // Clears the sink on every LogLevel2 value.
          for (LogLevel2 level : LogLevel2.values()) {
            level.setSink(null);
          }

          // A null interval means no health job. Present to absent cancels the job, and absent to
          // present schedules it. Both present but different, say 300 to 600, reschedules, and
          // equal or both absent leaves the job alone.
          Integer oldIntervalSeconds = SdkConfigHelpers.getIntervalSeconds(currentConfig);
          Integer newIntervalSeconds = SdkConfigHelpers.getIntervalSeconds(updatedConfig);
          PreferentialJobScheduler jobScheduler = PreferentialJobScheduler.getInstance(context);
          if (oldIntervalSeconds != null) {
            if (newIntervalSeconds == null) {
              jobScheduler.cancelJob(PreferentialJobScheduler.JobType.SDK_HEALTH);
            } else {
              // equals compares the boxed values; == on Integer would compare references and could
              // report a change for equal intervals.
              if (!oldIntervalSeconds.equals(newIntervalSeconds)) {
                jobScheduler.scheduleJob(PreferentialJobScheduler.JobType.SDK_HEALTH, null, false);
              }
            }
          } else {
            if (newIntervalSeconds != null) {
              jobScheduler.scheduleJob(PreferentialJobScheduler.JobType.SDK_HEALTH, null, false);
            }
          }

        }
      }
      result = GallevoWorker.JobResult.SUCCESS;
    }
    return result;
  }
}
