package com.nortafen.m2m.internal.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.nortafen.m2m.M2MListener;
import com.nortafen.m2m.M2MServerStandIn;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MSvcConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
// A plain Application: MainApplication starts the SDK itself (InMarketTest covers that start), and a
// second start in the same test would race with it.
@Config(application = Application.class)
public class M2MWebViewActivityTest {
    private M2MServerStandIn server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = M2MServerStandIn.start();
        State.singleton().setContext(app);
        // The package manager starts with no WebView package; this installs one named
        // com.android.webview before any WebView is built.
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.android.webview";
        shadowOf(app.getPackageManager()).installPackage(webViewPackage);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePreloadedEngagementPageOpensInTheActivity() throws Exception {
        String page = server.baseUrl() + "/interstitial";
        M2MSvcConfig.instance(app).setAdUrl(page);
        M2MWebView webView = M2MWebView.instance(app);
        // The state is static and outlives a test, so it is reset here to keep an earlier test's
        // state from steering prepare.
        M2MWebView.setState(M2MWebView.State.UNDEFINED);
        webView.prepare(null);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        // the page loads and its script reports the preload done
        M2MWebViewClient client = webView.getWebViewClient();
        // The client callbacks are called by hand, in the order a real page load gives them.
        client.onPageStarted(webView, page, null);
        client.onPageFinished(webView, page);
        client.shouldOverrideUrlLoading(webView, "m2m://interstitial/didFinishPreload");
        assertEquals(M2MWebView.State.PRELOADCOMPLETE, M2MWebView.getState());

        AtomicBoolean showing = new AtomicBoolean();
        M2MListener listener = new M2MListener() {
            @Override
            public void engagementShowing() {
                showing.set(true);
            }
        };
        State.singleton().getListenerManager().register(listener);
        M2MWebViewActivity activity = Robolectric.buildActivity(M2MWebViewActivity.class).setup().get();
        // Both the main looper and other threads may be needed to reach engagementShowing: up to
        // 400 rounds of idle plus 20 ms sleep, about 8 s, before giving up.
        for (int i = 0; i < 400 && !showing.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertSame(activity.getWindow().getDecorView().getRootView(), webView.getRootView());
        assertTrue(showing.get());
        // The listener manager belongs to the singleton and outlives this test.
        State.singleton().getListenerManager().unregister(listener);
    }
}
