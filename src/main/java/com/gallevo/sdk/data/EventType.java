package com.gallevo.sdk.data;

/**
 * Represents the type of event that took place
 */
public enum EventType {
  /**
   * The numeric values are stable codes and must stay unchanged when constants are reordered or
   * added.
   */
  TRIP_START(0), ACCIDENT(1), TRIP_END(2), TRIP_ANALYZED(3), BUSINESS_HOURS_CHANGED(4);

  private final int value;

  EventType(int _value) {
    this.value = _value;
  }

  public final int getValue() {
    return this.value;
  }
}
