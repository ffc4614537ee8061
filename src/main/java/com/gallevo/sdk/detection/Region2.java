/*
 * Data regions, each with an explicit int code returned by getValue.
 */
package com.gallevo.sdk.detection;

public enum Region2 implements ValueCodeable {
  US(0),
  EU(1);

  public final int value;

  private Region2(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
