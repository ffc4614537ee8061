/*
 * Two-member enum mapping AutoOn to code 0 and AutoOff to code 1, returned by getValue.
 */
package com.gallevo.sdk.detection;

public enum AutoState implements ValueCodeable {
  AutoOn(0),
  AutoOff(1);

  public final int value;

  AutoState(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
