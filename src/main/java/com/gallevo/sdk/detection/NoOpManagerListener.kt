package com.gallevo.sdk.detection

import android.content.Context
import com.gallevo.sdk.manager.TripLifecycle

/**
 * An implementation of [TripLifecycle] that doesn't do anything.
 */
class NoOpManagerListener : TripLifecycle {
  override fun start(context: Context) {}
  override fun stop(context: Context) {}
  /**
   * Always inactive, so nothing treats a trip as in progress.
   */
  override fun isActive(context: Context): Boolean {
    return false
  }
  override fun setStartTimestamp(timestamp: Long) {}
}
