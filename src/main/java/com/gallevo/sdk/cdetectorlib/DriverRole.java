package com.gallevo.sdk.cdetectorlib;

public enum DriverRole
{
  /**
   * UNKNOWN takes code 0. DRIVER is 1 and PASSENGER is 2.
   */
  UNKNOWN,
  DRIVER,
  PASSENGER;

  /**
   * Value of this constant as used by the native library.
   */
  private final int value = DriverRole.IdCounter.next();

  /**
   * Maps a native code back to a role. Any code outside 0 to 2 throws IllegalArgumentException.
   */
  public static DriverRole fromValue(int value) {
  DriverRole[] constants = DriverRole.class.getEnumConstants();
  if (value < constants.length && value >= 0 && constants[value].value == value) {
    // fast path when the value equals the ordinal
    return constants[value];
  }
  for (DriverRole constant : constants) {
    if (constant.value == value) {
      return constant;
    }
  }
  throw new IllegalArgumentException("No enum " + DriverRole.class + " with value " + value);
  }

  /**
   * Helper class for creating enum constants.
   */
  public static class IdCounter {
    /**
     * Assigns codes in declaration order. Reordering the constants changes the native mapping.
     */
    private static int counter = 0;

    public static int next() {
      return counter++;
    }
  }
}
