package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

/**
 * Trip start sources the configuration enables on Android (wire values).
 */
public enum ActivityType implements ValueCodeable {
  Default(0),
  FallbackNoPowerLocation(1);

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
