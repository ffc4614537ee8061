package com.nortafen.m2mss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.nortafen.m2m.M2MTestSupport.await;
import static com.nortafen.m2m.M2MTestSupport.noInitInFlight;
import static com.nortafen.m2m.M2MTestSupport.settleInit;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.location.Location;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.SourceData;
import com.nortafen.m2m.M2MServerStandIn;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.geofence.LocationManagerState;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2mss.manager.M2MScanManager;
import com.nortafen.m2mss.view.M2MSSActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
// A plain Application: MainApplication starts the SDK itself (InMarketTest covers that start), and a
// second start in the same test would race with it.
@Config(application = Application.class)
public class M2MScanSenseTest {
    /**
     * Location 42 sits at the same coordinates openScanner gives the user. Together with product 7
     * it forms the path "/location/42/product/7/scan" the tests look for.
     */
    private static final String LOCATION = "{\"id\":\"42\",\"name\":\"Corner Store\",\"lat\":40.0,\"lng\":-75.0}";
    private static final String PRODUCT = "{\"id\":\"7\",\"name\":\"Sparkling Water\",\"description\":\"1 l bottle\",\"upc\":[\"0123\"]}";

    private M2MServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        noInitInFlight();
        server = M2MServerStandIn.start();
        server.useFor(app);
        // Under the plain Application nothing starts the SDK, so the test gives the SDK's state
        // singleton the context itself.
        State.singleton().setContext(app);
        // Location and camera are granted up front so the SDK's location use and the scanner
        // screen pass their permission checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        settleInit();
        server.stop();
    }

    @Test
    public void scanLocationsWaitForAnInitTheServerRefuses() throws Exception {
        // Counting the requests first makes index `before` the first request this test causes.
        int before = server.requests().size();
        AtomicReference<JSONArray> locations = new AtomicReference<>();
        M2MScanSenseListener listener = new M2MScanSenseListener() {
            @Override
            public void onAvailableScanLocations(JSONArray locationsJson) {
                locations.set(locationsJson);
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        M2MScanSense.getScanLocations(activity, listener);

        // This waits for a new request and for no init to be active, meaning the refused init's
        // reply has been handled. The asserts then check that the first new request was the init
        // and that no locations reached the listener.
        await(() -> server.requests().size() > before && !M2MServiceUtil.isInitActive);
        assertEquals("/publisher/init", server.requests().get(before).path);
        assertNull(locations.get());
    }

    private ActivityController<M2MSSActivity> openScanner() {
        Location here = new Location("gps");
        here.setLatitude(40.0);
        here.setLongitude(-75.0);
        // commit() writes the last location at once, so the scanner sees the user at the store's
        // coordinates when it opens.
        LocationManagerState.singleton(app).setLastUserLocation(new UserLocation(here)).commit();
        Intent intent = new Intent(app, M2MSSActivity.class)
                .putExtra("action", M2MScanManager.START_SCANSENSE)
                .putExtra("location", LOCATION)
                .putExtra("product", PRODUCT);
        // The intent carries the start action plus the location and product JSON the scanner
        // shows. setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(M2MSSActivity.class, intent).setup();
    }

    private static BarcodeResult scanned(String code) {
        // An NV21 frame needs width*height*3/2 bytes, a full-size luma plane plus half again for
        // interleaved chroma: 64*48*3/2 = 4608. The crop rect covers the whole frame.
        SourceData frame = new SourceData(new byte[64 * 48 * 3 / 2], 64, 48, ImageFormat.NV21, 0);
        frame.setCropRect(new Rect(0, 0, 64, 48));
        return new BarcodeResult(new Result(code, null, null, BarcodeFormat.UPC_A), frame);
    }

    /** Registers a listener that keeps the error of the last failed scan; the test unregisters it. */
    private static M2MScanSenseListener listenForFailedScans(AtomicReference<JSONObject> failure) {
        M2MScanSenseListener listener = new M2MScanSenseListener() {
            @Override
            public void onFailedScan(String locationId, JSONObject productJson, JSONObject errorJson) {
                failure.set(errorJson);
            }
        };
        M2MScanSense.registerListener(listener);
        return listener;
    }

    @Test
    public void theScannerShowsTheProductAndReportsAScanOfIt() throws Exception {
        AtomicReference<JSONObject> failure = new AtomicReference<>();
        M2MScanSenseListener listener = listenForFailedScans(failure);
        ActivityController<M2MSSActivity> controller = openScanner();
        M2MSSActivity activity = controller.get();
        // The product name comes from the PRODUCT extra. The view ids are read through the app's R
        // class.
        assertEquals("Sparkling Water", ((TextView) activity.findViewById(network.xyo.coin.R.id.productName)).getText().toString());

        // This code is accepted as the shown product, while 999999999999 in the next test is not.
        activity.barcodeResult(scanned("012345678905"));
        await(() -> failure.get() != null);

        // findFirst().get() throws, failing the test, if no scan report was sent.
        M2MServerStandIn.Request scan = server.requests().stream()
                .filter(r -> r.path.equals("/location/42/product/7/scan")).findFirst().get();
        assertEquals("012345678905", scan.body.getString("upc"));
        assertEquals(1, scan.body.getInt("result"));
        // the server refused the report: the listener hears the failed scan and the screen closes
        assertTrue(activity.isFinishing());
        M2MScanSense.unregisterListener(listener);
    }

    @Test
    public void aBarcodeOfAnotherProductFailsTheScanAtOnce() throws Exception {
        AtomicReference<JSONObject> failure = new AtomicReference<>();
        M2MScanSenseListener listener = new M2MScanSenseListener() {
            @Override
            public void onFailedScan(String locationId, JSONObject productJson, JSONObject errorJson) {
                // compareAndSet keeps only the first error, so the code asserted below is the one
                // from the mismatch and not from any later failure.
                failure.compareAndSet(null, errorJson);
            }
        };
        M2MScanSense.registerListener(listener);
        M2MSSActivity activity = openScanner().get();

        activity.barcodeResult(scanned("999999999999"));
        await(() -> failure.get() != null);

        // -6001 is read from error.error_code in the JSON given to onFailedScan.
        assertEquals(-6001, failure.get().getJSONObject("error").getInt("error_code"));
        M2MScanSense.unregisterListener(listener);
    }

    @Test
    public void aScanIsNotSentWithoutItsFieldsWhenItsBodyCannotBeBuilt() throws Exception {
        AtomicReference<JSONObject> failure = new AtomicReference<>();
        M2MScanSenseListener listener = listenForFailedScans(failure);
        M2MSvcConfig config = M2MSvcConfig.instance(app);
        // The instance id is kept so the finally block can restore it, because the config outlives
        // this test.
        String instanceId = config.getInstanceId();
        // the scan API takes the instance id as a number, which this one is not
        config.setInstanceId("5f1d7c");
        try {
            M2MSSActivity activity = openScanner().get();

            activity.barcodeResult(scanned("012345678905"));
            await(() -> failure.get() != null);

            // the listener hears the failed scan and the server gets no report lacking the scan
            assertTrue(server.requests().stream().noneMatch(r -> r.path.endsWith("/scan")));
            assertTrue(activity.isFinishing());
        } finally {
            config.setInstanceId(instanceId);
            M2MScanSense.unregisterListener(listener);
        }
    }

    @Test
    public void backClosesTheScannerAndReportsItClosedOnce() throws Exception {
        AtomicInteger dismissals = new AtomicInteger();
        M2MScanSenseListener listener = new M2MScanSenseListener() {
            @Override
            public void onScanSenseDismissed() {
                dismissals.incrementAndGet();
            }
        };
        M2MScanSense.registerListener(listener);
        M2MSSActivity activity = openScanner().get();

        // the back arrow, and back again while the screen slides away
        activity.findViewById(network.xyo.coin.R.id.backArrow).performClick();
        activity.onBackPressed();
        // The SDK's executor is read by reflection from a private static field. Waiting until it
        // is idle lets any second dismissal, queued by the repeated back press, run before the
        // count is checked.
        ThreadPoolExecutor tasks = ReflectionHelpers.getStaticField(ExecutorUtil.class, "executor");
        await(() -> dismissals.get() > 0 && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());

        assertTrue(activity.isFinishing());
        // Two back actions still give exactly one dismissal.
        assertEquals(1, dismissals.get());
        M2MScanSense.unregisterListener(listener);
    }
}
