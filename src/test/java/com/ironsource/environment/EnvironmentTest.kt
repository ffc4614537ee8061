package com.ironsource.environment

import android.app.Application
import android.os.Looper
import com.ironsource.environment.a.AuctionDataProvider
import com.ironsource.environment.b.EventsDataProvider
import com.ironsource.environment.e.BackgroundExecutor
import com.ironsource.environment.f.TokenDataProvider
import com.ironsource.mediationsdk.a.NoOpOutcomeReporter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EnvironmentTest {

    @Test
    fun providersHandOutOnlyTheirKeysWithOneSessionId() {
        val auction = AuctionDataProvider().getAuctionData()
        val events = EventsDataProvider().getEventsData()
        assertTrue(auction.getString("asid").isNotEmpty())
        assertEquals(auction.getString("asid"), events.getString("asid"))
        assertEquals(listOf("asid"), events.keys().asSequence().toList())
    }

    @Test
    fun tokenMetadataIsNormalizedAndEmptyMetadataLeftAlone() {
        val token = JSONObject().put("asid", "s").put("md", JSONObject().put("Is_Child", true))
        assertEquals("true", TokenDataProvider.withProcessedMetadata(token).getJSONObject("md").getString("is_child"))
        val empty = JSONObject().put("md", JSONObject())
        assertEquals(0, TokenDataProvider.withProcessedMetadata(empty).getJSONObject("md").length())
    }

    @Test
    fun backgroundWorkRunsOffTheMainThreadAndMainWorkCanBeCancelled() {
        val ran = CountDownLatch(1)
        var onMain = true
        BackgroundExecutor.postToBackground(Runnable { onMain = Looper.myLooper() == Looper.getMainLooper(); ran.countDown() })
        assertTrue(ran.await(5, TimeUnit.SECONDS))
        assertFalse(onMain)

        var count = 0
        val kept = Runnable { count += 1 }
        val dropped = Runnable { count += 100 }
        BackgroundExecutor.postDelayedOnMain(kept, 1000)
        BackgroundExecutor.postDelayedOnMain(dropped, 1000)
        BackgroundExecutor.removeFromMain(dropped)
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS)
        assertEquals(0, count)
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        assertEquals(1, count)
    }

    @Test
    fun theNoOpReporterIsSetUpButNeverEligible() {
        assertTrue(NoOpOutcomeReporter.isInitialized)
        assertNotEquals(null, NoOpOutcomeReporter.code)
        assertFalse(NoOpOutcomeReporter.isEligible(null))
    }
}
