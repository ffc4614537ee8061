package app.location

import app.util.tasks.TaskHelper
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

internal class LocationUpdatesRemover(
    val owner: FusedLocationSource,
    val callbackRef: Ref.ObjectRef<LocationProviderBase.FutureLocationCallback?>
) : Function0<Unit> {
    override fun invoke() {
        // Does nothing if the requester never ran and no callback was registered.
        if (callbackRef.element != null) {
            val task = owner.fusedClient.removeLocationUpdates(callbackRef.element!!)
            //Fire and forget task, no need for the result to be pushed into the future
            TaskHelper.ignoreResult(task)
        }
    }
}
