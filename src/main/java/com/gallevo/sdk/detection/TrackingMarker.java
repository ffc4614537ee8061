/*
 * Declares an empty public interface that adds no methods to the types that implement it.
 */
package com.gallevo.sdk.detection;

public interface TrackingMarker {
}
