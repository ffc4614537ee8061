/*
 * Provides a callback that turns location updates into the outcome of a ResultFuture.
 * FutureLocationCallback extends the fused provider's LocationCallback and also implements the
 * platform LocationListener, so one instance can serve either API. A delivered location sets
 * success. A disabled provider, an unavailable location or a null result each sets a failure
 * holding an IllegalStateException.
 */
package app.location

import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.util.ResultFuture
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

abstract class LocationProviderBase : LocationSource {

    class FutureLocationCallback(
        private val future: ResultFuture<Result<FoursquareLocation>>
    ) : LocationCallback(), LocationListener {


        override fun onLocationChanged(location: Location) {
            future.set(Result.success(FoursquareLocation(location)))
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onProviderDisabled(provider: String) {
            future.set(Result.failure(IllegalStateException("Provider $provider is disabled")))
        }

        override fun onLocationAvailability(availability: LocationAvailability?) {
            // A null availability also fails: null?.isLocationAvailable is null, and null != true.
            if (availability?.isLocationAvailable != true) {
                future.set(Result.failure(IllegalStateException("Could not get a location object, it is not available")))
            }
        }

        override fun onLocationResult(result: LocationResult?) {
            if (result != null) {
                // When a batch holds several locations, only the last one is kept.
                val location = result.lastLocation
                future.set(Result.success(FoursquareLocation(location)))
            } else {
                future.set(Result.failure(IllegalStateException("Could not get a location object")))
            }
        }
    }
}
