package network.xyo.coin.map

import com.mapbox.mapboxsdk.annotations.Polygon
import com.mapbox.mapboxsdk.annotations.PolygonOptions
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.util.sendEvent
import java.util.LinkedHashMap

/**
 * The map's state for MapPresenter: the map objects, the style and tracking choices, the tiles
 * drawn and what each drawn polygon stands for, the home base and the last location seen.
 */
class MapModel {
    lateinit var mapView: MapView
    var mapboxMap: MapboxMap? = null

    /** Style names the settings dialog offers, each with its style URL. */
    val mapStyles: LinkedHashMap<String, String> = linkedMapOf(
        MainApplication.defaultMapStyle to "mapbox://styles/mapbox/streets-v11",
        "Light" to "mapbox://styles/mapbox/light-v10",
        "Dark" to "mapbox://styles/mapbox/dark-v10",
        "Outdoors" to "mapbox://styles/mapbox/outdoors-v11",
        "Satellite" to "mapbox://styles/mapbox/satellite-streets-v11"
    )
    /**
     * These names must match mapStyles keys exactly; any other style counts as light.
     */
    private val darkMapStyles = setOf("Dark", "Satellite")

    /** Tracking names the settings dialog offers, each with its camera mode. */
    val mapTrackings: LinkedHashMap<String, Int> = linkedMapOf(
        "GPS" to CameraMode.TRACKING_GPS,
        "GPS North" to CameraMode.TRACKING_GPS_NORTH,
        "Compass" to CameraMode.TRACKING_COMPASS
    )

    /**
     * Must be a mapStyles key. Call setMapDarkOrLight after each change so isMapDark and the
     * screens follow.
     */
    var currentMapStyle: String = MainApplication.defaultMapStyle
    var currentMapTracking: String = MainApplication.defaultMapTracking
    var isMapDark = false
    var isCameraTracking = false

    var defaultMapZoom = 17.0
    var defaultMapTilt = 0.0
    var defaultCameraPosition: CameraPosition? = null

    var userTileColor = 0
    var mapGray = 0
    var mapBlue = 0
    var homeBaseBlue = 0

    var lastLatitude = 0.0
    var lastLongitude = 0.0
    var lastQuadkey = ""
    var lastClaimAreaPrecision = 0
    var lastClaimAreaQuadkey = ""
    var lastMaphashForMine = ""
    var lastMaphashCounter = 0
    /**
     * The 20-digit tile the counter belongs to. It is private, so only updateMaphashCounter moves
     * it.
     */
    private var countedMaphash = ""

    var onMinedQuadkey = false
    var mobNearby = 0
    var teamNearby = 0
    var userDeviceIndex = -1

    val minedQuadkeys: MutableSet<String> = HashSet()
    val clearableQuadkeys: MutableSet<String> = HashSet()
    val nearbyDropQuadkeys: MutableSet<String> = HashSet()
    /**
     * Maps a polygon id to the tile it draws; removePolygon and clearMap keep it in step.
     */
    val mapIdToQuadkey: MutableMap<Long, String> = HashMap()
    val maphashToProfileIndex: MutableMap<String, Int> = HashMap()
    val profiles: MutableMap<Int, ProfileData> = HashMap()
    var homeBaseHashList: ArrayList<String> = arrayListOf()

    var currentQuadkeyPolygonQuadkey = ""
    var currentQuadkeyPolygonOptions: PolygonOptions? = null
    var currentClaimAreaPolygonQuadkey = ""
    var currentClaimAreaPolygonOptions: PolygonOptions? = null
    var zipcodePolygonArea: PolygonArea10011? = null

    fun mapIsSetup(): Boolean = mapboxMap != null

    /** Tells the screens whether the chosen style is a dark one. */
    fun setMapDarkOrLight() {
        isMapDark = darkMapStyles.contains(currentMapStyle)
        sendEvent(CoinEvent.MapStyleChanged(currentMapStyle, isMapDark))
    }

    /** Counts geomines in a row on the same tile (20 digits); a mine elsewhere starts again at 1. */
    fun updateMaphashCounter(maphash: String) {
        // Tiles A, A, then B give counts 1, 2, 1. A hash shorter than 20 is used whole, and an
        // empty one always gives 1.
        val tile = maphash.take(20)
        if (tile.isNotEmpty() && tile == countedMaphash) {
            lastMaphashCounter++
        } else {
            countedMaphash = tile
            lastMaphashCounter = 1
        }
    }

    /** The tile's box as a filled polygon. */
    fun createPolygon(quadkey: String, fillColor: Int, strokeColor: Int, alpha: Float): PolygonOptions {
        return PolygonOptions()
            .addAll(corners(QuadKey(quadkey)))
            .fillColor(fillColor)
            .strokeColor(strokeColor)
            .alpha(alpha)
    }

    /** The tile's box as a frame `size` degrees wide: the inside is a hole. */
    fun createPolygonDonut(quadkey: String, size: Double, fillColor: Int, strokeColor: Int, alpha: Float): PolygonOptions {
        val box = QuadKey(quadkey)
        // Each corner moves size degrees inward. size must stay under half the box's width and
        // height, or the hole leaves the box. The ring closes on its first point.
        val hole = arrayListOf(
            LatLng(box.topLeft.latitude - size, box.topLeft.longitude + size),
            LatLng(box.topRight.latitude - size, box.topRight.longitude - size),
            LatLng(box.bottomRight.latitude + size, box.bottomRight.longitude - size),
            LatLng(box.bottomLeft.latitude + size, box.bottomLeft.longitude + size),
            LatLng(box.topLeft.latitude - size, box.topLeft.longitude + size)
        )
        return PolygonOptions()
            .addAll(corners(box))
            .addHole(hole)
            .fillColor(fillColor)
            .strokeColor(strokeColor)
            .alpha(alpha)
    }

    fun removePolygon(polygon: Polygon) {
        // The id leaves the lookup along with the polygon, so mapIdToQuadkey names only drawn
        // polygons.
        mapIdToQuadkey.remove(polygon.id)
        mapboxMap?.removePolygon(polygon)
    }

    fun clearMap() {
        // Clearing the map drops every polygon, so the whole id lookup goes with it.
        mapboxMap?.clear()
        mapIdToQuadkey.clear()
    }

    /**
     * Runs clockwise from top-left and is closed by repeating the first corner.
     */
    private fun corners(box: QuadKey): List<LatLng> = arrayListOf(
        LatLng(box.topLeft.latitude, box.topLeft.longitude),
        LatLng(box.topRight.latitude, box.topRight.longitude),
        LatLng(box.bottomRight.latitude, box.bottomRight.longitude),
        LatLng(box.bottomLeft.latitude, box.bottomLeft.longitude),
        LatLng(box.topLeft.latitude, box.topLeft.longitude)
    )
}
