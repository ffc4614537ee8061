/*
 * Three-level setting, Never, SpecialCase or Always, coded 0, 1 and 2 through getValue.
 */
package com.gallevo.sdk.detection;

public enum ThreeStateSetting implements ValueCodeable{
  Never(0),
  SpecialCase(1),
  Always(2);

  public final int value;

  ThreeStateSetting(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
