/*
 * After the app package is replaced, this fetches the SDK configuration again for the current app
 * version. It then either applies the configuration to the shared GallevoCore or tears the SDK
 * down, and posts a TripManagerCheckTask. As a ResultCallback2, it does all of this inside
 * onResult when its caller invokes it.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;

import com.gallevo.sdk.GallevoOperationCallback;
import com.gallevo.sdk.detection.ResultCallback2;
import com.gallevo.sdk.detection.CallbackDispatcher;
import com.gallevo.sdk.detection.GallevoBaseApi;
import com.gallevo.sdk.detection.GallevoCore;
import com.gallevo.sdk.utilities.AppInfo;
import com.gallevo.sdk.utilities.AuthenticationResult;
import com.gallevo.sdk.utilities.SdkStatus;
import com.gallevo.sdk.utilities.Logger2;

/**
 * Runs the appropriate tasks after apk update
 */
class PackageReplacedJobRunner implements ResultCallback2 {

  private static final String TAG = "PublicAPIUtility";
  public final Context context;

  public PackageReplacedJobRunner(GallevoPackageReplacedReceiver gallevoPackageReplacedReceiver, Context context) {
    this.context = context;
  }

  @Override
  public void onResult(Object r) {

    GallevoCore prefs = GallevoCore.getInstance(this.context);
    String appVersion = AppInfo.getAppVersion(this.context);
    AuthenticationResult result = AuthenticationResult.fetchSdkConfig(this.context, prefs, prefs.getGallevoConfiguration(), appVersion);
    // Only a non-null result whose status is OK is applied; a null result or any other status
    // leads to teardown.
    if (result != null && result.status == SdkStatus.OK) {
      Logger2.debug(TAG, "handleSdkConfigSchemaVersionChange", "Sdk config fetched. Setting auth response");
      prefs.onAuthenticationResult(result);
    } else {
      Logger2.error(TAG, "handleSdkConfigSchemaVersionChange", "Couldn't fetch sdk config. Tearing down the sdk.");
      GallevoBaseApi.teardown(this.context, (GallevoOperationCallback) null);
    }

    // The trip-manager check is posted in both branches, after the config is applied or after
    // teardown.
    CallbackDispatcher.postWithContext(this.context, new TripManagerCheckTask(this));
  }
}
