/*
 * Handles a failed location-request task by logging through the FusedLocationSource logger,
 * reached via the requester's owner, and then cancelling the future with interruption allowed.
 */
package app.location

import com.ixtaren.internal.util.ResultFuture
import com.ixtaren.pilgrim.LogLevel
import com.google.android.gms.tasks.OnFailureListener

internal class SingleLocationFailureListener(
    val owner: LocationUpdatesRequester,
    val future: ResultFuture<*>
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        owner.owner.logger.logException(LogLevel.ERROR, "Exception fetching single location", exception)
        future.cancel(true)
    }
}
