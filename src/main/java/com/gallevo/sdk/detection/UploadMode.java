/*
 * Upload modes with fixed integer codes 0 through 3, returned by getValue.
 */
package com.gallevo.sdk.detection;

public enum UploadMode implements ValueCodeable{
  Off(0),
  OnlyUploadFeatures(1),
  Server(2),
  Client(3);

  public final int value;

  UploadMode(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
