package com.ixtaren.internal.pilgrim

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.workers.daily.PilgrimReportWorker
import com.ixtaren.internal.workers.daily.StillSailingWorker
import com.ixtaren.pilgrim.LogLevel
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Runs the SDK while it is started: takes location updates, hands each one to the registered
 * module listeners on a background thread, and keeps the daily workers registered.
 */
class PilgrimEngine internal constructor(private val services: PilgrimComponents) {

    /**
     * The order is fixed: the geofence module is attached, stopped and reset before the user-state
     * one.
     */
    private val modules: List<PilgrimModule> = listOf(GeofenceHandler(), UserStateHandler())
    /**
     * A single thread, so locations are processed one at a time in arrival order.
     */
    private val worker = Executors.newSingleThreadExecutor()
    /**
     * Keeps modules from being attached twice across restarts.
     */
    private var attached = false

    @Volatile
    var isRunning = false
        private set

    /** The newest location handed to the modules. */
    @Volatile
    var lastLocation: FoursquareLocation? = null
        private set

    private val locationListener = LocationListener { location: Location ->
        val fix = FoursquareLocation(location)
        // Delivered on the main looper, then processed on the single worker thread.
        worker.execute { onLocation(services.context, fix, BackgroundWakeupSource.LOCATION_UPDATES) }
    }

    /** Asks whether the engine must restart after a location was processed. */
    class RestartRequest {
        var isRequired = false
            private set

        fun setRequired(required: Boolean) {
            // Sticky: once any listener asks for a restart, a later false does not clear it.
            isRequired = isRequired || required
        }

        fun setRestartNeeded(needed: Boolean) = setRequired(needed)
    }

    /**
     * Runs the scheduling and update requests on every start. Modules attach only on the first
     * start.
     */
    @Synchronized
    fun start(context: Context) {
        if (!attached) {
            modules.forEach { it.attach(context, this, services) }
            attached = true
        }
        scheduleWorkers(context)
        requestLocationUpdates(context)
        isRunning = true
        services.logger().log(LogLevel.INFO, "Engine started")
    }

    /**
     * Removing updates first stops new locations from arriving while the modules stop.
     */
    @Synchronized
    fun stopEngine(context: Context, reset: Boolean) {
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.removeUpdates(locationListener)
        modules.forEach { it.onStop() }
        if (reset) {
            modules.forEach { it.onReset(context) }
        }
        isRunning = false
    }

    /**
     * Modules stay attached, and only updates, workers and the running flag are redone.
     */
    fun restart(context: Context) {
        stopEngine(context, false)
        start(context)
    }

    /** Processes one location through every module listener; restarts when one asks for it. */
    fun onLocation(context: Context, location: FoursquareLocation, source: BackgroundWakeupSource) {
        // Set before the listeners run, so they can read the location being processed.
        lastLocation = location
        val restart = RestartRequest()
        // The copy-on-write list lets listeners register during this pass without affecting it.
        services.listenerRegistry().listeners().forEach {
            it.onLocationUpdate(context, location, source, restart)
        }
        if (restart.isRequired) {
            // Runs on the calling thread after every listener has seen the location.
            restart(context)
        }
    }

    /**
     * Returns the first module of the given type, or null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getComponent(type: Class<T>): T? = modules.firstOrNull { type.isInstance(it) } as T?

    private fun scheduleWorkers(context: Context) {
        // KEEP leaves an existing schedule in place, so restarts do not reset the daily period.
        val workManager = WorkManager.getInstance(context)
        workManager.enqueueUniquePeriodicWork(REPORT_WORK, ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(PilgrimReportWorker::class.java, 1, TimeUnit.DAYS).build())
        workManager.enqueueUniquePeriodicWork(STILL_SAILING_WORK, ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(StillSailingWorker::class.java, 1, TimeUnit.DAYS).build())
        // The settings are checked once at every start as well.
        workManager.enqueueUniqueWork(CONFIG_CHECK_WORK, ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.from(StillSailingWorker::class.java))
    }

    private fun requestLocationUpdates(context: Context) {
        // Without a location service the engine still starts but gets no locations.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            try {
                // Skips providers the device lacks, since requesting updates from one would throw.
                if (locationManager.allProviders.contains(provider)) {
                    // At most one fix per minute per provider, with no minimum distance.
                    locationManager.requestLocationUpdates(provider, TimeUnit.MINUTES.toMillis(1), 0f,
                            locationListener, Looper.getMainLooper())
                }
            } catch (e: SecurityException) {
                // Logged per provider, so a missing permission can log twice.
                services.logger().log(LogLevel.WARN, "No location permission, the engine gets no locations")
            }
        }
    }

    companion object {
        /**
         * Unique work names. Renaming one leaves work queued under the old name running.
         */
        const val REPORT_WORK = "pilgrim_daily_report"
        const val STILL_SAILING_WORK = "pilgrim_still_sailing"
        const val CONFIG_CHECK_WORK = "pilgrim_config_check"

        /**
         * Volatile, so instance() on any thread sees the latest engine.
         */
        @Volatile
        internal var current: PilgrimEngine? = null

        @JvmStatic
        fun instance(): PilgrimEngine = current ?: throw IllegalStateException("The SDK is not initialized")
    }
}
