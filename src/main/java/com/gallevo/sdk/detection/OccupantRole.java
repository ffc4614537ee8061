/*
 * Maps each occupant role to a fixed integer code, Invalid as -1, returned by getValue.
 */
package com.gallevo.sdk.detection;

public enum OccupantRole implements ValueCodeable {
  Invalid(-1),
  Driver(0),
  Passenger(1);

  public final int value;

  @Override
  public int getValue() {
    return value;
  }

  OccupantRole(int value) {
    this.value = value;
  }
}
