package network.xyo.coin

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.server.BackendStandIn
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Shared set-up of the main-map tests: the backend stand-in, a signed-in user, location permission
 * and a GPS fix on the device, and the main screen started the way LoginActivity starts it.
 */
object MapTestSupport {
    const val LAT = 40.7420
    const val LON = -74.0018

    fun startSignedIn(): BackendStandIn {
        val backend = ShellTestSupport.startBackend()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("miner@example.com", "Secret#123")
        // createUserWithEmailAndPassword may finish later, so the signed-in user is waited for.
        ShellTestSupport.waitFor("sign in") { FirebaseAuth.getInstance().currentUser != null }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        setFix(LAT, LON)
        return backend
    }

    fun setFix(lat: Double, lon: Double) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; accuracy = 5f; time = System.currentTimeMillis()
        }
        // The fix is set both as last known, for direct lookups, and as a new location for
        // listeners already registered.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        shadowOf(manager).simulateLocation(fix)
    }

    /** Lets the main looper's clock run on, so delayed work (animations, loops) happens. */
    fun advance(ms: Long) {
        var left = ms
        while (left > 0) {
            // Time moves in steps of at most 250 ms with a 5 ms sleep between, so work from other
            // threads can post back; 1000 ms takes 4 steps.
            val step = minOf(left, 250L)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step))
            Thread.sleep(5)
            left -= step
        }
    }

    /** Starts the main screen and waits until its map has the GPS fix and the first ring came back. */
    fun launchReady(backend: BackendStandIn): MainMapActivity {
        val activity = launch().get()
        ShellTestSupport.waitFor("map ready") {
            // The map, the fix and the first ring answer must all be in before a test acts on the
            // screen.
            activity.mapPresenter.mapIsSetup() && activity.mapPresenter.locationIsReady() && "ring" in backend.commands
        }
        return activity
    }

    /** Geomines by the button and waits for the ring answer to be handled. */
    fun geomine(activity: MainMapActivity, backend: BackendStandIn) {
        // A ring count above this one shows the mine request reached the backend.
        val rings = backend.commands.count { it == "ring" }
        activity.binding.collectButtonId.performClick()
        ShellTestSupport.waitFor("mine request") {
            // Time is moved on inside the wait so the delayed work that sends the request runs.
            advance(100)
            backend.commands.count { it == "ring" } > rings
        }
        // The collect animation's duration plus 500 ms margin, so the answer is handled by the
        // time this returns.
        advance(MainApplication.settings.dooberAnimationDuration + 500)
    }

    /** The device gets an accelerometer (Robolectric's has none). */
    fun addAccelerometer() {
        val sensorManager = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as android.hardware.SensorManager
        shadowOf(sensorManager).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER))
    }

    /** Strong shakes on the device's accelerometer. */
    fun shake(activity: MainMapActivity) {
        val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as android.hardware.SensorManager
        val sensor = sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER)!!
        // Six readings alternating +100 and -100 on x, each a strong jolt.
        for (i in 0 until 6) {
            val x = if (i % 2 == 0) 100f else -100f
            shadowOf(sensorManager).sendSensorEventToListeners(
                org.robolectric.shadows.SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(x, 0f, 0f)).build())
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun launch(): ActivityController<MainMapActivity> {
        val controller = Robolectric.buildActivity(MainMapActivity::class.java).setup()
        // Runs what set-up posted on the main looper before the caller uses the screen.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }
}
