/*
 * Drives a Mapbox map on which tiles keyed by quadkey are mined. It sets up the map and its
 * location tracking, turns GPS and camera positions into 23-level quadkeys cut to 20 characters,
 * and draws mined tiles, drops, a claim area, a home base and a postal-code area as polygons. The
 * host screen forwards its lifecycle calls here and calls setupMap after onCreate. Location fixes
 * go through handleLocationChange, and server replies go through processMaphashes, which clears
 * and redraws the whole map. State is shared through the injected MapModel and through static
 * fields on MainApplication that hold the home base and the settings. Clicked polygons are told
 * apart by fill color and by the polygon-id-to-quadkey map that is filled while drawing.
 */
package network.xyo.coin.map

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.annotations.Polygon
import com.mapbox.mapboxsdk.annotations.PolygonOptions
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.location.OnCameraTrackingChangedListener
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.turf.TurfJoins
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.account.AccountPresenter
import network.xyo.coin.businessEntries.BusinessEntriesPresenter
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.nearbyUsers.NearbyUsersItem
import network.xyo.coin.nearbyUsers.NearbyUsersModel
import network.xyo.coin.util.DisplayUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.LinkedHashMap
import kotlin.math.floor

/**
 * Keeps no map state of its own beyond callbacks, a throttle timestamp and the cached home base
 * neighbors. Everything drawn or looked up is read from and written to the model, so every method
 * here depends on model.mapboxMap being set by setupMap first.
 */
@Suppress("unused")
class MapPresenter(private val model: MapModel, private val accountPresenter: AccountPresenter) : KoinComponent {
    /**
     * Called only when the on-mined-tile flag changes value, not on every location fix.
     */
    private var onMinedQuadkeyCallback: ((Boolean) -> Unit)? = null
    /**
     * Receives the camera target on every camera move. Either value may be null when the map or
     * its target is not available.
     */
    private var cameraLocationChangedCallback: ((lat: Double?, lon: Double?) -> Unit)? = null
    /**
     * Invoked at the end of each accepted location change with the mined flag, whether the
     * 20-character quadkey changed, and the new quadkey.
     */
    private var locationChangedCallback: ((onQuadkey: Boolean, changedQuadkey: Boolean, updatedQuadkey: String) -> Unit)? = null
    /**
     * Epoch milliseconds of the last location change that passed the throttle in
     * isTooSoonForLocationChange. Starts at 0, so the first call always passes.
     */
    private var lastHandleLocationChange: Long = 0L
    private val businessEntriesPresenter: BusinessEntriesPresenter by inject()
    /**
     * Filled together with model.homeBaseHashList and cleared with it. drawHomeBase needs it for
     * the corner coordinates of the 3x3 block.
     */
    private var homeBaseNeighbors: QuadkeyNeighbors? = null

    final val defaultRenderMode = RenderMode.COMPASS
    /**
     * Fully transparent in Android's #AARRGGBB form, because the alpha byte is zero. Used as the
     * stroke and inner color so polygons show only their fill.
     */
    final val colorClear = Color.parseColor("#00000000")
    /**
     * handlePolygonClick treats any polygon with this exact fill as the claim area outline, so no
     * other drawn shape may use this color.
     */
    final val colorPurple = Color.parseColor("#9C63CD")
    final val colorYellow = Color.parseColor("#F89D42")
    /**
     * handlePolygonClick matches this fill to recognise the postal-code area polygon built in
     * drawZipcode.
     */
    final val colorZipcodeArea = Color.parseColor("#89E525")

    /**
     * Removed in onPause and added again by setupMap. Because it is removed before it is added,
     * repeated setup never registers it twice.
     */
    private final val cameraMoveListener = object : MapboxMap.OnCameraMoveListener {
        override fun onCameraMove() {
            if (cameraLocationChangedCallback != null) {
                cameraLocationChangedCallback?.invoke(model.mapboxMap?.cameraPosition?.target?.latitude, model.mapboxMap?.cameraPosition?.target?.longitude)
            }
        }
    }

    /**
     * Keeps model.isCameraTracking in step with the location component. recenterLocation reads
     * that flag to skip moving the camera while tracking, unless it is forced.
     */
    private final val cameraTrackingListener = object : OnCameraTrackingChangedListener {
        override fun onCameraTrackingChanged(currentMode: Int) {
            // All three NONE variants mean the camera no longer follows the user. Every other mode
            // counts as tracking.
            if (currentMode == CameraMode.NONE || currentMode == CameraMode.NONE_COMPASS || currentMode == CameraMode.NONE_GPS) {
                model.isCameraTracking = false
            } else {
                model.isCameraTracking = true
            }
        }

        override fun onCameraTrackingDismissed() {
            info("onCameraTrackingDismissed")
            model.isCameraTracking = false
        }
    }

    /**
     * Optional screen callback target. Calls through it are skipped while it is null.
     */
    var view: MapView? = null

    fun attachView(view: MapView) {
        this.view = view
    }

    fun setCameraLocationChangedCallback(callback: (lat: Double?, lon: Double?) -> Unit) {
        cameraLocationChangedCallback = callback
    }

    fun setLocationChangedCallback(callback: (onQuadkey: Boolean, changedQuadkey: Boolean, updatedQuadkey: String) -> Unit) {
        locationChangedCallback = callback
    }

    fun setOnMinedQuadkeyCallback(callback: (Boolean) -> Unit) {
        onMinedQuadkeyCallback = callback
    }

