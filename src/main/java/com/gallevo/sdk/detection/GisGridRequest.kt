/*
 * Describes one cell of GIS railway data to fetch from the "gis" endpoint, with no extra headers
 * and an empty JSON object as the default blob. Its grid id is a request path whose bounding box
 * spans one step from the cell's corner.
 */
package com.gallevo.sdk.detection

import com.gallevo.sdk.data.BaseGrid
import com.gallevo.sdk.data.GPS
import java.nio.charset.StandardCharsets
import java.util.Locale
import okhttp3.Headers

internal open class GisGridRequest : BaseGrid {
  private val urlFormat: String = "/v4/transit_detection?node_type=railway&bbox=%d,%d,%d,%d&response_type=cartesian"

  override fun getDefaultBlob(): ByteArray =
    "{}".toByteArray(StandardCharsets.UTF_8)
  override fun getGridId(): String {
      // With longitudeCell 12 and latitudeCell 45 the path ends in bbox=12,45,13,46; Locale.US
      // keeps the digits ASCII.
      val formattedUrl = String.format(Locale.US, urlFormat,
          longitudeCell,
          latitudeCell,
          longitudeCell + GRID_STEP,
          latitudeCell + GRID_STEP)

      return formattedUrl
    }
  override fun getHeaders(): Headers? =
    null
  override fun getUrl(): String {
      return "gis"
    }

  constructor(gps: GPS): super(gps)
  constructor(gridLat: Long, gridLong: Long, lastUpdateTime: Long, blob: ByteArray?)
      : super(gridLat, gridLong, lastUpdateTime, null)

  override fun toString(): String {
    return "GisGrid{" +
        "gridLat=" + latitudeCell +
        ", gridLong=" + longitudeCell +
        '}'
  }

  companion object {
    private val GRID_STEP = 1
  }
}
