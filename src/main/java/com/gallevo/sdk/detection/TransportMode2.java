/*
 * Lists transport modes, each tied to a fixed integer code from -1 to 8 that getValue returns and
 * fromValue maps back.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

public enum TransportMode2 implements ValueCodeable {
  Invalid(-1),
  Drive(0),
  Driver(1),
  Passenger(2),
  Bicycle(3),
  Transit(4),
  HighSpeedVehicle(5),
  Motorcycle(6),
  Bus(7),
  OffRoad(8);

  public final int value;

  private TransportMode2(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  @Nullable
  public static TransportMode2 fromValue(int value) {
    // Inverse of the constructor codes; any other code, such as 9 or -2, returns null, so callers
    // must handle that.
    switch (value) {
      case -1: return Invalid;
      case 0: return Drive;
      case 1: return Driver;
      case 2: return Passenger;
      case 3: return Bicycle;
      case 4: return Transit;
      case 5: return HighSpeedVehicle;
      case 6: return Motorcycle;
      case 7: return Bus;
      case 8: return OffRoad;
      default: return null;
    }
  }
}