    /**
     * Map setup is asynchronous in two stages. First getMapAsync delivers the map, then setStyle
     * loads the style. Everything that needs a loaded style, above all activateLocationComponent,
     * runs inside the style callback, and the caller's callback runs last, after the location
     * component is active.
     */
    @SuppressLint("MissingPermission")
    fun setupMap(activity: Activity, callback: () -> Unit) {
        model.mapView?.getMapAsync { mapboxMap ->
            info("setupMap")
            model.mapboxMap = mapboxMap
            // The click listener is registered before the style loads, so clicks on polygons reach
            // handlePolygonClick for any polygon added later.
            model.mapboxMap?.setOnPolygonClickListener { polygon -> handlePolygonClick(polygon) }

            // The !! throws if currentMapStyle is not a key of mapStyles. setMapStyle and
            // changeMapStyle only ever store known keys or the application default.
            this.model.mapboxMap?.setStyle(Style.Builder().fromUrl(this.mapStyles[this.model.currentMapStyle]!!)) {

                model.mapboxMap?.uiSettings?.isAttributionEnabled = true
                model.mapboxMap?.uiSettings?.isLogoEnabled = true
                val bottomGap = DisplayUtil(activity).dpToPx(5.0)
                model.mapboxMap?.uiSettings?.setAttributionGravity(Gravity.BOTTOM or Gravity.RIGHT)
                model.mapboxMap?.uiSettings?.setLogoGravity(Gravity.BOTTOM or Gravity.LEFT)

                model.mapboxMap?.uiSettings?.setAttributionMargins(0, 0, DisplayUtil(activity).dpToPx(5.0), bottomGap)
                model.mapboxMap?.uiSettings?.setLogoMargins(DisplayUtil(activity).dpToPx(5.0), 0, 0, bottomGap)
                model.mapboxMap?.uiSettings?.isCompassEnabled = true
                model.mapboxMap?.uiSettings?.isCompassFadeFacingNorth = false
                model.mapboxMap?.uiSettings?.setCompassMargins(0, DisplayUtil(activity).dpToPx(66.0), DisplayUtil(activity).dpToPx(5.0), 0)

                // setCameraDefaults builds this position from zoom and tilt only. It stays null
                // until that method is called, and then the map keeps its own starting camera.
                if (model.defaultCameraPosition != null) {
                    model.mapboxMap?.cameraPosition = model.defaultCameraPosition!!
                }

                // Remove before add, so calling setupMap again does not stack duplicate listeners.
                model.mapboxMap?.removeOnCameraMoveListener(cameraMoveListener)
                model.mapboxMap?.addOnCameraMoveListener(cameraMoveListener)

                val locationComponent =  model.mapboxMap?.locationComponent

                val locationComponentOptions = LocationComponentOptions.builder(activity)
                        .trackingGesturesManagement(true)
                        .build()


                // The !! depends on running inside the style-loaded callback, where the style is
                // present.
                locationComponent?.activateLocationComponent(activity, model.mapboxMap?.style!!, locationComponentOptions)
                locationComponent?.isLocationComponentEnabled = true

                locationComponent?.cameraMode = getDefaultCameraMode()
                locationComponent?.renderMode = this.defaultRenderMode
                // Same remove-then-add pattern as the camera move listener, for the same reason.
                locationComponent?.removeOnCameraTrackingChangedListener(cameraTrackingListener)
                locationComponent?.addOnCameraTrackingChangedListener(cameraTrackingListener)
                callback()

            }
        }
    }

    /**
     * Stores the defaults and builds a reusable position from them. setupMap and recenterLocation
     * apply it after moving to the user's location.
     */
    fun setCameraDefaults(zoom: Double, tilt: Double) {
        model.defaultMapZoom = zoom
        model.defaultMapTilt = tilt
        model.defaultCameraPosition = CameraPosition.Builder()
                .zoom(model.defaultMapZoom)
                .tilt(model.defaultMapTilt).build()
    }

    /**
     * Maps the stored tracking name to a Mapbox camera mode. "GPS" gives TRACKING_GPS, "Compass"
     * gives TRACKING_COMPASS and "GPS North" gives TRACKING_GPS_NORTH. Any other value falls back
     * to TRACKING_COMPASS.
     */
    fun getDefaultCameraMode(): Int {
        var mode = CameraMode.TRACKING_COMPASS
        info("getDefaultCameraMode model.currentMapTracking = ${model.currentMapTracking}")
        when (model.currentMapTracking) {
            "GPS" -> {
                mode = CameraMode.TRACKING_GPS
            }
            "Compass" -> {
                mode = CameraMode.TRACKING_COMPASS
            }
            "GPS North" -> {
                mode = CameraMode.TRACKING_GPS_NORTH
            }
        }
        info("mode = $mode")
        return mode
    }

    /**
     * Only records the style, falling back to MainApplication.defaultMapStyle for unknown names.
     * It does not restyle a live map, so it is meant to be called before setupMap reads
     * currentMapStyle.
     */
    fun setMapStyle(mapStyle: String) {

        if (mapStyles.containsKey(mapStyle)) {
            model.currentMapStyle = mapStyle
        } else {
            model.currentMapStyle = MainApplication.defaultMapStyle
        }
        // The model updates its dark or light flag from the style just chosen, so this call must
        // come after currentMapStyle is assigned.
        model.setMapDarkOrLight()
   }

    /**
     * Like setMapStyle, this only records the value and falls back to the default for unknown
     * names. The camera mode is taken from it the next time getDefaultCameraMode runs.
     */
    fun setMapTracking(newTracking: String) {

        if (mapTrackings.containsKey(newTracking)) {
            model.currentMapTracking = newTracking
        } else {
            model.currentMapTracking = MainApplication.defaultMapTracking
        }
    }

    /**
     * Applies a style to the live map. It returns true if the style is already current or was
     * applied, and false for an unknown name, which leaves the current style unchanged.
     */
    fun changeMapStyle(newStyle: String) : Boolean {
        if (model.currentMapStyle == newStyle) {
            return true;
        }

        return if (mapStyles.containsKey(newStyle)) {
            info("changing map style to $newStyle")
            model.currentMapStyle = newStyle
            model.mapboxMap?.setStyle(Style.Builder().fromUrl(this.mapStyles[this.model.currentMapStyle]!!))
            model.setMapDarkOrLight()
            true
        } else {
            info("unknown map style $newStyle")
            false;
        }
    }

    fun changeMapTracking(newTracking: String) {

        if (model.currentMapStyle == newTracking) {
            return;
        }

        // For a known name it stores the tracking in both the model and MainApplication, then
        // forces a recenter, which reapplies getDefaultCameraMode to the location component.
        if (mapTrackings.containsKey(newTracking)) {
            info("changing map tracking to $newTracking")
            model.currentMapTracking = newTracking
            MainApplication.mapTracking = model.currentMapTracking
            recenterLocation(true)
        } else {
            info("unknown map tracking $newTracking")
        }
    }

    /**
     * Cycles GPS, then GPS North, then Compass, then back to GPS. Any other current value, such as
     * the default, goes to GPS. Each step shows a five-second toast naming the new mode.
     */
    fun handleMapCompassOverlayClick() {
        if (model.currentMapTracking == "GPS") {
            changeMapTracking("GPS North")
            sendEvent(CoinEvent.ShowToast(5000L, "Map Tracking: GPS North"))
        } else if (model.currentMapTracking == "GPS North") {
            changeMapTracking("Compass")
            sendEvent(CoinEvent.ShowToast(5000L, "Map Tracking: Compass"))
        } else {
            changeMapTracking("GPS")
            sendEvent(CoinEvent.ShowToast(5000L, "Map Tracking: GPS"))
        }
    }

    /**
     * Must run before setupMap, which reads model.mapView. mapView.onCreate has to receive the
     * saved state before the map is used.
     */
    fun onCreate(context: Context, mapView: com.mapbox.mapboxsdk.maps.MapView, savedInstanceState: Bundle?) {
        model.mapView = mapView
        mapView.onCreate(savedInstanceState)

        // The user's tile color starts as the standard blue. setUserTileColor replaces it later
        // when custom tile colors are used.
        model.userTileColor = ContextCompat.getColor(context, R.color.mapBlue)
        model.mapGray = ContextCompat.getColor(context, R.color.mapGray)
        model.mapBlue = ContextCompat.getColor(context, R.color.mapBlue)
        model.homeBaseBlue = ContextCompat.getColor(context, R.color.homeBaseBlue)
    }

