package network.xyo.coin.gps

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)

class GPSManagerTest {

    /**
     * Builds a GPS location stamped now with 5 m accuracy. Speed and bearing are set only when
     * given, so a location without them has neither.
     */
    private fun fix(lat: Double, lon: Double, speed: Float? = null, bearing: Float? = null) =
        Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            time = System.currentTimeMillis()
            accuracy = 5f
            speed?.let { this.speed = it }
            bearing?.let { this.bearing = it }
        }

    @Test
    fun fusedUpdatesCarryTheDeviceFixesToTheManager() {
        val app = RuntimeEnvironment.getApplication()
        // Both location permissions are granted before the manager starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The last known location is the first one the callback gets: 40.0, -105.0.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(40.0, -105.0))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val gps = GPSManager()
        val seen = ArrayList<Pair<Double, Double>>()
        gps.setLocationUpdateCallback { lat, lon -> seen.add(lat to lon) }
        gps.onCreate(app)
        gps.onResume(activity)
        // Runs the callbacks queued on the main looper.
        ShadowLooper.idleMainLooper()
        // The current fix arrives first, as from the fused provider.
        assertEquals(40.0, gps.lastLatitude, 1e-9)

        shadowOf(locationManager).simulateLocation(fix(40.001, -105.002, speed = 10f, bearing = 91f))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(40.0 to -105.0, 40.001 to -105.002), seen)
        // 10 m/s × 3600 / 1609.344 ≈ 22.37 mph, reported as a whole 22.
        assertEquals(22, gps.speedMph())
        // A bearing of 91° falls in the east sector.
        assertEquals("E", gps.compassDirection())
        assertFalse(gps.isMockLocation())

        // After a pause no more fixes reach the manager.
        gps.onPause()
        shadowOf(locationManager).simulateLocation(fix(41.0, -106.0))
        ShadowLooper.idleMainLooper()
        // Still two, so the 41.0 location sent after the pause was not recorded.
        assertEquals(2, seen.size)
    }
}
