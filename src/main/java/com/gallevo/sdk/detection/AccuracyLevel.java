/*
 * Lists three accuracy levels, each with a fixed integer code that getValue returns.
 */
package com.gallevo.sdk.detection;

public enum AccuracyLevel implements ValueCodeable {

  Unknown(0),
  Low(1),
  High(2);

  public final int value;
  AccuracyLevel(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
