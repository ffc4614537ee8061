package com.gallevo.sdk.detection;

import android.os.Build;

/**
 * Stores the message passed to the API consumer on unsupported SDK versions.
 */
public class SdkVersionMessages {

  /**
   * Built once at class load from the running device's API level.
   */
  public static final String UNSUPPORTED_SDK_MESSAGE =
      "Gallevo SDK does not support Android SDK version " + Build.VERSION.SDK_INT + ". " +
          "Only Android versions " + Build.VERSION_CODES.LOLLIPOP + " (LOLLIPOP / 5.0) and above" +
          " are supported.";
}
