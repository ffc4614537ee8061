/*
 * Location permission levels, each with an explicit int code from 0 to 3, exposed through
 * getValue.
 */
package com.gallevo.sdk.detection;

public enum LocationPermission implements ValueCodeable {
  Always(0),
  WhileUsing(1),
  AllowOnce(2),
  Deny(3);

  public final int value;

  private LocationPermission(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
