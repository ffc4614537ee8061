package com.fenlania.network

import android.app.Application
import com.fenlania.core.AppConfig
import com.fenlania.core.network.request.Request
import com.fenlania.core.util.CryptoUtils
import com.fenlania.lib.http.HttpResponse
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignedResponseTest {

    private val request = Request("http://127.0.0.1/", "events", JSONObject())

    private fun signed(body: JSONObject): String {
        // The signing key is derived from whatever app token is current, so a signature made under
        // one token stops verifying once the token changes.
        val key = CryptoUtils.sign(AppConfig.getInstance().appToken, "YOUR_SIGNING_KEY")
        // The signature covers the body before "sig" is added. The response drops "sig" from the
        // json it exposes, as the assertion on the "sig" field below checks.
        return JSONObject(body.toString()).put("sig", CryptoUtils.sign(body.toString(), key)).toString()
    }

    private fun response(code: Int, body: String) =
            SignedResponse(request, HttpResponse(code, emptyMap(), body.toByteArray()))

    @Test
    fun aSignatureMustMatchTheBodyUnderTheAppTokensKey() {
        AppConfig.getInstance().setAppToken("app-token-1")
        val body = JSONObject().put("status", "ok").put("count", 2)
        val good = response(200, signed(body))
        assertTrue(good.isSuccessful)
        assertEquals(2, good.json.getInt("count"))
        assertFalse(good.json.has("sig"))

        // Changing one value after signing must fail verification, even though the JSON stays
        // well-formed and the status is 200.
        assertFalse(response(200, signed(body).replace("\"count\":2", "\"count\":3")).isSuccessful)
        // Signed under another app token's key.
        val otherAppsAnswer = signed(body)
        // The key is derived again when the response is checked, so switching the token after
        // signing is enough to make the answer fail.
        AppConfig.getInstance().setAppToken("another-token")
        assertFalse(response(200, otherAppsAnswer).isSuccessful)
    }

    @Test
    fun unsignedAnswersPassAndErrorsAndBadJsonFail() {
        // A body without "sig" still counts as successful, and so does an empty body.
        assertTrue(response(200, """{"status":"ok"}""").isSuccessful)
        assertTrue(response(200, "").isSuccessful)
        // A 500 fails even with a valid JSON body, and a 200 fails when the body is not JSON.
        assertFalse(response(500, """{"status":"down"}""").isSuccessful)
        assertFalse(response(200, "not json").isSuccessful)
    }

    @Test
    fun aFailedEventIsSentAgainAfterTheRetryDelay() {
        val bodies = CopyOnWriteArrayList<String>()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            bodies.add(exchange.requestBody.bufferedReader().readText())
            // Only the first attempt gets 503, so exactly one retry is expected.
            val status = if (bodies.size == 1) 503 else 200
            // The length 2 must match the "{}" written below.
            exchange.sendResponseHeaders(status, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        server.start()
        try {
            val sender = EventRequestSender(RuntimeEnvironment.getApplication())
            sender.enqueue(Request("http://127.0.0.1:${server.address.port}/", "events", JSONObject().put("event", "survey_opened")))
            val deadline = System.currentTimeMillis() + 5000
            while (bodies.size < 1 && System.currentTimeMillis() < deadline) Thread.sleep(20)
            // The extra pause shows that no second attempt follows straight after the failure.
            Thread.sleep(100)
            assertEquals(1, bodies.size)
            // The retry waits on the main looper. Advancing that looper by one second must release
            // it, so a retry delay longer than that fails this test.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // This wait shares the one 5 s deadline with the first wait.
            while (bodies.size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
            assertEquals(2, bodies.size)
            assertEquals("survey_opened", JSONObject(bodies[1]).getString("event"))
        } finally {
            server.stop(0)
        }
    }
}
