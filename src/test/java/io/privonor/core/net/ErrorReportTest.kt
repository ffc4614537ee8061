package io.privonor.core.net

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ErrorReportTest {

    private val ds = DeviceSource(RuntimeEnvironment.getApplication())

    @Test
    fun anErrorEventCarriesItsLevelExceptionChainBreadcrumbsAndDevice() {
        val cause = IllegalStateException("disk full")
        val json = ErrorEvent(ds, ErrorLevel.ERROR, listOf(Breadcrumb("offerwall", "opened")),
                ErrorMessage("save failed"), RuntimeException("could not save", cause)).toJson()
        assertEquals("error", json.getString("level"))
        assertEquals(32, json.getString("event_id").length)
        assertEquals("java", json.getString("platform"))
        val exceptions = json.getJSONObject("exception").getJSONArray("values")
        assertEquals(2, exceptions.length())
        assertEquals("disk full", exceptions.getJSONObject(0).getString("value"))
        assertEquals("RuntimeException", exceptions.getJSONObject(1).getString("type"))
        assertEquals("opened", json.getJSONObject("breadcrumbs").getJSONArray("values").getJSONObject(0).getString("message"))
        assertEquals("save failed", json.getJSONObject("message").getString("formatted"))
        assertEquals(ds.installId, json.getJSONObject("user").getString("id"))
        assertTrue(json.getJSONObject("contexts").getJSONObject("device").has("name"))
    }

    @Test
    fun withoutBreadcrumbsOrThrowableThoseSectionsAreLeftOut() {
        val json = ErrorEvent(ds, null, emptyList(), null, null).toJson()
        assertFalse(json.has("level") || json.has("exception") || json.has("breadcrumbs") || json.has("message"))
    }

    @Test
    fun onlyHttpsIsCalledAndLocalFailuresComeBackAsCode998() {
        val plain = HttpClient.execute(HttpRequest("http://127.0.0.1:9/path"))
        assertEquals(-998, plain.code)
        assertTrue(plain.error!!.cause is IllegalStateException)
        val noHost = HttpClient.execute(HttpRequest("ftp-less-url"))
        assertEquals(-998, noHost.code)
        assertTrue(noHost.error!!.cause!!.message!!.startsWith("There is no HOST"))
    }
}
