package com.nortafen.m2m;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A plain Application: MainApplication starts the SDK itself (InMarketTest covers that start, up to
// the server's refusal).
@Config(application = Application.class)
public class M2MBeaconMonitorTest {
    @Test(expected = RuntimeException.class)
    public void initApplicationRejectsAMalformedAppUuid() {
        // A malformed app UUID must throw rather than start the SDK.
        M2MBeaconMonitor.initApplication(RuntimeEnvironment.getApplication(), "not-a-uuid", null);
    }
}
