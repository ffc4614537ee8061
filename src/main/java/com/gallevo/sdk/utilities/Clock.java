package com.gallevo.sdk.utilities;

import android.os.SystemClock;

import java.util.Objects;

/**
 * Util class to get the current system time in ms. 
 */
public class Clock {
  /**
   * Source of clock time.
   */
  public interface ClockSource {
  }

  /**
   * Default clock source that uses elapsed realtime.
   */
  public static class SystemClockSource implements ClockSource {
    /**
     * The bases are captured once when the class loads; now() then moves with elapsed realtime, so
     * later wall clock changes are not followed.
     */
    private final static long wallClockBase;
    private final static long elapsedBase;
    static {
      wallClockBase = System.currentTimeMillis();
      elapsedBase = SystemClock.elapsedRealtime();
    }

    private SystemClockSource() {}

    public long now() {
      return SystemClock.elapsedRealtime() - elapsedBase + wallClockBase;
    }

    /**
     * Converts an elapsed realtime timestamp to wall clock time.
     */
    public long toWallClock(long timestamp) {
      return timestamp - elapsedBase + wallClockBase;
    }
  }

  /**
   * Currently uses a base system clock source.
   */
  private static ClockSource source = new SystemClockSource();

  /** Returns the current time in milliseconds. */
  public static long now() {
    // The cast assumes the source is always a SystemClockSource.
    return ((SystemClockSource)source).now();
  }

  public static void resetClock(long newBase) {
    // newBase is ignored; the only effect is a check that the source is not null.
    Objects.requireNonNull((SystemClockSource) source);
  }

  /**
   * Converts time elapsed since boot to wall clock time.
   */
  public static long toWallClock(long timeSinceBoot){
    return ((SystemClockSource)source).toWallClock(timeSinceBoot);
  }

}
