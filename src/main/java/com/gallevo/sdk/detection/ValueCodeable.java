/*
 * Declares one method, getValue, which returns an int for the implementing type.
 */
package com.gallevo.sdk.detection;

public interface ValueCodeable {
  int getValue();
}
