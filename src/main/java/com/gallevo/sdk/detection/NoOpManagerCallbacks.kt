/*
 * Implements DriveDetectionController with empty start and stop methods and reports unsupported,
 * disabled and not running for every context, so callers treat drive detection as off.
 */
package com.gallevo.sdk.detection

import android.content.Context
import com.gallevo.sdk.manager.DriveDetectionController

/**
 * An implementation of [DriveDetectionController] that does not do anything.
 */
class NoOpManagerCallbacks : DriveDetectionController {
  override fun start(context: Context) {}
  override fun isSupported(context: Context): Boolean {
    return false
  }
  override fun isEnabled(context: Context): Boolean {
    return false
  }
  override fun isRunning(context: Context): Boolean {
    return false
  }
  override fun stop(context: Context) {}
}