    fun onResume() {
        model.mapView.onResume()
        // Runs for its side effect. getHomeBaseAmount clears the home base when its time limit has
        // passed, and the returned amount is ignored here.
        getHomeBaseAmount()
    }

    fun onDestroy() {
        model.mapView.onDestroy()
    }

    fun onPause() {
        // The camera listener is dropped while paused so no camera callbacks fire. It is
        // registered again only when setupMap runs.
        model.mapboxMap?.removeOnCameraMoveListener(cameraMoveListener)
        model.mapView.onPause()
    }

    fun onLowMemory() {
        model.mapView.onLowMemory()
    }

    fun onStart() {
        model.mapView.onStart()
    }

    fun onStop() {
        model.mapView.onStop()
    }

    fun onSaveInstanceState(outState: Bundle) {
        model.mapView.onSaveInstanceState(outState)
    }

    /**
     * Recenters only when the camera is not already following the user. The recenter is forced so
     * it also resets the camera mode.
     */
    fun recenterIfNotTracking() {
        if (!model.isCameraTracking) {
            recenterLocation(true)
        }
    }

    private fun locationButtonClicked() {
        Lumberjack.log(LogType.mapCurrentLocation)
        recenterLocation(true)
    }

    /**
     * Does nothing until the map exists and a last known location is available. While the camera
     * is tracking it also does nothing, unless force is true. Otherwise it moves to the last known
     * location, applies the default zoom and tilt, and restores the default tracking mode.
     */
    fun recenterLocation(force: Boolean = false) {

        if (!model.mapIsSetup()) {
            return
        }

        if (!locationIsReady()) {
            return
        }

        if (model.isCameraTracking && !force) {
            return
        }

        model.mapboxMap?.moveCamera(CameraUpdateFactory.newLatLng(
                LatLng(getLatitude(), getLongitude())))

        if (model.defaultCameraPosition != null) {
            model.mapboxMap?.cameraPosition = model.defaultCameraPosition!!
        }
        model.mapboxMap?.locationComponent?.cameraMode = getDefaultCameraMode()
    }

    /**
     * Switches zoom, tilt, rotate and scroll gestures together. Turning them off also recenters,
     * but without force, so a camera that is already tracking is left alone.
     */
    fun enableUserInteraction(yes: Boolean) {
        if (yes) {
            model.mapboxMap?.uiSettings?.isZoomGesturesEnabled = true
            model.mapboxMap?.uiSettings?.isTiltGesturesEnabled = true
            model.mapboxMap?.uiSettings?.isRotateGesturesEnabled = true
            model.mapboxMap?.uiSettings?.isScrollGesturesEnabled = true
        } else {
            model.mapboxMap?.uiSettings?.isZoomGesturesEnabled = false
            model.mapboxMap?.uiSettings?.isTiltGesturesEnabled = false
            model.mapboxMap?.uiSettings?.isRotateGesturesEnabled = false
            model.mapboxMap?.uiSettings?.isScrollGesturesEnabled = false
            recenterLocation()
        }
    }

    /**
     * Builds a 23-level quadkey and keeps its first 20 characters, the tile size used for mining
     * throughout this class. substring throws if the key is shorter than 20 characters.
     */
    fun latLonToQuadkey(latitude: Double, longitude: Double): String {
        return QuadKey(latitude, longitude, 23).quadKey.substring(0, 20)
    }

    /**
     * Returns false until drawZipcode has built the area. Point.fromLngLat takes longitude first,
     * so the arguments are swapped from this method's order.
     */
    fun isInsideZipcode(latitude: Double, longitude: Double): Boolean {
        if(model.zipcodePolygonArea == null) {
            return false;
        }
        val point = Point.fromLngLat(longitude, latitude)
        return TurfJoins.inside(point, model.zipcodePolygonArea?.polygon)
    }

    /**
     * Entry point for location fixes. It applies the throttle, then requires both coordinates, a
     * set-up map and a known location. After that it updates the stored position and quadkeys,
     * rechecks the mined flag, redraws the current tile and claim area, and notifies the callback.
     */
    fun handleLocationChange(latitude: Double?, longitude: Double?, fromGps: Boolean) {
        // The throttle runs first, so a call that passes it starts a new time window even if a
        // later check returns early.
        if (isTooSoonForLocationChange()) {
            return
        }

        if (latitude == null || longitude == null) {
            return
        }
        if (!mapIsSetup()) {
            return
        }

        if (!locationIsReady()) {
            return
        }

        val fullQuadkey = QuadKey(latitude, longitude, 23).quadKey
        val quadkey = fullQuadkey.substring(0, 20)
        // Compared before lastQuadkey is overwritten, so the callback can tell a move to a new
        // 20-character tile from a fix inside the same tile.
        val quadkeyChanged = model.lastQuadkey != quadkey
        model.lastLatitude = latitude
        model.lastLongitude = longitude
        model.lastQuadkey = quadkey
        // lastClaimAreaPrecision is the length of the claim quadkey from the last processMaphashes
        // reply. With a length of 12, for example, the claim area key is the first 12 characters
        // of the 23-character key, which is a larger tile containing the user.
        if (model.lastClaimAreaPrecision > 0) {
            model.lastClaimAreaQuadkey = fullQuadkey.substring(0, model.lastClaimAreaPrecision)
        }

        // Must run after lastQuadkey is updated, because the draw and callback steps below read
        // the flag it sets.
        checkIfOnMinedQuadkey()
        drawCurrentQuadkey(false)
        drawCurrentClaimArea()
        locationChangedCallback?.invoke(model.onMinedQuadkey, quadkeyChanged, model.lastQuadkey)
        MainApplication.currentQuadkeyForLeaderboard =  model.lastQuadkey
    }

    fun handleMapClick(point: LatLng) {
        info("map clicked lat ${point.latitude} lon ${point.longitude}")
    }

    /**
     * Returns true when fewer than locationChangeMinMs milliseconds have passed since the last
     * accepted call. For example, with a 1000 ms minimum, a call 600 ms after the last accepted
     * one is rejected and leaves the timestamp unchanged. A call at 1000 ms or later is accepted
     * and stores the current time.
     */
    private fun isTooSoonForLocationChange() : Boolean {
        val minMs = MainApplication.settings.locationChangeMinMs
        val now = System.currentTimeMillis()
        if (lastHandleLocationChange + minMs > now) {
            return true
        }
        lastHandleLocationChange = now
        return false;
    }

