package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

/**
 * Trip start detection mode of the configuration (wire values).
 */
public enum TripStartDetectionMode implements ValueCodeable {
  /**
   * Each new constant needs its own wire value. fromValue returns the first match and null for any
   * value not listed.
   */
  Default(0);

  public final int value;

  TripStartDetectionMode(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /** Returns the constant with this wire value, or null for a value this version does not know. */
  @Nullable
  public static TripStartDetectionMode fromValue(int value) {
    for (TripStartDetectionMode item : values()) {
      if (item.value == value) {
        return item;
      }
    }
    return null;
  }
}
