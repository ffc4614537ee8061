package com.gallevo.sdk.detection;

/** An enumeration of the various states of a drive. */

public enum  DriveState {

  /**
   * Values of this enum are written to a parcel by name, so renaming one breaks reading previously
   * written data.
   */
  START,

  PARTIAL_TRIP,

  MAYBE_IN_DRIVE,

  HIGH_POWER_READY_FOR_DRIVE,

  IN_DRIVE,

  DRIVE_ENDING,

  DRIVE_ENDING_BY_WALKING,

  MANUAL_DRIVE,

  END,

  END_ON_PAUSE,

  TEARDOWN;
}
