/*
 * Enum of mount states, each with a fixed integer code that getValue returns.
 */
package com.gallevo.sdk.detection;

public enum MountType implements ValueCodeable {
  Unknown(0),

  Mount(1),
  ;

  public final int value;

  MountType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
