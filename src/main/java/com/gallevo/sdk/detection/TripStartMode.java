/*
 * How a trip was started, with int codes 0 to 2 exposed through getValue.
 */
package com.gallevo.sdk.detection;

public enum TripStartMode implements ValueCodeable {
  Auto(0),
  Manual(1),
  Teardown(2);

  public final int value;

  private TripStartMode(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
