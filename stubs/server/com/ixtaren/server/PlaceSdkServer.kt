package com.ixtaren.server

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the place-detection SDK's server, on 127.0.0.1. It knows no consumer, so it
 * refuses every request's client id and secret with 401, as the real server does for a consumer
 * it does not know. It keeps each request's path and form fields for the tests.
 */
class PlaceSdkServer : AutoCloseable {

    class Received(val path: String, val fields: Map<String, String>)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val requests = CopyOnWriteArrayList<Received>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/v2/"

    init {
        server.createContext("/v2/") { exchange ->
            val body = exchange.requestBody.bufferedReader().readText()
            val fields = body.split("&").filter { it.contains("=") }.associate {
                val (k, v) = it.split("=", limit = 2)
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }
            requests.add(Received(exchange.requestURI.path.removePrefix("/v2/"), fields))
            val bytes = """{"meta":{"code":401,"errorType":"invalid_auth","errorDetail":"Unknown consumer"}}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(401, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
