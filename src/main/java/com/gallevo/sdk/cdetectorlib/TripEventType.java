package com.gallevo.sdk.cdetectorlib;

/**
 * Type of trip events.
 */
public enum TripEventType {
  /**
   * Unknown event type.
   */
  Unknown,

  /**
   * Fast acceleration.
   */
  AggressiveAcceleration,

  /**
   * Device in mount.
   */
  DeviceInMount,

  /**
   * Abnormal deceleration.
   */
  HardBrake,

  /**
   * Speed exceeds the speed limit.
   */
  OverSpeeding,

  /**
   * Phone Use.
   */
  PhoneUse,

  /**
   * Collision.
   */
  Collision,

  /**
   * Near Collision.
   */
  NearCollision,

  /**
   * Abnormal turn.
   */
  HardTurn,

  /**
   * Phone tap.
   */
  PhoneTap,

  /**
   * Stop sign violation.
   */
  StopSignViolation,

  /**
   * Hands free phone call.
   */
  HandsFreePhoneCall,

  /**
   * Passive Distraction.
   */
  PassiveDistraction;

  /**
   * Value of this constant as used by the native library.
   */
  private final int value = TripEventType.IdCounter.next();

  /**
   * Code sent to native code. It comes from the counter, so Unknown is 0 and PassiveDistraction is
   * 12.
   */
  public final int getValue() {
    return value;
  }

  /**
   * Codes 0 to 12 hit the fast path. Any other code throws IllegalArgumentException.
   */
  public static TripEventType fromValue(int value) {
    TripEventType[] constants = TripEventType.class.getEnumConstants();
    if (value < constants.length && value >= 0 && constants[value].value == value) {
      // fast path when the value equals the ordinal
      return constants[value];
    }
    for (TripEventType constant : constants) {
      if (constant.value == value) {
        return constant;
      }
    }
    throw new IllegalArgumentException("No enum " + TripEventType.class + " with value " + value);
  }

  /**
   * Helper class for creating enum constants.
   */
  public static class IdCounter {
    /**
     * Codes follow declaration order. Appending a constant is safe, but inserting one shifts the
     * codes of every constant after it.
     */
    private static int counter = 0;

    public static int next() {
      return counter++;
    }
  }
}
