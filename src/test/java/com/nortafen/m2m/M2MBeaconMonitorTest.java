package com.nortafen.m2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.nortafen.m2m.M2MTestSupport.await;
import static com.nortafen.m2m.M2MTestSupport.noInitInFlight;
import static com.nortafen.m2m.M2MTestSupport.settleInit;

import android.app.Application;

import com.nortafen.m2m.internal.data.M2MSvcConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
// A plain Application: MainApplication starts the SDK itself (InMarketTest covers that start), and a
// second start in the same test would race with it.
@Config(application = Application.class)
public class M2MBeaconMonitorTest {
    private static final String APP_UUID = "0a1b2c3d-4e5f-4a6b-8c7d-9e0f1a2b3c4d";

    private M2MServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        noInitInFlight();
        // a channel id an earlier test set names no channel of this app
        M2MSvcConfig.instance(app).setNotificationChannelId(null);
        server = M2MServerStandIn.start();
        server.useFor(app);
    }

    @After
    public void tearDown() throws Exception {
        settleInit();
        server.stop();
    }

    @Test
    public void initApplicationSendsPublisherInitAndTakesTheRefusal() throws Exception {
        AtomicBoolean started = new AtomicBoolean();
        M2MBeaconMonitor.initApplication(app, APP_UUID, new M2MListener() {
            @Override
            public void onStartM2MService() {
                started.set(true);
            }
        });
        await(() -> server.requests().stream().anyMatch(r -> r.path.equals("/publisher/init")
                && APP_UUID.equals(r.body.optString("app_uuid"))));
        settleInit();

        JSONObject init = server.requests().stream().filter(r -> r.path.equals("/publisher/init")
                && APP_UUID.equals(r.body.optString("app_uuid"))).findFirst().get().body;
        assertEquals("android", init.getString("platform"));
        assertTrue(M2MBeaconMonitor.isServiceInitialized());
        // refused: no instance id, the service never reports a start
        assertNull(M2MSvcConfig.instance(app).getInstanceId());
        assertFalse(started.get());
    }

    @Test(expected = RuntimeException.class)
    public void initApplicationRejectsAMalformedAppUuid() {
        M2MBeaconMonitor.initApplication(app, "not-a-uuid", null);
    }
}
