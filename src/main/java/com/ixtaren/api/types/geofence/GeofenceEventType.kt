package com.ixtaren.api.types.geofence

import com.google.gson.annotations.SerializedName

/**
 * Represent the exact event type that triggered the callback.
 *
 * @see GeofenceEventType.fromString returns a GeofenceEventType from String.
 */
enum class GeofenceEventType {
  /**
   * Gson reads and writes these lowercase names, not the constant names; renaming a constant
   * leaves the wire format unchanged.
   */
  @SerializedName("entrance")
  ENTRANCE,
  @SerializedName("dwell")
  DWELL,
  @SerializedName("exit")
  EXIT,
  @SerializedName("presence")
  PRESENCE;

  companion object {
    /**
       * Convenience wrapper for [GeofenceEventType.valueOf]. Can be used with any string.
       * Will return null if there's no such [GeofenceEventType] value.
       */
    @JvmStatic fun fromString(level: String): GeofenceEventType? {
      // valueOf matches the Kotlin constant name exactly, so "ENTRANCE" resolves but the JSON form
      // "entrance" returns null. Any exception, including an unknown name, is turned into null.
      return try {
        GeofenceEventType.valueOf(level)
      } catch (e: Exception) {
        null
      }
    }
  }
}
