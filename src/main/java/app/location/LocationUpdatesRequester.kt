/*
 * Registers the single-location request with the fused client. It takes the future and the looper
 * as untyped arguments, in that order, which matches the call in FusedLocationSource.
 */
package app.location

import android.annotation.SuppressLint
import android.os.Looper
import app.util.tasks.TaskHelper
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.util.ResultFuture
import com.google.android.gms.location.LocationRequest
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

internal class LocationUpdatesRequester(
    val owner: FusedLocationSource,
    val resultRef: Ref.ObjectRef<LocationProviderBase.FutureLocationCallback?>,
    val request: LocationRequest
) : Function2<Any?, Any?, Unit> {

    /**
     * The permission lint is suppressed because FusedLocationSource checks fine-location
     * permission before invoking this.
     */
    @SuppressLint("MissingPermission")
    override fun invoke(p1: Any?, p2: Any?) {

        // Passing the arguments in the wrong order or with the wrong types throws
        // ClassCastException here.
        val future = p1 as ResultFuture<Result<FoursquareLocation>>
        val handlerLooper = p2 as Looper

        // The new callback goes into the shared Ref so that LocationUpdatesRemover later
        // unregisters this same instance.
        resultRef.element = LocationProviderBase.FutureLocationCallback(future)

        val task = owner.fusedClient.requestLocationUpdates(request, resultRef.element, handlerLooper)
            .addOnCanceledListener(SingleLocationCancelListener(this, future))
            .addOnFailureListener(
                SingleLocationFailureListener(
                    this,
                    future
                )
            )
        //Fire and forget the task, the result will come via a callback
        TaskHelper.ignoreResult(task)
    }
}
