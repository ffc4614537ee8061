package com.nortafen.m2m.internal.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;
import com.nortafen.m2m.M2MServerStandIn;
import com.nortafen.m2m.internal.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
// A plain Application: MainApplication starts the SDK itself (InMarketTest covers that start), and a
// second start in the same test would race with it.
@Config(application = Application.class)
public class GeofencingBroadcastReceiverTest {
    private M2MServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = M2MServerStandIn.start();
        server.useFor(app);
        // With a plain Application, nothing else gives the SDK's state a context.
        State.singleton().setContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent geofenceEvent(int transition, String storeId) {
        Location location = new Location("fused");
        location.setLatitude(40.0);
        location.setLongitude(-75.0);
        Geofence geofence = new Geofence.Builder().setRequestId(storeId)
                .setCircularRegion(40.0, -75.0, 100).setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(transition).build();
        // The intent is built the way Play services delivers a geofence event, so the receiver
        // parses it as a real one.
        Intent intent = new Intent(app, GeofencingBroadcastReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location);
        // The geofence list must be serialized as SafeParcelables; a plain extra would not be read
        // as a geofence list.
        SafeParcelableSerializer.serializeIterableToIntentExtra(
                Collections.singletonList((SafeParcelable) geofence), intent,
                "com.google.android.location.intent.extra.geofence_list");
        return intent;
    }

    @Test
    public void anEnteredStoreGeofenceIsReportedToTheServer() throws Exception {
        Intent intent = geofenceEvent(Geofence.GEOFENCE_TRANSITION_ENTER, "42");
        // The receiver must be declared in the manifest to get real geofence events.
        assertFalse(app.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty());

        new GeofencingBroadcastReceiver().onReceive(app, intent);
        // The report is sent off the main thread, so the test polls for up to 10 s.
        for (int i = 0; i < 400 && server.requests().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        M2MServerStandIn.Request notify = server.requests().get(0);
        assertEquals("/location/notify", notify.path);
        assertEquals("enter", notify.body.getString("transition"));
        // The geofence's request id is the store id sent in location_ids.
        assertEquals("42", notify.body.getJSONArray("location_ids").getString(0));
        // The entered geofence is also kept locally.
        assertEquals("42", LocationManager.singleton(app).getEnteredGeofenceList().get(0).getRequestId());
    }

    @Test
    public void aGeofencingErrorReportsNothing() throws Exception {
        // Only an error code, with no geofence list: this is an error event.
        Intent intent = new Intent(app, GeofencingBroadcastReceiver.class).putExtra("gms_error_code", 1000);
        new GeofencingBroadcastReceiver().onReceive(app, intent);
        // There is nothing to wait for, so a fixed pause gives any request a chance to arrive
        // before the check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests().isEmpty());
    }
}
