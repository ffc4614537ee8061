package com.gallevo.sdk.cdetectorlib;

public enum TripStartReason
{
  /**
   * Codes: UNKNOWN 0, MANUAL 1, AUTO 2. They are sent to native code by CTripProcessor.startTrip.
   */
  UNKNOWN,
  MANUAL,
  AUTO;

  /**
   * Value of this constant as used by the native library.
   */
  private final int value = TripStartReason.IdCounter.next();

  public final int getValue() { 
    return value; 
  } 

  /**
   * Helper class for creating enum constants.
   */
  public static class IdCounter {
    /**
     * Declaration order fixes the codes that startTrip sends.
     */
    private static int counter = 0;

    public static int next() {
      return counter++;
    }
  }
}
