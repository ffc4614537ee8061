package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PhoneScreenTap;

/**
 * Base class for components that receive a trip's time, motion, GPS, high-frequency GPS and
 * screen-tap updates. Subclasses must handle time, motion and GPS, while high-frequency GPS and
 * screen taps default to doing nothing. onEvent stores an event in the shared DataStore and marks
 * it dirty. Only timestamp is final; store, enabled and tag can be reassigned by any caller.
 */
public abstract class TripEventListener {
  public final long timestamp;
  public DataStore store;
  public boolean enabled;
  public String tag;

  public TripEventListener(DataStore store, long timestamp, boolean enabled, String tag) {
    this.store = store;
    this.timestamp = timestamp;
    this.enabled = enabled;
    this.tag = tag;
  }

  public void onEvent(Event event) {
    // The event is added first and the store is then marked dirty, so the flag is set only after
    // the new event is in the store.
    store.add(event);
    store.markDirty(true);
  }

  public TripEventListener(DataStore store, long timestamp, boolean enabled) {
    // The tag defaults to an empty string.
    this(store, timestamp, enabled, "");
  }

  public abstract void onTime(long timestamp);

  public abstract void onMotion(Motion motion);

  public void onHighFreqGps(HighFreqGps highFreqGps) {
    // no-op
  }

  public abstract void onGps(GPS gps);

  /**
   * Override this method to be notified of phone screen taps.
   */
  public void onPhoneScreenTap(PhoneScreenTap phoneScreenTap) {
    // no-op
  }
}