    @SuppressLint("MissingPermission")
    fun getLongitude() : Double {
        if (!mapIsSetup()) {
            return 0.0;
        }

        if (!locationIsReady()) {
            return 0.0;
        }
        return model.mapboxMap?.locationComponent?.lastKnownLocation?.longitude ?: 0.0
    }

    @SuppressLint("MissingPermission")
    fun getLatitude() : Double {
        if (!mapIsSetup()) {
            return 0.0;
        }

        if (!locationIsReady()) {
            return 0.0;
        }
        return model.mapboxMap?.locationComponent?.lastKnownLocation?.latitude ?: 0.0
    }

    @SuppressLint("MissingPermission")
    fun getAltitude() : Double {
        if (!mapIsSetup()) {
            return -1.0;
        }

        if (!locationIsReady()) {
            return -1.0;
        }
        return model.mapboxMap?.locationComponent?.lastKnownLocation?.altitude ?: -1.0
    }

    /**
     * Full 23-character key for the last known GPS location. When no location is ready the
     * position falls back to (0.0, 0.0), so the key is the one for that point.
     */
    fun getCurrentGpsMaphash() : String {
        return QuadKey(getLatitude(), getLongitude(), 23).quadKey
    }

    fun showCrosshair(show: Boolean) {
        view?.showCrosshair(show)
    }

    /**
     * Reads the camera target rather than the GPS position, and returns 0.0 when the map or target
     * is missing.
     */
    fun getCameraLongitude() : Double {
        if (!mapIsSetup()) {
            return 0.0;
        }
        return model.mapboxMap?.cameraPosition?.target?.longitude ?: 0.0
    }

    fun getCameraLatitude() : Double {
        if (!mapIsSetup()) {
            return 0.0;
        }
        return model.mapboxMap?.cameraPosition?.target?.latitude ?: 0.0
    }

    fun getCurrentCameraMaphash() : String {
        val latitude = getCameraLatitude()
        val longitude = getCameraLongitude()
        return QuadKey(latitude, longitude, 23).quadKey
    }

    /**
     * Compares only the first 20 characters, so the camera counts as on the GPS tile anywhere
     * inside that mining tile.
     */
    fun isCameraOnCurrentGpsMaphash(): Boolean {
        val camera = getCurrentCameraMaphash().substring(0, 20)
        val gps = getCurrentGpsMaphash().substring(0, 20)
        return camera == gps
    }

    /**
     * Sets model.onMinedQuadkey from whether the current GPS tile is in minedQuadkeys. The set
     * lookup happens under a lock on that set, and the callback fires only when the flag flips.
     * With no location ready the lookup uses the tile at (0.0, 0.0).
     */
    private fun checkIfOnMinedQuadkey() {
        if (!mapIsSetup()) {
            return
        }
        var lastOnMinedQuadkey = model.onMinedQuadkey
        val lastGpsQuadkey = QuadKey(getLatitude(), getLongitude(), 23).quadKey.substring(0, 20)
        synchronized(model.minedQuadkeys) {
            if (model.minedQuadkeys.contains(lastGpsQuadkey)) {
                model.onMinedQuadkey = true
            } else {
                model.onMinedQuadkey = false
            }
        }
        if (model.onMinedQuadkey != lastOnMinedQuadkey) {
            onMinedQuadkeyCallback?.invoke(model.onMinedQuadkey)
        }
    }

    /**
     * Drop keys are stored exactly as the server sent them, so a match needs them to be
     * 20-character keys. The argument may be a longer maphash, since it is cut to 20 characters
     * first.
     */
    fun maphashHasDrop(maphash: String): Boolean {
        return model.nearbyDropQuadkeys.contains(maphash.substring(0, 20))
    }

    /**
     * Redraws the user's current tile only when it changed or force is true. force is needed after
     * the map is cleared, because the cached key would otherwise still match. The old polygon and
     * its id mapping are removed first, so there is never more than one current-tile polygon.
     */
    fun drawCurrentQuadkey(force: Boolean = false) {
        if (!mapIsSetup()) {
            return
        }
        // lastQuadkey has fewer than 20 characters until the first accepted location change, so
        // nothing is drawn before then.
        if (model.lastQuadkey.length < 20) {
            return;
        }
        if (force || model.lastQuadkey != model.currentQuadkeyPolygonQuadkey) {
            model.currentQuadkeyPolygonQuadkey = model.lastQuadkey

            if (model.currentQuadkeyPolygonOptions != null && model.currentQuadkeyPolygonOptions?.polygon != null) {
                model.mapIdToQuadkey.remove(model.currentQuadkeyPolygonOptions!!.polygon.id)
                model.mapboxMap?.removePolygon(model.currentQuadkeyPolygonOptions!!.polygon)
            }

            val color = if (MainApplication.settings.allowCustomTileColors) {
                model.userTileColor
            } else {
                model.mapBlue
            }

            // Master-plan users whose camera is off their own GPS tile get a ring outline, drawn
            // as a donut with 0.00002 passed as its size. Everyone else gets a filled polygon at
            // 0.25 alpha.
            if (accountPresenter.getCurrentPlan() == "master" && !isCameraOnCurrentGpsMaphash()) {
                model.currentQuadkeyPolygonOptions = model.createPolygonDonut(model.currentQuadkeyPolygonQuadkey, 0.00002, color, colorClear, 0.5F)
            } else {
                model.currentQuadkeyPolygonOptions = model.createPolygon(model.currentQuadkeyPolygonQuadkey, color, Color.parseColor("#00000000"), 0.25F)
            }

            // The id mapping lets handlePolygonClick find the quadkey for a clicked polygon.
            if (model.currentQuadkeyPolygonOptions != null && model.mapboxMap != null) {
                model.mapboxMap?.addPolygon(model.currentQuadkeyPolygonOptions!!)
                model.mapIdToQuadkey.put(model.currentQuadkeyPolygonOptions!!.polygon.id, model.currentQuadkeyPolygonQuadkey)
            }
        }
    }

    /**
     * Draws the claim area tile when its precision is known from a server reply and its key has
     * been derived by handleLocationChange. As with the current tile, it redraws only on a change
     * or when forced.
     */
    fun drawCurrentClaimArea(force: Boolean = false) {
        if (!mapIsSetup()) {
            return
        }
        if (model.lastClaimAreaPrecision < 1) {
            return
        }
        if (model.lastClaimAreaQuadkey.length < model.lastClaimAreaPrecision) {
            return;
        }
        if (force || model.lastClaimAreaQuadkey != model.currentClaimAreaPolygonQuadkey) {
            model.currentClaimAreaPolygonQuadkey = model.lastClaimAreaQuadkey

            if (model.currentClaimAreaPolygonOptions != null && model.currentClaimAreaPolygonOptions?.polygon != null) {
                model.mapboxMap?.removePolygon(model.currentClaimAreaPolygonOptions!!.polygon)
            }

            // The shape depends on zoom. Below 11 it is a filled polygon. From 11 up to 17 it is a
            // donut with size 0.002, and above 17 the size is 0.0001. So at zoom 15 the size is
            // 0.002, and at zoom 18 it is 0.0001. The !! assumes the map has a camera position.
            val zoom = model.mapboxMap?.cameraPosition?.zoom!!
            if (zoom < 11) {
                model.currentClaimAreaPolygonOptions = model.createPolygon(model.currentClaimAreaPolygonQuadkey, colorPurple, Color.parseColor("#00000000"), 0.25F)
            } else {
                var size = 0.002
                if (zoom > 17) {
                    size = 0.0001
                }
                model.currentClaimAreaPolygonOptions = model.createPolygonDonut(model.currentClaimAreaPolygonQuadkey, size, colorPurple, colorClear, 0.25F)
            }
            model.mapboxMap?.addPolygon(model.currentClaimAreaPolygonOptions!!)
        }
    }

