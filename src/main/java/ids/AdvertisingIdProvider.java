package ids;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

/**
 * The device's advertising id, when Play services has one and the user allows ad tracking, and
 * the offerwall's own install id.
 */
public final class AdvertisingIdProvider {
    private final Context context;

    public AdvertisingIdProvider(Context context) {
        // Holding the application context means the provider never keeps an activity alive.
        this.context = context.getApplicationContext();
    }

    @WorkerThread
    private AdvertisingIdClient.Info info() {
        // Any failure, such as missing Play services or a call on the main thread, gives null
        // instead of throwing.
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            return null;
        }
    }

    /** False when there is no advertising id or the user limited ad tracking. */
    @WorkerThread
    public boolean isTrackingEnabled() {
        AdvertisingIdClient.Info info = info();
        return info != null && info.getId() != null && !info.isLimitAdTrackingEnabled();
    }

    @WorkerThread
    public String getAdvertisingId() {
        AdvertisingIdClient.Info info = info();
        return info != null ? info.getId() : null;
    }

    /**
     * Made on first call and kept in private preferences, so it stays the same until app data is
     * cleared.
     */
    public String getAdgemUid() {
        SharedPreferences prefs = context.getSharedPreferences("adgem_ids", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
