/*
 * Numeric codes for event record types. A static block fills a reverse lookup from code to
 * constant once, at class load.
 */
package com.gallevo.sdk.detection;

import android.util.SparseArray;

import androidx.annotation.Nullable;

public enum EventType implements ValueCodeable {
  Trip(1),
  Event(2),
  Battery(3),
  Motion(4),
  GPS(5),
  GeoFence(6),
  Driver(7),
  ClientSnapshot(8),
  RecognizedActivity(9),
  ClientApplicationSettings(10),
  AccidentMotion(11),
  RawAccelerometer(12),
  RawGravity(13),
  AccidentRawAccelerometer(14),
  AccidentRawGravity(15),
  SdkLog(16),
  TripSummary(17),
  AccidentSummary(18),
  SpeedBand(19),
  SdkMetric(20),
  TripFeedback(21),
  EventFeedback(22),
  SpeedLimitQueryPoint(23),
  Fare(24),
  TripTrailPoint(25),
  InsurancePeriodEvent(26),
  PhoneScreenTap(27),
  /**
   * Codes jump from 27 to 31, so fromValue returns null for 28 through 30.
   */
  CPUData(31),
  Barometer(32),
  ProcessedDebugData(33),
  SdkHealth(34),
  PauseTrackingInfo(35),
  DistractedDrivingPhoneState(36);

  /**
   * Keyed by code; if two constants shared a code, the one declared later would overwrite the
   * earlier in this map.
   */
  private static final SparseArray<EventType> mValues = new SparseArray<>();

  static {
    for (EventType type : EventType.values()) {
      mValues.put(type.getValue(), type);
    }
  }

  public final int value;

  EventType(int value) {
    this.value = value;
  }

  @Nullable
  public static EventType fromValue(int value) {
    // Returns null for any code no constant declares.
    return mValues.get(value);
  }

  @Override
  public int getValue() {
    return value;
  }
}
