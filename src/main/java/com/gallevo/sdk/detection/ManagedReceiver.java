package com.gallevo.sdk.detection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * A broadcast receiver class that manages its own registration and
 * unregistration.
 */
public abstract class ManagedReceiver extends BroadcastReceiver {
  public abstract void onEvent(Context context, Intent intent);

  /**
   * This flag gates delivery in onReceive. Broadcasts arriving while it is false are dropped even
   * if the receiver is still registered.
   */
  private boolean enabled;

  /**
   * Register the broadcast receiver by intent filter.
   *
   * @param localBroadcaster the broadcast manager to register to.
   * @param filter broadcast intent filter.
   */
  public void register(LocalBroadcaster localBroadcaster, IntentFilter filter) {
    // The flag is set before registering so that no event delivered right after registration is
    // dropped.
    this.enabled = true;
    localBroadcaster.registerReceiver(this, filter);
  }

  /**
   * This method is final so that the enabled check cannot be bypassed. Subclasses handle events in
   * onEvent instead.
   */
  @Override public final void onReceive(Context context, Intent intent) {
    if (enabled) {
      onEvent(context, intent);
    }
  }

  /**
   * Unregister the broadcast receiver registered by register().
   *
   * @param localBroadcaster the broadcast manager to unregister from.
   */
  public void unregister(LocalBroadcaster localBroadcaster) {
    localBroadcaster.unregisterReceiver(this);
    // The flag is cleared after unregistering. Any broadcast already dispatched after this point
    // is ignored.
    this.enabled = false;
  }
}
