package com.gallevo.sdk.detection

import com.gallevo.sdk.data.Trip
import kotlinx.coroutines.Job

/**
 * An interface for working with trips of different sorts.
 */
interface TripProcessor {
  /**
   * Process the given trip.
   * The result's status is DONE if the work is complete and PENDING otherwise; if it's pending,
   * the work calls resumeContinuation when work has completed.
   * The result may also carry a TransportMode2 for the pending work.
   */
  fun processTrip(trip: Trip, config: TripDetectionSdkConfig?, jobControl: Job): HandlerResult

  /**
   * When status is DONE, resumeContinuation is not expected to be called; workItem may be null
   * either way.
   */
  class HandlerResult(val status: Status, val workItem: TransportMode2?, val resumeContinuation: () -> Unit) {
    enum class Status {
      DONE, PENDING
    }
  }
}
