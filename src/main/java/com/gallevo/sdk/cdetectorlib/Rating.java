/*
 * Rating levels ONE to FIVE with codes 1 to 5, plus NA with code -1; fromValue turns native
 * integers into these constants.
 */
package com.gallevo.sdk.cdetectorlib;

public enum Rating
{
  NA(-1),
  ONE(1),
  TWO(2),
  THREE(3),
  FOUR(4),
  FIVE(5);

  private final int value;

  Rating(int value) {
    this.value = value;
  }
  public static Rating fromValue(int value) {
  Rating[] constants = Rating.class.getEnumConstants();
  // For 2, constants[2] is TWO with value 2, so it returns here. For -1 the index check fails and
  // the loop finds NA. For 0, constants[0] is NA with value -1, the loop finds nothing and the
  // method throws.
  if (value < constants.length && value >= 0 && constants[value].value == value) {
    // fast path when the value equals the ordinal
    return constants[value];
  }
  for (Rating constant : constants) {
    if (constant.value == value) {
      return constant;
    }
  }
  throw new IllegalArgumentException("No enum " + Rating.class + " with value " + value);
  }

}
