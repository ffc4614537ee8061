/*
 * Maps location accuracy states to the fixed integer codes 0 to 2, exposed through ValueCodeable.
 */
package com.gallevo.sdk.detection;

public enum LocationAccuracy implements ValueCodeable {
  On(0),
  Off(1),
  HighAccuracyOff(2);

  public final int value;
  LocationAccuracy(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
