package network.xyo.coin.map

import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.mapboxsdk.annotations.PolygonOptions
import com.mapbox.mapboxsdk.geometry.LatLng

/**
 * The business entries area: postal code 10011 (Chelsea, Manhattan), as an outline that the map
 * draws and that MapPresenter.isInsideZipcode tests points against.
 */
class PolygonArea10011 {
    /** Outline corners, longitude then latitude, closed. */
    private val outline = listOf(
        Point.fromLngLat(-74.0115, 40.7520),
        Point.fromLngLat(-73.9935, 40.7455),
        Point.fromLngLat(-73.9965, 40.7355),
        Point.fromLngLat(-74.0035, 40.7335),
        Point.fromLngLat(-74.0105, 40.7350),
        Point.fromLngLat(-74.0115, 40.7520)
    )

    /**
     * One ring, first and last corner equal, which GeoJSON requires to close a polygon ring.
     */
    val polygon: Polygon = Polygon.fromLngLats(listOf(outline))

    var polygonOptions: PolygonOptions? = null
        private set

    /**
     * polygonOptions stays null until this runs. LatLng takes latitude first, so each Point's
     * order is swapped.
     */
    fun build(fillColor: Int, strokeColor: Int, alpha: Float) {
        polygonOptions = PolygonOptions()
            .addAll(outline.map { LatLng(it.latitude(), it.longitude()) })
            .fillColor(fillColor)
            .strokeColor(strokeColor)
            .alpha(alpha)
    }
}
