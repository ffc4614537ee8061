package network.xyo.coin.inmarket

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.widget.TextView
import com.nortafen.m2m.M2MBeaconMonitor
import com.nortafen.m2m.M2MServerStandIn
import com.nortafen.m2m.M2MTestSupport
import com.nortafen.m2m.internal.data.M2MError
import com.nortafen.m2m.internal.data.M2MSvcConfig
import com.nortafen.m2m.internal.network.OkNetworkTask
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class InMarketTest {
    private lateinit var server: M2MServerStandIn
    private lateinit var app: MainApplication

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as MainApplication
        M2MTestSupport.noInitInFlight()
        server = M2MServerStandIn.start()
        server.useFor(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun tearDown() {
        M2MTestSupport.settleInit()
        server.stop()
    }

    private fun isOurInit(r: M2MServerStandIn.Request) =
        r.path == "/publisher/init" && r.body.optString("app_uuid") == "00000000-0000-0000-0000-000000000000"

    private fun awaitInit(stopped: String) {
        // Polls up to 400 times, 25 ms apart, about 10 s in all, idling the main looper each time
        // so posted work runs. It does not fail on timeout; the asserts that follow do.
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (server.requests().any { isOurInit(it) && it.body.optString("stopped") == stopped }) break
            Thread.sleep(25)
        }
        // A last idle runs any main-thread work queued by the init's reply before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startAndStopServiceGoUpToTheServersRefusal() {
        assertSame(app, InMarket.application)
        assertTrue(M2MBeaconMonitor.isServiceInitialized())

        InMarket.startService()
        awaitInit("0")
        // the SDK runs one publisher init at a time and drops another asked for meanwhile: the
        // refusal is taken before the stop asks again
        M2MTestSupport.settleInit()
        assertTrue(server.requests().any { isOurInit(it) && it.body.optString("stopped") == "0" })
        // The server refused the init, so no instance id was stored.
        assertNull(M2MSvcConfig.instance(app).instanceId)

        InMarket.stopService()
        awaitInit("1")
        assertTrue(server.requests().any { isOurInit(it) && it.body.optString("stopped") == "1" })
        // The stopped flag is set after stopService even though the server refused that init too.
        assertTrue(M2MSvcConfig.instance(app).isStopped)
    }

    @Test
    fun afterARequestToThePlainHttpHostTheDefaultHttpsHostIsTriedAgain() {
        InMarket.startService()
        awaitInit("0")
        M2MTestSupport.settleInit()
        // the API host setting back to its default: the stop's init goes to the https host, which
        // the test's offline process cannot reach
        app.getSharedPreferences("m2m_misc", Context.MODE_PRIVATE).edit().remove("m2m-api-host").commit()
        val errors = CopyOnWriteArrayList<M2MError>()
        val interceptor = object : OkNetworkTask.RequestInterceptor() {
            override fun onError(task: OkNetworkTask, error: M2MError) {
                errors.add(error)
            }
        }
        // Interceptors are registered statically, so the finally block removes this one to keep it
        // from seeing later tests' requests.
        OkNetworkTask.addRequestInterceptor(interceptor)
        try {
            InMarket.stopService()
            M2MTestSupport.await { errors.isNotEmpty() }
            // The first network error the stop hits is asserted to have code -10.
            assertEquals(-10, errors.firstOrNull()?.code)
        } finally {
            OkNetworkTask.removeRequestInterceptor(interceptor)
        }
    }

    @Test
    fun noAdIsReadyAndThePrerollsOffButtonTurnsRewardedVisitsOff() {
        assertFalse(InMarket.isAdReady())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        InMarket.showAd()
        // With no ad ready, showAd starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        InMarket.checkPreRoll(activity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.message)!!.text.contains("COIN"))
        // The off button closes the dialog and sets the flag that turns rewarded visits off.
        dialog.findViewById<TextView>(R.id.button_off)!!.performClick()
        assertFalse(dialog.isShowing)
        assertTrue(MainApplication.getRewardedVisitsDisabled())
    }
}
