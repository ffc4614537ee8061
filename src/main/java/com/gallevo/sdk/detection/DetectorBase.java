/*
 * Declares an empty abstract class with no members of its own.
 */
package com.gallevo.sdk.detection;

public abstract class DetectorBase {
}
