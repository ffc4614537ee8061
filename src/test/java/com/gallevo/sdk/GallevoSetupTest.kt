package com.gallevo.sdk

import android.util.Base64
import com.gallevo.sdk.detection.SDKKey
import com.gallevo.server.DrivingSdkServer
import com.microsoft.thrifty.protocol.BinaryProtocol
import com.microsoft.thrifty.transport.BufferTransport
import network.xyo.coin.ShellTestSupport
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
 * Setup goes up to the SDK's key check and no further: an unreadable key is refused before any
 * request, a readable one is sent to the SDK's server (its stand-in refuses every key), and the SDK
 * stays not set up, so pausing and resuming auto tracking answer SDK_NOT_SETUP.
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

    private fun setup(key: String): GallevoOperationResult {
        var result: GallevoOperationResult? = null
        Gallevo.setup(context, GallevoConfiguration(key, "driver-7"), MyGallevoBroadcastReceiver::class.java,
            MyGallevoNotificationProvider::class.java) { result = it }
        ShellTestSupport.waitFor("setup result") { result != null }
        return result!!
    }

    /** A key the SDK can read (an application id only), which the server does not know. */
    private fun readableKey(): String {
        val transport = BufferTransport()
        SDKKey.SDKKeyBuilder().setApplicationId("unknown-app").build().write(BinaryProtocol(transport))
        return Base64.encodeToString(transport.b.readByteArray(), Base64.NO_WRAP)
    }

    @Test
    fun setupIsRefusedAtTheKeyCheckAndTheSdkStaysOff() {
        val unreadable = setup("")
        assertEquals(GallevoErrorCode.INVALID_SDK_KEY, unreadable.errorCode)
        assertTrue(server.requests.isEmpty())

        val key = readableKey()
        val refused = setup(key)
        assertFalse(refused.isSuccess)
        assertEquals(GallevoErrorCode.INVALID_SDK_KEY, refused.errorCode)
        val auth = server.requests.single()
        assertEquals("/sdk/v1/auth", auth.path)
        assertEquals(key, auth.apiKey)
        assertEquals("driver-7", auth.body!!.get("driver_id").asString)

        assertFalse(Gallevo.isSDKSetup(context))
        assertEquals(GallevoPauseAutoTrackingResult.SDK_NOT_SETUP, Gallevo.pauseAutoTracking(context, 3600000L))
        assertTrue(Gallevo.isAutoTripTrackingPaused(context))
        assertEquals(GallevoResumeAutoTrackingResult.SDK_NOT_SETUP, Gallevo.resumeAutoTracking(context))
    }
}
