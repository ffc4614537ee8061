package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

/**
 * Trip start sources the configuration enables on Android (wire values).
 */
public enum ActivityType implements ValueCodeable {
  /**
   * These are wire values: keep each constant's number when reordering or adding constants, since
   * fromValue matches on the number, not the position.
   */
  Default(0),
  FallbackNoPowerLocation(1),
  // The signal streams ResetConnectionsTask watches and re-establishes.
  RECOGNIZED_ACTIVITY(2),
  STATIC_LOCATION_UPDATES(3),
  GEOFENCE_ACTIVITY(4),
  CLOCKED_ACTIVITY_RECOGNITION(5);

  public final int value;

  ActivityType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /** Returns the constant with this wire value, or null for a value this version does not know. */
  @Nullable
  public static ActivityType fromValue(int value) {
    for (ActivityType item : values()) {
      if (item.value == value) {
        return item;
      }
    }
    return null;
  }
}
