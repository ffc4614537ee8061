package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

/**
 * Client platform written into each uploaded DataRecord.
 */
public enum ClientType implements ValueCodeable {
  /**
   * The numbers are written into uploaded records, so keep them fixed when renaming or reordering
   * constants; fromValue matches on them.
   */
  ios(1),
  android(2);

  public final int value;

  ClientType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /** Returns the constant with this wire value, or null for a value this version does not know. */
  @Nullable
  public static ClientType fromValue(int value) {
    for (ClientType item : values()) {
      if (item.value == value) {
        return item;
      }
    }
    return null;
  }
}
