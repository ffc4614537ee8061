package com.gallevo.sdk.cdetectorlib;

/**
 * Verdict of the native driver/passenger evaluation.
 */
public enum CTripVerdict {
  kTripVerdictUnknown(0),
  kTripVerdictCar(1),
  kTripVerdictPassenger(2),
  kTripVerdictDriver(3);

  private final int value;

  CTripVerdict(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * Maps a native code from 0 to 3 to a verdict, for example 3 to kTripVerdictDriver. Any other
   * code throws IllegalArgumentException.
   */
  public static CTripVerdict fromValue(int value) {
    for (CTripVerdict constant : values()) {
      if (constant.value == value) {
        return constant;
      }
    }
    throw new IllegalArgumentException("No enum CTripVerdict with value " + value);
  }
}
