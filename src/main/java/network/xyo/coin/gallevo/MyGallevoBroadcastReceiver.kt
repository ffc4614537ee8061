/*
 * Receives Gallevo SDK callbacks and logs each one through info. Only a settings-config change
 * leads to further work, by asking GallevoManager to check settings again; accident and drive
 * events are logged and nothing more.
 */
package network.xyo.coin.gallevo

import android.content.Context

import com.gallevo.sdk.AccidentInfo
import com.gallevo.sdk.AnalyzedDriveInfo
import com.gallevo.sdk.DriveResumeInfo
import com.gallevo.sdk.DriveStartInfo
import com.gallevo.sdk.EstimatedDriveInfo
import com.gallevo.sdk.GallevoBroadcastReceiver

import network.xyo.coin.util.info

/**
 * Every handler only puts its nullable Context and info arguments into the log text, so a null
 * argument is logged as null and does not fail.
 */
class MyGallevoBroadcastReceiver : GallevoBroadcastReceiver() {
  override fun onGallevoSettingsConfigChanged(context: Context?, errorsFound: Boolean, warningsFound: Boolean) {
    info("gallevo onGallevoSettingsConfigChanged errorsFound: $errorsFound warningsFound: $warningsFound")
    // Any change to the settings config is handed to GallevoManager to check again, whether or
    // not errors or warnings were found.
    GallevoManager.checkSettings()
  }

  override fun onAccident(context: Context?, accidentInfo: AccidentInfo?) {
    info("gallevo onAccident accidentInfo: $accidentInfo")
  }

  override fun onDriveAnalyzed(context: Context?, analyzedDriveInfo: AnalyzedDriveInfo?) {
    info("gallevo onDriveAnalyzed analyzedDriveInfo: $analyzedDriveInfo")
  }

  override fun onDriveEnd(context: Context?, estimatedDriveInfo: EstimatedDriveInfo?) {
    info("gallevo onDriveEnd estimatedDriveInfo: $estimatedDriveInfo")
  }

  override fun onDriveResume(context: Context?, resumeInfo: DriveResumeInfo?) {
    info("gallevo onDriveResume resumeInfo: $resumeInfo")
  }

  override fun onDriveStart(context: Context?, startInfo: DriveStartInfo?) {
    info("gallevo onDriveStart startInfo: $startInfo")
  }
}
