package com.gallevo.sdk.detection

import androidx.annotation.AnyThread
import com.gallevo.sdk.GallevoBeaconScanCallback
import com.gallevo.sdk.GallevoScannedBeaconInfo
import com.gallevo.sdk.GallevoVehicleTaggingOperationResult
import com.gallevo.sdk.utilities.DriveSdkUtil

/**
 * This class wraps [GallevoBeaconScanCallback] to forward
 * the callback notification to the main thread
 *
 * The implementation can then have the freedom to access
 * its stack on the thread it was constructed without any
 * need for synchronization
 */
class MainThreadBeaconScanCallback(val callback: GallevoBeaconScanCallback?) : GallevoBeaconScanCallback {
  private val handler = DriveSdkUtil.createMainHandler()
  @AnyThread
  override fun onComplete(result: GallevoVehicleTaggingOperationResult,
                          beacons: List<GallevoScannedBeaconInfo>?) {
    // A null callback means the result is dropped and nothing is posted to the main thread.
    if (callback == null) { // Short-circuit this so that we don't need to even allocate the
      // runnable.
      return
    }
    // Posting delivers the result asynchronously on the main looper, even when onComplete is
    // already called from the main thread.
    handler.post(object : Runnable {
      override fun run() {
        callback.onComplete(result, beacons)
      }
    })
  }
}
