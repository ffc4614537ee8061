package com.gallevo.sdk.detection

import com.gallevo.sdk.data.GPS
import com.gallevo.sdk.data.Motion
import com.gallevo.sdk.data.PhoneScreenTap
import java.util.ArrayDeque

/**
 * This trip event processor merges tap, motion and gps streams into a single
 * stream ordered by timestamp.
 * Points with the same timestamp come out in the order : GPS, TAP, MOTION.
 */
abstract class SensorStreamMerger(dataStore: DataStore?,
    sampleThreshold: Long, shouldForceMockTrip: Boolean) :
    TripEventListener(dataStore, sampleThreshold, shouldForceMockTrip) {

  private val gpsQueue = ArrayDeque<GPS>(8)
  private val motionQueue = ArrayDeque<Motion>(40)
  private val tapQueue = ArrayDeque<PhoneScreenTap>(20)

  /**
   * Buffer GPS readings in memory with default size of 8.
   */
  override fun onGps(point: GPS) {
    gpsQueue.addLast(point)
    emitInTimestampOrder()
    // When one stream gets ahead, for example GPS arriving with no taps, the oldest point is
    // emitted anyway once eight are held, so ordering is only guaranteed while all three buffers
    // have data.
    if (gpsQueue.size >= 8) {
      val gps = gpsQueue.pollFirst()
      emitGps(gps)
    }
  }

  /**
   * Buffer Motion readings in memory with default size of 40.
   */
  override fun onMotion(motionPoint: Motion) {
    motionQueue.addLast(motionPoint)
    emitInTimestampOrder()
    if (motionQueue.size >= 40) {
      val motion = motionQueue.pollFirst()
      emitMotion(motion)
    }
  }

  /**
   * Buffer Tap readings in memory with default size of 20.
   */
  override fun onPhoneScreenTap(tapPoint: PhoneScreenTap) {
    tapQueue.addLast(tapPoint)
    emitInTimestampOrder()
    if (tapQueue.size >= 20) {
      val tap = tapQueue.pollFirst()
      emitTap(tap)
    }
  }

  /**
   * Emit buffered points in timestamp order while all three buffers hold points.
   */
  private fun emitInTimestampOrder() {
    // Merging needs a head from every stream; otherwise a missing stream could later deliver an
    // earlier timestamp.
    while (!gpsQueue.isEmpty() && !tapQueue.isEmpty() && !motionQueue.isEmpty()) {
      val gps = gpsQueue.peekFirst() ?: break
      val tap = tapQueue.peekFirst() ?: break
      val motion = motionQueue.peekFirst() ?: break
      val gpsTime = gps.timestamp
      val tapTime = tap.timestamp
      val motionTime = motion.timestamp
      when {
        // Ties go to GPS first, then tap, then motion: with equal times of 5, GPS wins both
        // comparisons, then tap beats motion.
        gpsTime <= tapTime -> {
          when {
            gpsTime <= motionTime -> {
              gpsQueue.removeFirst()
              emitGps(gps)
            }
            else -> {
              motionQueue.removeFirst()
              emitMotion(motion)
            }
          }
        }
        else -> {
          when {
            tapTime <= motionTime -> {
              tapQueue.removeFirst()
              emitTap(tap)
            }
            else -> {
              motionQueue.removeFirst()
              emitMotion(motion)
            }
          }
        }
      }
    }
  }

  /**
   * Flushes all buffered points in timestamp order, then emits the timestamp.
   */
  override fun onTime(timestamp: Long) {
    // Keep on flushing till all buffers are empty
    while (!gpsQueue.isEmpty() || !tapQueue.isEmpty() || !motionQueue.isEmpty()) {
      // An empty queue reads as Long.MAX_VALUE so it never wins the comparison while others still
      // hold points.
      val gpsTime = gpsQueue.peekFirst()?.timestamp ?: Long.MAX_VALUE
      val tapTime = tapQueue.peekFirst()?.timestamp ?: Long.MAX_VALUE
      val motionTime = motionQueue.peekFirst()?.timestamp ?: Long.MAX_VALUE

      if (gpsTime == tapTime && tapTime == motionTime && gpsTime == Long.MAX_VALUE) {
        // Buffers are empty at this point.
        break
      }

      // Choose point with smallest timestamp
      when {
        gpsTime <= tapTime -> {
          when {
            // If motion also reads MAX_VALUE, both queues are empty and this branch only runs when
            // GPS holds points, so pollFirst never returns null here.
            gpsTime <= motionTime -> emitGps(gpsQueue.pollFirst())
            // Only pop from motion queue if it isn't empty
            motionTime != Long.MAX_VALUE -> emitMotion(motionQueue.pollFirst())
          }
        }
        else -> {
          when {
            tapTime <= motionTime -> emitTap(tapQueue.pollFirst())
            // Only pop from motion queue if it isn't empty
            motionTime != Long.MAX_VALUE -> emitMotion(motionQueue.pollFirst())
          }
        }
      }
    }
    // The timestamp goes out after every buffered point so downstream sees all data before the
    // time marker.
    emitTimestamp(timestamp)
  }

  /**
   * Method to send a interleaved GPS point out of the stream.
   */
  abstract fun emitGps(gps: GPS)

  /**
   * Method to send a interleaved TAP point out of the stream.
   */
  abstract fun emitTap(tap: PhoneScreenTap)

  /**
   * Method to send a interleaved MOTION point out of the stream.
   */
  abstract fun emitMotion(motion: Motion)

  /**
   * Method to send a timestamp point out of the stream.
   */
  abstract fun emitTimestamp(timestamp: Long)
}
