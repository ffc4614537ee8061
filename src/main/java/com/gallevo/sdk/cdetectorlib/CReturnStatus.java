package com.gallevo.sdk.cdetectorlib;

/**
 * Status of a native population evaluation.
 */
public enum CReturnStatus {
  kReturnSuccess(0),
  kReturnClientError(1),
  kReturnServerError(2);

  /**
   * Numeric code from native code; fromValue maps it back to a constant.
   */
  private final int value;

  CReturnStatus(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * Throws IllegalArgumentException for any code other than 0, 1 or 2.
   */
  public static CReturnStatus fromValue(int value) {
    for (CReturnStatus constant : values()) {
      if (constant.value == value) {
        return constant;
      }
    }
    throw new IllegalArgumentException("No enum CReturnStatus with value " + value);
  }
}
