package com.nortafen.m2m.internal.beaconservice;

import static com.nortafen.m2m.M2MTestSupport.noInitInFlight;
import static com.nortafen.m2m.M2MTestSupport.settleInit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.M2MServerStandIn;
import com.nortafen.m2m.internal.data.IBeacon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A plain Application: MainApplication starts the SDK itself (InMarketTest covers that start), and a
// second start in the same test would race with it.
@Config(application = Application.class)
public class BeaconPeriodicTasksBroadcastReceiverTest {
    private M2MServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The application's own init must finish first, or it would race the init this test starts
        // below.
        noInitInFlight();
        server = M2MServerStandIn.start();
        // The server is bound before init, so every SDK request reaches it.
        server.useFor(app);
        // The periodic run needs location to report the beacon's position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        M2MBeaconMonitor.initApplication(app, "00000000-0000-0000-0000-000000000000", null);
    }

    @After
    public void tearDown() throws Exception {
        // The init must end before the server stops, so that it does not run on into the next
        // test.
        settleInit();
        server.stop();
    }

    /** An iBeacon advertisement: flags, then Apple manufacturer data 02 15, uuid, major 1, minor 2, tx. */
    private static byte[] iBeaconAdvert() {
        // 9 header bytes, 16 uuid bytes, 2 each for major and minor, and 1 tx byte make 30.
        byte[] adv = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, adv, 0, head.length);
        for (int i = 0; i < 16; i++) {
            adv[9 + i] = (byte) (0x10 + i);
        }
        // The high bytes at 25 and 27 stay zero, so the major reads 1 and the minor reads 2.
        adv[26] = 1;
        adv[28] = 2;
        adv[29] = (byte) 0xC5;
        return adv;
    }

    @Test
    public void aBeaconOfNoRegionIsKeptAndThePeriodicRunReportsItAndReschedules() throws Exception {
        Intent periodic = new Intent(app, BeaconPeriodicTasksBroadcastReceiver.class);
        // The receiver must be declared in the manifest, or the real alarm would never reach it.
        assertFalse(app.getPackageManager().queryBroadcastReceivers(periodic, 0).isEmpty());

        // The consumer shares the service's state, where feral beacons are collected.
        BeaconConsumerImpl consumer = new BeaconConsumerImpl(app, BeaconService.serviceState, () -> { });
        consumer.onNonBeaconLeScan(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), -60, iBeaconAdvert());
        // The scan is handled off the test thread, so the test polls for up to 8 s.
        for (int i = 0; i < 400 && BeaconService.serviceState.getFeralBeacons().isEmpty(); i++) {
            Thread.sleep(20);
        }
        IBeacon feral = BeaconService.serviceState.getFeralBeacons().values().iterator().next();
        // The uuid comes from bytes 0x10 to 0x1F in order.
        assertEquals("10111213-1415-1617-1819-1a1b1c1d1e1f", feral.getProximityUuid().toLowerCase());
        assertEquals(1, feral.getMajor());
        assertEquals(2, feral.getMinor());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.0);
        here.setLongitude(-75.0);
        here.setTime(System.currentTimeMillis());
        // A known fix, so that the report's lat can be checked.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        // onReceive is called directly; the manifest check above covers delivery.
        new BeaconPeriodicTasksBroadcastReceiver().onReceive(app, periodic);
        // Polls for up to 10 s, idling the main looper, until the report arrives.
        for (int i = 0; i < 400 && server.requests().stream().noneMatch(r -> r.path.equals("/i-beacon/notify-wild")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        // reported with the device's position, and the beacon went into its cooldown
        M2MServerStandIn.Request report = server.requests().stream()
                .filter(r -> r.path.equals("/i-beacon/notify-wild")).findFirst().get();
        assertTrue(report.body.getJSONObject("ibeacon").has(feral.getProximityUuid()));
        assertEquals(40.0, report.body.getDouble("lat"), 0.0);
        assertTrue(BeaconService.serviceState.getFeralBeaconCooldown().containsKey(feral.keyFor()));
        // A reported beacon leaves the pending map and enters cooldown under its key.
        assertTrue(BeaconService.serviceState.getFeralBeacons().isEmpty());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The periodic run schedules its next run through AlarmManager.
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
