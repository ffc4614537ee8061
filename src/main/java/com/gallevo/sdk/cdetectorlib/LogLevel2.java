package com.gallevo.sdk.cdetectorlib;

public enum LogLevel2
{
  /**
   * Codes run 0 to 3 in declaration order. There is no fromValue, so values only go from Java to
   * native.
   */
  LOGLEVEL_DEBUG,
  LOGLEVEL_INFO,
  LOGLEVEL_WARN,
  LOGLEVEL_ERROR;

  /**
   * Value of this constant as used by the native library.
   */
  private final int value = LogLevel2.IdCounter.next();

  public final int getValue() { 
    return value; 
  } 

  /**
   * Helper class for creating enum constants.
   */
  public static class IdCounter {
    /**
     * Assigns codes in declaration order, starting at 0.
     */
    private static int counter = 0;

    public static int next() {
      return counter++;
    }
  }
}
