// Host stand-in (Robolectric shadow) for Google Play services' fused location provider, which has
// no service under Robolectric. The real play-services-location client classes stay on the
// classpath; this shadow answers their calls from the device's LocationManager, so the fixes a
// test or the start sets there (ShadowLocationManager.simulateLocation / setLastKnownLocation)
// reach the app's LocationCallbacks as LocationResults.
package network.xyo.coin.host;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {
    private Context context;
    private final Map<LocationCallback, LocationListener> listeners = new IdentityHashMap<>();

    @Implementation
    protected void __constructor__(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Implementation
    protected void __constructor__(android.app.Activity activity) {
        __constructor__((Context) activity);
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix over all providers, or null. */
    @SuppressLint("MissingPermission")
    private Location newestFix() {
        Location newest = null;
        for (String provider : manager().getAllProviders()) {
            Location l;
            try {
                l = manager().getLastKnownLocation(provider);
            } catch (SecurityException e) {
                l = null;
            }
            if (l != null && (newest == null || l.getTime() > newest.getTime())) newest = l;
        }
        return newest;
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        return Tasks.forResult(newestFix());
    }

    @SuppressLint("MissingPermission")
    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Looper target = looper != null ? looper : (Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        removeLocationUpdates(callback);
        Handler handler = new Handler(target);
        LocationListener listener = location ->
                handler.post(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location))));
        listeners.put(callback, listener);
        for (String provider : manager().getAllProviders()) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
            // Only the request's interval is used here; its priority and smallest displacement are
            // ignored, while the fused provider honours both.
            manager().requestLocationUpdates(provider, request.getInterval(), 0f, listener, target);
        }
        // Like the fused provider, a client that asks for updates gets the current fix first.
        Location current = newestFix();
        if (current != null) listener.onLocationChanged(current);
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager().removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
