package com.gallevo.sdk.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.annotation.Nullable;

import com.gallevo.sdk.dataprovider.WrapperFactory;
import com.gallevo.sdk.detection.GallevoBaseApi;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Which location services the device offers (Play services, Huawei Mobile Services) and parsing of
 * their geofence events.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** A geofence event of either service, reduced to what the SDK reads. */
    public static class GeofenceEventWrapper {
        /**
         * On error only isSuccess (false) and errorMsg are set. On success errorMsg is null and
         * the other fields come from the event.
         */
        public final boolean isSuccess;
        @Nullable
        public final String errorMsg;
        @Nullable
        public final Integer transition;
        @Nullable
        public final List<String> triggeringGeofences;
        @Nullable
        public final Location location;

        public GeofenceEventWrapper(boolean isSuccess, @Nullable String errorMsg, @Nullable Integer transition,
                                    @Nullable List<String> triggeringGeofences, @Nullable Location location) {
            this.isSuccess = isSuccess;
            this.errorMsg = errorMsg;
            this.transition = transition;
            this.triggeringGeofences = triggeringGeofences;
            this.location = location;
        }
    }

    public static boolean isGmsAvailable(Context context) {
        // Only SUCCESS counts. Play services that are present but need an update or are disabled
        // give false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean hasGooglePlayServices(Context context) {
        return isGmsAvailable(context);
    }

    /** Huawei services count only when their add-on is registered and HMS Core is installed. */
    public static boolean isHmsAvailable(Context context) {
        // Checked first: without the registered add-on, an installed HMS Core package is not
        // enough.
        if (!WrapperFactory.isAvailable()) {
            return false;
        }
        try {
            // Only the presence of the package is tested, not its version or whether it is
            // enabled.
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Either service is enough, and Play services is asked first.
     */
    public static boolean isLocationUpdateSupported(Context context) {
        return isGmsAvailable(context) || isHmsAvailable(context);
    }

    /** Activity broadcasts go out only while the SDK is set up. */
    public static boolean isEnabled(Context context) {
        return GallevoBaseApi.isSetup(context);
    }

    /** Null when the intent holds no geofence event of the given service. */
    @Nullable
    public static GeofenceEventWrapper parseGeofenceBreachEvent(Intent intent, boolean isHmsEvent) {
        // HMS events are not parsed here and always give null.
        if (isHmsEvent) {
            return null;
        }
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // Null when the intent carries no geofencing event.
        if (event == null) {
            return null;
        }
        if (event.hasError()) {
            // The error code is turned into its status-code name to form the message.
            return new GeofenceEventWrapper(false, GeofenceStatusCodes.getStatusCodeString(event.getErrorCode()),
                    null, null, null);
        }
        // When the event lists no triggering geofences, the list is empty rather than null.
        List<String> ids = new ArrayList<>();
        if (event.getTriggeringGeofences() != null) {
            for (Geofence geofence : event.getTriggeringGeofences()) {
                ids.add(geofence.getRequestId());
            }
        }
        return new GeofenceEventWrapper(true, null, event.getGeofenceTransition(), ids, event.getTriggeringLocation());
    }
}
