/*
 * Impact directions, each with a fixed integer code from getValue, from Unknown 0 to Broadside 3.
 */
package com.gallevo.sdk.detection;

public enum ImpactDirection implements ValueCodeable {
  Unknown(0),
  Front(1),
  Rear(2),
  Broadside(3);

  public final int value;

  ImpactDirection(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
