/*
 * Tracks the device's latest fused location fix and derives display values from it. onCreate must
 * run first to build the client. onResume then starts high-accuracy updates at the settings'
 * intervals, and onPause stops them, with both passing the one callback object. Each fix
 * overwrites the cached coordinates, speed, bearing, accuracy and mock flag, then forwards
 * latitude and longitude to any registered listener. Separate geocoder helpers resolve country and
 * postal codes.
 */
package network.xyo.coin.gps

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Geocoder
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import network.xyo.coin.MainApplication
import network.xyo.coin.util.info

class GPSManager {
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Receives latitude then longitude after each fix; setting it again replaces the previous
     * listener.
     */
    private var locationUpdateCallback: ((Double,Double) -> Unit)? = null

    private var isFromMockProvider = false

    var lastLatitude = 0.0
        private set
    var lastLongitude = 0.0
        private set
    /**
     * -1 means the fix reported no bearing; speed uses the same sentinel, and both are checked
     * before conversion.
     */
    var bearing = -1.0f
        private set
    var speed = -1.0f
        private set
    var accuracy = 1000.0f
        private set

    fun isMockLocation() = isFromMockProvider

    fun setLocationUpdateCallback(callback: (Double, Double) -> Unit) {
        locationUpdateCallback = callback
    }

    /**
     * Must be called before onPause or onResume, since reading the lateinit client earlier throws.
     */
    fun onCreate(context: Context) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
    }

    fun onPause() {
        // Removal matches only because onResume registered this same callback instance.
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    @SuppressLint("MissingPermission")
    fun onResume(activity: Activity) {
        LocationServices.getFusedLocationProviderClient(activity)
        val locationRequest = LocationRequest.create()
        locationRequest.interval = MainApplication.settings.locationRequstInterval
        locationRequest.fastestInterval = MainApplication.settings.locationRequstFastestInterval
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null)
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // A result without a last location leaves every cached value and the listener
            // untouched.
            locationResult.lastLocation?.let { location ->
                isFromMockProvider = location.isFromMockProvider
                lastLatitude = location.latitude
                lastLongitude = location.longitude
                // Missing fields reset to -1 instead of keeping the previous fix's value.
                speed = if (location.hasSpeed()) location.speed else -1.0f
                bearing = if (location.hasBearing()) location.bearing else -1.0f
                accuracy = if (location.hasAccuracy()) location.accuracy else -1.0f
                locationUpdateCallback?.let {
                    it(lastLatitude, lastLongitude)
                }
            }
        }
    }

    fun speedMph(): Int {
        if (speed == -1.0f)
            return -1
        val meterPerSecondToMilesPerHour = 2.23694
        // The result is truncated: 10 m/s gives 22.37, returned as 22.
        return (speed * meterPerSecondToMilesPerHour).toInt()
    }

    fun compassDirection(): String {
        if(bearing < 0)
            return "?"
        // Bearing 350 gives (350 + 22.5) / 45 = 8.27, truncated to 8 and masked with 7 to 0, "N";
        // bearing 100 gives 2.72, index 2, "E".
        val directions = arrayOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")
        // Eight 45-degree sectors, shifted by half a sector so "N" is centred on 0
        return directions[((bearing + 360.0/16) / (360.0 / 8)).toInt() and 7]
    }

    fun getCountryCode(context: Context, lat: Double, lon: Double): String {
        var ret = ""
        try {
            // Cleared first so an admin area from an earlier lookup never outlives a lookup that
            // finds none.
            MainApplication.adminArea = ""
            // A null or empty geocoder result, or a failed lookup, leaves the address null so the
            // locale fallback below still applies.
            val address: Address? = try {
                Geocoder(context).getFromLocation(lat, lon, 1)?.firstOrNull()
            } catch (e: Exception) {
                info("getCountryCode exception ", e)
                null
            }
            if(address != null) {
                ret = address.countryCode ?: ""
                address.adminArea?.let { adminArea ->
                    MainApplication.adminArea = adminArea
                }
            }
            info("adminArea set to ${MainApplication.adminArea} address: $address")
            if(ret == "") {
                // Fall back to the locale's country when the geocoder gives none
                val countryCodeLocale = MainApplication.countryCodeLocale
                if(countryCodeLocale.length == 2) {
                    // A failed lookup with locale "US" returns "US"; any locale that is not two
                    // characters long leaves "" as the result.
                    ret = countryCodeLocale
                }
            }
        } catch (e: Exception) {
            info("getCountryCode exception ", e)
        }
        return ret
    }

    fun getPostalCode(context: Context, lat: Double, lon: Double): String {
        try {
            // An empty result list makes get(0) throw, and the catch turns that into the "" return
            // below.
            val address = Geocoder(context).getFromLocation(lat, lon, 1)?.get(0)
            address?.let {
                return it.postalCode
            }
        } catch (e: Exception) {
            info("getPostalCode exception ", e)
        }
        return ""
    }
}
