package com.gallevo.sdk

import com.gallevo.server.DrivingSdkServer
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.gallevo.GallevoManager
import network.xyo.coin.gallevo.MyGallevoBroadcastReceiver
import network.xyo.coin.gallevo.MyGallevoNotificationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Setup goes up to the SDK's key check and no further: the key the app holds is refused before any
 * request to the SDK's server, and the SDK stays not set up, so pausing and resuming auto tracking
 * answer SDK_NOT_SETUP.
 */
@RunWith(RobolectricTestRunner::class)
class GallevoSetupTest {
    private lateinit var server: DrivingSdkServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = DrivingSdkServer().start()
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun setupIsRefusedAtTheKeyCheckAndTheSdkStaysOff() {
        var refused: GallevoOperationResult? = null
        // The key the app holds goes in as is. The callback may come from another thread, hence
        // the wait below.
        Gallevo.setup(context, GallevoConfiguration(GallevoManager.gallevoSdkKey, "driver-7"), MyGallevoBroadcastReceiver::class.java,
            MyGallevoNotificationProvider::class.java) { refused = it }
        ShellTestSupport.waitFor("setup result") { refused != null }
        assertFalse(refused!!.isSuccess)
        assertEquals(GallevoErrorCode.INVALID_SDK_KEY, refused!!.errorCode)
        // The refusal is made locally, so the SDK's server sees no request at all.
        assertTrue(server.requests.isEmpty())

        assertFalse(Gallevo.isSDKSetup(context))
        // 3600000 ms is one hour. Pausing is refused because setup never finished.
        assertEquals(GallevoPauseAutoTrackingResult.SDK_NOT_SETUP, Gallevo.pauseAutoTracking(context, 3600000L))
        // Even though the pause was refused, the paused flag still reads true.
        assertTrue(Gallevo.isAutoTripTrackingPaused(context))
        assertEquals(GallevoResumeAutoTrackingResult.SDK_NOT_SETUP, Gallevo.resumeAutoTracking(context))
    }
}