    /**
     * A zero homeBaseStartTime means no home base is active. Otherwise the 20-character tile is
     * checked against the home tile and its eight neighbours, and leaving that 3x3 block clears
     * the home base.
     */
    fun turnOffHomeBaseIfNotInArea(maphash: String) {
        val companion = MainApplication
        if (companion.homeBaseStartTime == 0L) {
            return
        }

        loadHomebaseHashCacheIfNotAlreadyLoaded()

        val maphashShort = maphash.substring(0, 20)

        if (model.homeBaseHashList.contains(maphashShort)) {
            info("HOMEBASE Still in Home Base $maphashShort")
            info("HOMEBASE keys ${model.homeBaseHashList}")
            return
        }

        info("HOMEBASE ending $maphashShort")
        info("HOMEBASE keys ${model.homeBaseHashList}")
        clearHomeBase()
    }

    /**
     * An empty argument means the current GPS tile is checked. The current GPS maphash is computed
     * either way, but it is only used when no maphash is passed in. Returns false when no home
     * base is active.
     */
    fun wouldMineBeInHomeBase(maphashToCheck: String = "") : Boolean {
        val companion = MainApplication
        if (companion.homeBaseStartTime == 0L) {
            return false
        }

        val currentMaphash = getCurrentGpsMaphash()
        val maphash: String;
        if (maphashToCheck == "") {
            maphash = currentMaphash
        } else {
            maphash = maphashToCheck;
        }

        loadHomebaseHashCacheIfNotAlreadyLoaded()

        val maphashShort = maphash.substring(0, 20)

        if (model.homeBaseHashList.contains(maphashShort)) {
            info("HOMEBASE Still in Home Base $maphashShort")
            return true
        } else {
            info("HOMEBASE Mine would not be in home base $maphashShort")
        }

        return false
    }

    /**
     * A non-empty list counts as loaded, so after the home base changes, clearHomebaseHashCache
     * must run before this to force a rebuild. Nothing is built when homeBaseMaphash is empty.
     */
    fun loadHomebaseHashCacheIfNotAlreadyLoaded() {
        if (model.homeBaseHashList.size > 0) {
            return
        }
        val companion = MainApplication
        if (companion.homeBaseMaphash == "") {
            return
        }

        val homeBaseQuadkey = companion.homeBaseMaphash.substring(0, 20)
        val quadkeyNeighbors = QuadKey(homeBaseQuadkey).getNeighbors()
        homeBaseNeighbors = quadkeyNeighbors

        // Nine 20-character keys: the home tile first, then its eight neighbours clockwise from
        // north. Together they cover a 3x3 block of tiles centred on the home tile.
        model.homeBaseHashList = arrayListOf(
                companion.homeBaseMaphash.substring(0, 20),
                quadkeyNeighbors.north.quadKey.substring(0, 20),
                quadkeyNeighbors.northeast.quadKey.substring(0, 20),
                quadkeyNeighbors.east.quadKey.substring(0, 20),
                quadkeyNeighbors.southeast.quadKey.substring(0, 20),
                quadkeyNeighbors.south.quadKey.substring(0, 20),
                quadkeyNeighbors.southwest.quadKey.substring(0, 20),
                quadkeyNeighbors.west.quadKey.substring(0, 20),
                quadkeyNeighbors.northwest.quadKey.substring(0, 20))
    }

    /**
     * Draws the home base as four thin strips along the outer edge of the 3x3 block, using the
     * outer corners of the four corner neighbours. It needs an active home base and the neighbours
     * loaded by the cache step.
     */
    fun drawHomeBase() {
        if (!mapIsSetup()) {
            return
        }
        val companion = MainApplication
        if (companion.homeBaseStartTime == 0L) {
            return
        }
        loadHomebaseHashCacheIfNotAlreadyLoaded()

        if (homeBaseNeighbors == null) {
            return;
        }

        val northwestCoord = homeBaseNeighbors!!.northwest.topLeft
        val northeastCoord = homeBaseNeighbors!!.northeast.topRight
        val southwestCoord = homeBaseNeighbors!!.southwest.bottomLeft
        val southeastCoord = homeBaseNeighbors!!.southeast.bottomRight
        val color = model.homeBaseBlue
        // Inset in degrees. Each strip runs from an outer edge 0.00002 degrees toward the inside
        // of the block.
        val offset = 0.00002

        //top
        addHomeBaseEdge(
                LatLng(northwestCoord.latitude, northwestCoord.longitude),
                LatLng(northeastCoord.latitude, northeastCoord.longitude),
                LatLng(northeastCoord.latitude - offset, northeastCoord.longitude - offset),
                LatLng(northwestCoord.latitude - offset, northwestCoord.longitude + offset))

        //right
        addHomeBaseEdge(
                LatLng(northeastCoord.latitude, northeastCoord.longitude),
                LatLng(southeastCoord.latitude, southeastCoord.longitude),
                LatLng(southeastCoord.latitude + offset, southeastCoord.longitude - offset),
                LatLng(northeastCoord.latitude - offset, northeastCoord.longitude - offset))

        //bottom
        addHomeBaseEdge(
                LatLng(southwestCoord.latitude, southwestCoord.longitude),
                LatLng(southeastCoord.latitude, southeastCoord.longitude),
                LatLng(southeastCoord.latitude + offset, southeastCoord.longitude - offset),
                LatLng(southwestCoord.latitude + offset, southwestCoord.longitude + offset))

        //left
        addHomeBaseEdge(
                LatLng(southwestCoord.latitude, southwestCoord.longitude),
                LatLng(northwestCoord.latitude, northwestCoord.longitude),
                LatLng(northwestCoord.latitude - offset, northwestCoord.longitude + offset),
                LatLng(southwestCoord.latitude + offset, southwestCoord.longitude + offset))
    }

