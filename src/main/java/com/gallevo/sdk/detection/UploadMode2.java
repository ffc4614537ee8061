/*
 * Upload modes, each with an explicit int code from 0 to 3, returned by getValue.
 */
package com.gallevo.sdk.detection;

public enum UploadMode2 implements ValueCodeable {
  NoUpload(0),
  Accident(1),
  HighSeverityNearAccident(2),
  All(3);

  public final int value;

  private UploadMode2(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
