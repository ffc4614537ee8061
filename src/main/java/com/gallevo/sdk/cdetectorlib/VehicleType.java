/*
 * Vehicle categories whose integer codes come from a counter called once per constant in
 * declaration order, giving Unknown 0, Car 1 and Motorcycle 2; fromValue maps those codes back.
 */
package com.gallevo.sdk.cdetectorlib;

/**
 * Vehicle type.
 */
public enum VehicleType {
  Unknown,

  Car,

  Motorcycle;

  /**
   * Assigned while the enum initializes, so inserting or reordering constants shifts every later
   * code exchanged with native code.
   */
  private final int value = VehicleType.IdCounter.next();

  public final int getValue() {
    return value;
  }

  public static VehicleType fromValue(int value) {
    VehicleType[] constants = VehicleType.class.getEnumConstants();
    if (value < constants.length && value >= 0 && constants[value].value == value) {
      // fast path when the value equals the ordinal
      return constants[value];
    }
    for (VehicleType constant : constants) {
      if (constant.value == value) {
        return constant;
      }
    }
    throw new IllegalArgumentException("No enum " + VehicleType.class + " with value " + value);
  }

  /**
   * Helper class for creating enum constants.
   */
  public static class IdCounter {
    private static int counter = 0;

    /**
     * Returns the current count and then increments it; each constant's initializer calls it
     * exactly once.
     */
    public static int next() {
      return counter++;
    }
  }
}
