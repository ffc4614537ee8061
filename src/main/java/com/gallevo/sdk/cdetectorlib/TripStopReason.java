package com.gallevo.sdk.cdetectorlib;

public enum TripStopReason
{
  /**
   * UNKNOWN is 0 and OTHER is 4. The value is sent to native code via getValue in
   * CTripProcessor.endTrip.
   */
  UNKNOWN,
  MANUAL,
  WALKING,
  TIMEOUT,
  OTHER;

  /**
   * Value of this constant as used by the native library.
   */
  private final int value = TripStopReason.IdCounter.next();

  public final int getValue() { 
    return value; 
  } 

  /**
   * Helper class for creating enum constants.
   */
  public static class IdCounter {
    /**
     * Declaration order fixes the codes that endTrip sends.
     */
    private static int counter = 0;

    public static int next() {
      return counter++;
    }
  }
}
