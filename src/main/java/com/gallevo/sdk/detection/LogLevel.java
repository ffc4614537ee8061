package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

/**
 * Log levels of the SDK's log configuration (wire values).
 */
public enum LogLevel implements ValueCodeable {
  /**
   * These numbers are wire values. Renumbering one changes how stored and received configurations
   * are read.
   */
  Verbose(0),
  Debug(1),
  Info(2),
  Warn(3),
  Error(4);

  public final int value;

  LogLevel(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /** Returns the constant with this wire value, or null for a value this version does not know. */
  @Nullable
  public static LogLevel fromValue(int value) {
    // Callers must handle null, which is what a value from a newer configuration gives.
    for (LogLevel item : values()) {
      if (item.value == value) {
        return item;
      }
    }
    return null;
  }
}
