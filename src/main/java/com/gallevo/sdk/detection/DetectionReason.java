/*
 * Plain enum of reason names with no fields or methods; only names and declaration order
 * distinguish them.
 */
package com.gallevo.sdk.detection;

public enum DetectionReason {
  TIMEOUT,

  LOW_CONFIDENCE_POINT,

  NOT_VALID,

  WALKING,

  LOW_DISPLACEMENT,

  NO_SPEED_POINT_GR_MIN_SPEED_THRESHOLD,

  AUTO_DETECTION_OFF,

  AUTO_DRIVE_STARTS,

  MANUAL_DRIVE_STARTS,

  PAUSE,

  TEARDOWN,

  WALKING_ACTIVITY;
}
