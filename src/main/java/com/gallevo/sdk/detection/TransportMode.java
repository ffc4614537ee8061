/*
 * Transport categories with fixed integer codes from getValue: 0 to 7 for specific modes, 98 for
 * NotCar, 99 for Other.
 */
package com.gallevo.sdk.detection;

public enum TransportMode implements ValueCodeable {
  Car(0),

  Train(1),

  Bus(2),

  Bicycle(3),

  Motorcycle(4),

  OnFoot(5),

  Transit(6),

  Flight(7),

  NotCar(98),

  Other(99);
  public final int value;

  private TransportMode(final int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

}
