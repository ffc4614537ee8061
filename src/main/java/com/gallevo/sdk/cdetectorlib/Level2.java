/*
 * Three-level indicator with explicit codes: fromValue maps 0, 1 and 2 back to NOT_AVAILABLE, LOW
 * and HIGH, and any other value throws IllegalArgumentException.
 */
package com.gallevo.sdk.cdetectorlib;

public enum Level2
{
  NOT_AVAILABLE(0),
  LOW(1),
  HIGH(2);

  private final int value;

  Level2(int value) {
    this.value = value;
  }


  public final int getValue() { 
    return value; 
  } 

  public static Level2 fromValue(int value) {
  Level2[] constants = Level2.class.getEnumConstants();
  // Because each code equals its ordinal, every valid input returns here; the loop below only runs
  // for inputs that then fail.
  if (value < constants.length && value >= 0 && constants[value].value == value) {
    // fast path when the value equals the ordinal
    return constants[value];
  }
  for (Level2 constant : constants) {
    if (constant.value == value) {
      return constant;
    }
  }
  throw new IllegalArgumentException("No enum " + Level2.class + " with value " + value);
  }

}
