/*
 * Fetches a single fused-provider location on a worker thread. requestSingleLocation checks the
 * thread and the fine-location permission, builds a one-update low-power request, and hands it to
 * a LocationUpdatesRequester. That requester registers a callback on a fresh HandlerThread's
 * looper and stores it in a Ref shared with a LocationUpdatesRemover. The outcome is read from a
 * ResultFuture, and the finally block always unregisters the callback and stops the thread.
 */
package app.location

import android.Manifest
import android.content.Context
import android.os.HandlerThread
import app.logging.LogWriter
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.LocationPriority
import com.ixtaren.internal.pilgrim.ConfigUpdateChecker
import com.ixtaren.internal.util.AndroidUtil
import com.ixtaren.internal.util.ResultFuture
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

/**
 * Use {@link LocationSource} to fetch a one-time location from a [FusedLocationProviderClient].
 *
 * @suppress
 */
class FusedLocationSource(
    applicationContext: Context,
    configUpdateChecker: ConfigUpdateChecker?,
    val logger: LogWriter
) : LocationProviderBase() {

    internal val fusedClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(applicationContext)

    /**
     * Do not call on main thread.
     */
    override fun requestSingleLocation(context: Context): FoursquareLocation? {

        val priority: LocationPriority = LocationPriority.LOW_POWER

        // check throws IllegalStateException with this message when called on the main thread.
        check(!AndroidUtil.isMainThread()) {
            "Cannot request location on the main thread"
        }

        /** Build request parameters. */
        val request = LocationRequest.create().apply {
            setNumUpdates(1)
            setPriority(priority.systemValue)
        }

        assert(request.numUpdates == 1)

        /** Request setup */
        var resultRef: Ref.ObjectRef<FutureLocationCallback?> = Ref.ObjectRef()
        // The Ref stays null until the requester runs, so if registration throws first, the
        // remover in finally has nothing to unregister.
        resultRef.element = null

        val requester: Function2<Any?, Any?, Unit> =
            LocationUpdatesRequester(this, resultRef, request)
        val remover: Function0<Unit> = LocationUpdatesRemover(this, resultRef)

        /** Setup locationSource HandlerThread */
        check(
            AndroidUtil.hasPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) { "The app does not have location permission" }

        // Callbacks are delivered on this thread's looper, so delivery does not depend on the
        // calling thread having one.
        val handlerThread = HandlerThread("FusedLocationProvider - location handler thread")
        handlerThread.start()
        try {
            val future = ResultFuture<Result<FoursquareLocation>>()
            requester.invoke(future, handlerThread.looper)
            val location = future.result
            // A failure result and an absent result both end in null.
            if (location.isOk && location.result != null) {
                return location.result.getOrNull()
            }
            return null
        } finally {
            // The callback is removed before the thread quits, and this runs on success, on null
            // and on exceptions alike.
            remover.invoke()
            handlerThread.quit()
        }
    }
}