    /**
     * Closes the quadrilateral by repeating the first point. The fill is homeBaseBlue with a clear
     * stroke, and handlePolygonClick uses that fill to recognise home base clicks. These polygons
     * are not added to mapIdToQuadkey.
     */
    fun addHomeBaseEdge(a: LatLng, b: LatLng, c: LatLng, d: LatLng) {
        val color = model.homeBaseBlue
        val options = PolygonOptions()
                .addAll(arrayListOf(
                        a,
                        b,
                        c,
                        d,
                        a
                ))
                .strokeColor(colorClear)
                .fillColor(color)
                .alpha(0.5f)
        model.mapboxMap?.addPolygon(options)
    }

    /**
     * Returns 0 with no home base. Otherwise it returns 1 plus one for each full increment
     * interval elapsed, capped at 10. Once the expiration interval has passed it clears the home
     * base and returns 0. Seeing a bridge makes the expiry five times longer and the increment
     * five times shorter. For example, with an increment of 60000 ms and 150000 ms elapsed, the
     * amount is 1 plus floor(2.5), which is 3.
     */
    fun getHomeBaseAmount() : Int {
        var companion = MainApplication
        if (companion.homeBaseStartTime == 0L) {
            return 0;
        }

        var timeDiff = System.currentTimeMillis() - companion.homeBaseStartTime

        val maxTime = if (companion.seenBridgeWhileInHomeBase) companion.settings.homeBaseExpirationInterval * 5
        else companion.settings.homeBaseExpirationInterval

        if (timeDiff > maxTime) {
            Lumberjack.logS(LogType.homeBaseExpired)
            clearHomeBase()
            return 0;
        }

        val incrementInterval = if (companion.seenBridgeWhileInHomeBase) companion.settings.homeBaseIncrementInterval / 5
        else companion.settings.homeBaseIncrementInterval

        val amount = Math.min(1 + floor(timeDiff / incrementInterval.toDouble()).toInt(), 10)
        info("HOMEBASE amount is $amount msTime $timeDiff")
        return amount;
    }

    fun clearHomeBase() {
        info("HOMEBASE cleared")
        val companion = MainApplication
        companion.homeBaseStartTime = 0
        companion.homeBaseMaphash = ""
        companion.seenBridgeWhileInHomeBase = false
        clearHomebaseHashCache()
    }

    fun clearHomebaseHashCache() {
        model.homeBaseHashList = arrayListOf()
        homeBaseNeighbors = null
    }

