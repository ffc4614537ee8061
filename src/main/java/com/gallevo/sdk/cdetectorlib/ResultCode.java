package com.gallevo.sdk.cdetectorlib;

public enum ResultCode
{
  /**
   * Code 0. The codes come from the counter in declaration order.
   */
  OK,
  ERROR;

  /**
   * Value of this constant as used by the native library.
   */
  private final int value = ResultCode.IdCounter.next();

  /**
   * Codes 0 and 1 take the fast path. Any other code throws IllegalArgumentException.
   */
  public static ResultCode fromValue(int value) {
  ResultCode[] constants = ResultCode.class.getEnumConstants();
  if (value < constants.length && value >= 0 && constants[value].value == value) {
    // fast path when the value equals the ordinal
    return constants[value];
  }
  for (ResultCode constant : constants) {
    if (constant.value == value) {
      return constant;
    }
  }
  throw new IllegalArgumentException("No enum " + ResultCode.class + " with value " + value);
  }

  /**
   * Helper class for creating enum constants.
   */
  public static class IdCounter {
    /**
     * Counts up during enum initialization, so OK is 0 and ERROR is 1.
     */
    private static int counter = 0;

    public static int next() {
      return counter++;
    }
  }
}