    /**
     * Moves the camera without touching tracking mode, zoom or tilt. It is ignored until the map
     * is set up and a location is known.
     */
    fun moveCameraToLatLon(lat: Double, lon: Double) {
        if (!model.mapIsSetup()) {
            return;
        }
        if (!locationIsReady()) {
            return;
        }
        model.mapboxMap?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(lat, lon)))
    }

    /**
     * Reads model.lastMaphashForMine, so getMaphashForMine must have been called for the mine that
     * just succeeded. The counter update runs before the disabled check, so it happens even when
     * home bases are off.
     */
    fun checkHomeBaseAfterMineSuccess() {


        // we check and update if needed mineCounter
        model.updateMaphashCounter(model.lastMaphashForMine)

        val companion = MainApplication
        if (companion.homeBaseDisabled) {
            return
        }
        // A new home base starts only when none is active and the tile has been mined at least
        // homeBaseMinesRequired times. The cache is cleared before it is reloaded, because a stale
        // list would otherwise count as already loaded.
        if (companion.homeBaseStartTime == 0L && model.lastMaphashCounter >= companion.settings.homeBaseMinesRequired) {
            info("HOMEBASE starting ${model.lastMaphashForMine}")
            companion.homeBaseStartTime = System.currentTimeMillis()
            companion.homeBaseMaphash = model.lastMaphashForMine;
            // Bridge presence is captured once, at start. It later sets both the longer expiry and
            // the faster increment in getHomeBaseAmount.
            companion.seenBridgeWhileInHomeBase = companion.bridgesNearby > 0;
            clearHomebaseHashCache()
            loadHomebaseHashCacheIfNotAlreadyLoaded()
        }
    }

    /**
     * Polygons are identified first by fill color and then by the id-to-quadkey map. The claim
     * area outline is removed and nothing more happens. The home base and postal-code branches do
     * not return, but their polygons are not in mapIdToQuadkey, so the lookup below finds nothing
     * for them.
     */
    fun handlePolygonClick(polygon: Polygon) {
        info("handlePolygonClick color ${polygon.fillColor} id ${polygon.id}")
        if (polygon.fillColor == colorPurple) {
            info("clear claim area boundry clicked")
            model.removePolygon(model.currentClaimAreaPolygonOptions!!.polygon)
            return;
        }

        if (polygon.fillColor == model.homeBaseBlue) {
            info("home base area clicked")
            sendEvent(CoinEvent.ShowDialog("Home Base",
                    "This represents the border of your current Home Base. To create a new Home Base geomine the same tile three times in a row.",
                    "Got it",
                    R.drawable.home_base_full))
        } else if(polygon.fillColor == colorZipcodeArea && businessEntriesPresenter.isEnabled) {
            info("zipcode area clicked")
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.BUSINESS_ENTRIES_POLYGON))
        }

        val maphashForPolygon = model.mapIdToQuadkey[polygon.id]
        if (maphashForPolygon != null) {

            // Clearable tiles are the mined tiles that were drawn. Another user's tile with a
            // known profile shows that profile. Otherwise, including the user's own tiles and
            // tiles with no device index, a clear request is sent.
            if (model.clearableQuadkeys.contains(maphashForPolygon)) {
                info("this is an already mined maphash! $maphashForPolygon")
                val deviceIndex = model.maphashToProfileIndex[maphashForPolygon]
                if (deviceIndex != null && deviceIndex != (model.userDeviceIndex)) {

                    val profile = model.profiles[deviceIndex]
                    if (profile != null) {
                        info("found profile for ${profile.username}")
                        view?.showMaphashProfile(maphashForPolygon, profile)
                        return
                    }

                    info("profileData for index ${deviceIndex} not found")

                    sendEvent(CoinEvent.ClearMinedMaphashRequest(maphashForPolygon))
                    return

                }
                info("deviceIndex for maphash ${maphashForPolygon} not found or is current user")
                sendEvent(CoinEvent.ClearMinedMaphashRequest(maphashForPolygon))

                return
            }

            // Drops are checked only after mined tiles, so a key present in both is handled as a
            // mined tile.
            if (model.nearbyDropQuadkeys.contains(maphashForPolygon)) {

                val userCurrentMaphash = getCurrentGpsMaphash()
                sendEvent(CoinEvent.MapClickedGeodrop(maphashForPolygon, userCurrentMaphash))

                return
            }

        }

    }

    /**
     * Records the GPS maphash as the one being mined. checkHomeBaseAfterMineSuccess reads it
     * later, so this must be called before that method.
     */
    fun getMaphashForMine() : String {
        val maphash = getCurrentGpsMaphash()
        model.lastMaphashForMine = maphash;
        return maphash;
    }

    /**
     * Returns the lowest and highest 23-character keys that share the longest common prefix of the
     * keys at the four corners of a square of half-width pad degrees. Every key inside that square
     * sorts between them. For example, if the corner keys agree on 15 characters, the result is
     * that prefix plus eight '0's and that prefix plus eight '3's, '0' and '3' being the smallest
     * and largest quadkey digits.
     */
    fun getMask(latitude: Double, longitude: Double, pad: Double): Array<String> {
        val latTop = latitude + pad
        val lonRight = longitude + pad
        val topRightMaphash = QuadKey(latTop, lonRight, 23).quadKey

        val lonLeft = longitude - pad
        val topLeftMaphash = QuadKey(latTop, lonLeft, 23).quadKey

        val latBottom = latitude - pad
        val bottomRightMaphash = QuadKey(latBottom, lonRight, 23).quadKey
        val bottomLeftMaphash = QuadKey(latBottom, lonLeft, 23).quadKey

        var i = 0
        // The prefix is capped at 22 characters so the padded suffix always has at least one
        // digit.
        while (i < 22 && topRightMaphash[i] == topLeftMaphash[i] && topLeftMaphash[i] == bottomRightMaphash[i] && bottomRightMaphash[i] == bottomLeftMaphash[i]) {
            i++
        }

        val zeroPrefix = topRightMaphash.substring(0, i)
        val zeroSuffix = "00000000000000000000000".substring(0, 23 - i)
        val threePrefix = topRightMaphash.substring(0, i)
        val threeSuffix = "33333333333333333333333".substring(0, 23 - i)

        val val1 = zeroPrefix + zeroSuffix
        val val2 = threePrefix + threeSuffix

        return arrayOf(val1, val2)
    }

    @Throws(JSONException::class)
    fun processMaphashes(response: JSONObject, nearbyDrops: JSONArray?, mobDistance: Double) {
        var userClickedQuadkey = false;

        model.minedQuadkeys.clear()
        model.clearableQuadkeys.clear()
        model.nearbyDropQuadkeys.clear()
        model.mapIdToQuadkey.clear()
        model.profiles.clear()
        model.maphashToProfileIndex.clear()
        model.userDeviceIndex = -1

        val plan = accountPresenter.getCurrentPlan()
        val teamRadius = MainApplication.settings.teamMeters

        if (!response.has("getMaphashes")) {
            info("processMaphashes has no getMaphashes json")
            return
        }

        // The claim quadkey's length becomes the claim precision that handleLocationChange uses to
        // cut the user's key. No claim area is drawn until such a reply arrives.
        if (response.has("claimInfo")) {
            val claimInfo = response.getJSONObject("claimInfo")
            if (claimInfo.has("quadkey")) {
                val claimQuadkey = claimInfo.getString("quadkey")
                model.lastClaimAreaPrecision = claimQuadkey.length
            }
        }


        val getMaphashes: JSONObject? = response.getJSONObject("getMaphashes")

        // getBoolean throws if "success" is missing, which is why this method declares
        // JSONException.
        if (getMaphashes == null || !getMaphashes.getBoolean("success")) {
            info("getMaphashes failure ${getMaphashes?.getString("message")}")
            return
        }

        if (!getMaphashes.has("maphashes")) {
            info("processMaphashes has no maphashes json")
            return
        }

        val maphashesArray = getMaphashes.getJSONArray("maphashes") ?: return

        NearbyUsersModel.nearbyUsers.clear()

        if (getMaphashes.has("profiles")) {
            val jsonArray = getMaphashes.getJSONArray("profiles")
            for (i in (0..(jsonArray.length() - 1))) {
                val profileObject = jsonArray.getJSONObject(i)
                // Profiles missing any of the six fields are skipped. Tiles whose device index has
                // no stored profile then lead to a clear request when clicked.
                if (profileObject.has("deviceIndex") && profileObject.has("activeSubscription") && profileObject.has("daysOld") && profileObject.has("mineCount") && profileObject.has("username") && profileObject.has(
                                "profileImageUrl"
                        )
                ) {
                    val profile = ProfileData()
                    profile.deviceIndex = profileObject.getInt("deviceIndex")
                    profile.activeSubscription = profileObject.getString("activeSubscription")
                    profile.daysOld = profileObject.getLong("daysOld")
                    profile.mineCount = profileObject.getLong("mineCount")
                    profile.username = profileObject.getString("username")
                    profile.profileImageUrl = profileObject.getString("profileImageUrl")

                    val isCurrentUser = profileObject.optBoolean("isCurrentUser", false)

                    model.profiles[profile.deviceIndex] = profile

                    if (!isCurrentUser) {
                        NearbyUsersModel.nearbyUsers.add(NearbyUsersItem(profile.username, profile.profileImageUrl, profile.daysOld, profile.activeSubscription))
                    }
                }
            }
        }

        val uid = MainApplication.uid

        // Distances are measured from the last accepted location fix, not from a fresh reading.
        val currentLocation = LatLng(model.lastLatitude, model.lastLongitude)
        val nearbyMobs = mutableSetOf<String>()
        val nearbyNonMobs = mutableSetOf<String>()

        // Everything on the map is removed, so the user's own shapes must be redrawn with force,
        // since their cached keys still match.
        model.clearMap()

        drawCurrentClaimArea(true)
        drawHomeBase()
        drawCurrentQuadkey(true)
        // nearby drops are drawn before the mined tiles
        if (nearbyDrops != null) {
            for (i in (0..(nearbyDrops.length() - 1))) {
                val nearbyDrop = nearbyDrops.getJSONObject(i)
                val quadkey = nearbyDrop.getString("quadkey")
                model.nearbyDropQuadkeys.add(quadkey)

                val dropUid = nearbyDrop.getString("uid")
                // The user's own drops get a ring outline, drawn as a donut with 0.00002 passed as
                // its size, and other users' drops are filled polygons. Both are registered in
                // mapIdToQuadkey for click handling.
                if (uid == dropUid) {
                    val donutOptions = model.createPolygonDonut(quadkey, 0.00002, colorYellow,  colorClear, 0.5F)
                    model.mapboxMap?.addPolygon(donutOptions)
                    model.mapIdToQuadkey.put(donutOptions.polygon.id, quadkey)
                } else {
                    // other users drops are simple polygons
                    val drop2Options = model.createPolygon(quadkey, colorYellow,  colorClear, 0.5F)
                    model.mapboxMap?.addPolygon(drop2Options)
                    model.mapIdToQuadkey.put(drop2Options.polygon.id, quadkey)
                }
            }
        }

        for (i in (0..(maphashesArray.length() - 1))) {
            val maphash = maphashesArray.getJSONObject(i)
            val minedMaphash = maphash.getString("minedMaphash")
            val lastMinerUid = maphash.getString("lastMinerUid")
            // Missing fields fall back to defaults. Device index -1 merges all such miners into
            // one entry of the nearby sets, and a missing position of (0.0, 0.0) is usually far
            // from the user and so falls outside both radii.
            val deviceIndex = if (maphash.has("deviceIndex")) maphash.getInt("deviceIndex") else -1;
            val minerPlan = if (maphash.has("subscription")) maphash.getString("subscription").lowercase() else "basic"
            val maphashColor = if (maphash.has("color")) maphash.getString("color") else "#DEDEDE";
            val lat = if (maphash.has("latitude")) maphash.getDouble("latitude") else 0.0
            val lon = if (maphash.has("longitude")) maphash.getDouble("longitude") else 0.0

            val distanceInMeters = currentLocation.distanceTo(LatLng(lat, lon))
            val isCurrentUser = uid == lastMinerUid

            // Any miner within mobDistance counts, the current user included. Sets of device index
            // strings count each device once however many tiles it mined.
            if (distanceInMeters <= mobDistance) {
                nearbyMobs.add(deviceIndex.toString())
            }

            if (isCurrentUser) {
                model.minedQuadkeys.add(minedMaphash)
                userClickedQuadkey = true
            } else {
                // Team members are other users on plus, pro or master plans within teamMeters.
                if (arrayOf("plus", "pro", "master").contains(minerPlan) && distanceInMeters <= teamRadius) {
                    nearbyNonMobs.add(deviceIndex.toString())
                }

                // When mining others' tiles is not allowed, their tiles also go into
                // minedQuadkeys, so standing on one sets the mined flag just as the user's own
                // tiles do.
                if (MainApplication.settings.allowMineOthersTiles == false) {
                    model.minedQuadkeys.add(minedMaphash)
                }
            }

            val color = if (MainApplication.settings.allowCustomTileColors) {
                Color.parseColor(maphashColor)
            } else if (isCurrentUser) {
                model.mapBlue
            } else {
                model.mapGray
            }

            // if not current user or not hiding others
            if (isCurrentUser || !MainApplication.settings.hideOthersTiles) {
                // create polygon, add to map, and cache
                val options = model.createPolygon(minedMaphash, color, colorClear, 0.5F)
                model.mapboxMap?.addPolygon(options)
                model.mapIdToQuadkey.put(options.polygon.id, minedMaphash)
                model.maphashToProfileIndex.put(minedMaphash, deviceIndex)

                if (isCurrentUser) {
                    model.userDeviceIndex = deviceIndex;
                }

                model.clearableQuadkeys.add(minedMaphash)
            }
        }

        // When the user mined at least one tile, the user's own device index is left out of the
        // count if it is in nearbyMobs. A user with no tiles of their own is left out anyway.
        model.mobNearby = if (userClickedQuadkey && nearbyMobs.contains(model.userDeviceIndex.toString())) nearbyMobs.size - 1 else nearbyMobs.size
        // The team count is non-zero only when the current user's own plan is plus, pro or master.
        model.teamNearby = if (arrayOf("plus", "pro", "master").contains(plan)) nearbyNonMobs.size else 0

        // Runs after minedQuadkeys is rebuilt, so the mined flag and its callback reflect the new
        // reply.
        checkIfOnMinedQuadkey()

        if (!businessEntriesPresenter.isPolygonHidden && businessEntriesPresenter.isInNearbyArea(MainApplication.postalCode)) {
            drawZipcode();
        }
    }

    /**
     * Builds the postal-code area once and reuses it on later redraws. Any failure while building
     * or adding it is logged and swallowed, so the rest of the map is unaffected.
     */
    fun drawZipcode() {
        if (!mapIsSetup()) {
            return
        }
        try {
            if (model.zipcodePolygonArea == null) {
                model.zipcodePolygonArea = PolygonArea10011()
                model.zipcodePolygonArea?.build(colorZipcodeArea, Color.parseColor("#00000000"), 0.15F)
            }
            model.mapboxMap?.addPolygon(model.zipcodePolygonArea!!.polygonOptions!!)
        } catch (e: Exception) {
            info("drawZipcode exception $e")
            e.printStackTrace()
        }
    }

    fun removeBusinessEntriesPolygon() {
        // The !! requires drawZipcode to have built the area first.
        model.removePolygon(model.zipcodePolygonArea!!.polygonOptions!!.polygon)
    }

    @SuppressLint("MissingPermission")
    fun locationIsReady() : Boolean {
        return model.mapboxMap?.locationComponent?.lastKnownLocation?.latitude != null
    }

    fun mapIsSetup(): Boolean {
        return model.mapboxMap != null
    }

    val mapStyles: LinkedHashMap<String, String>
        get() = model.mapStyles

    val mapTrackings: LinkedHashMap<String, Int>
        get() = model.mapTrackings

    fun setUserTileColor(color: String) {
        model.userTileColor = Color.parseColor(color)
    }
    val teamNearby: Int get() {
        return model.teamNearby
    }

    val mobNearby: Int get() {
        return model.mobNearby
    }

    val isOnMinedQuadkey: Boolean
        get() = model.onMinedQuadkey

    val currentMapStyle: String
        get() = model.currentMapStyle

    // Property forms of the getters above, as the screens read them.
    val latitude: Double
        /**
         * JvmName gives the JVM getters different names, because a property getter named
         * getLatitude would clash with the existing getLatitude function of the same signature.
         */
        @JvmName("latitudeValue") get() = getLatitude()
    val longitude: Double
        @JvmName("longitudeValue") get() = getLongitude()
    val altitude: Double
        @JvmName("altitudeValue") get() = getAltitude()
    val cameraLatitude: Double
        @JvmName("cameraLatitudeValue") get() = getCameraLatitude()
    val cameraLongitude: Double
        @JvmName("cameraLongitudeValue") get() = getCameraLongitude()
    val currentGpsMaphash: String
        @JvmName("currentGpsMaphashValue") get() = getCurrentGpsMaphash()
    val currentCameraMaphash: String
        @JvmName("currentCameraMaphashValue") get() = getCurrentCameraMaphash()
    val homeBaseAmount: Int
        @JvmName("homeBaseAmountValue") get() = getHomeBaseAmount()
    /**
     * Reading this property has the same side effect as getMaphashForMine: it stores
     * lastMaphashForMine. Reading homeBaseAmount may likewise clear an expired home base.
     */
    val maphashForMine: String
        @JvmName("maphashForMineValue") get() = getMaphashForMine()

    val currentMapTracking: String
        get() = model.currentMapTracking

    /**
     * Builds a new style builder on each read. The !! throws if the current style name is not a
     * key of mapStyles.
     */
    val currentMapboxStyle: Style.Builder
        get() = Style.Builder().fromUrl(this.mapStyles[model.currentMapStyle]!!)
}
