package com.gallevo.server

import com.gallevo.sdk.utilities.DriveSdkUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the driving SDK's server, on 127.0.0.1. The repository holds no SDK key and this
 * server knows none, so it refuses every authentication (POST /sdk/v1/auth) with 401, the answer
 * the SDK reads as an invalid key, and answers any other path 401 as well. It keeps each request's
 * path, key header and JSON body for the tests. start() points the SDK at it through the
 * `com.gallevo.sdk.baseUrl` setting; close() removes the setting.
 */
class DrivingSdkServer : AutoCloseable {

    class Received(val path: String, val apiKey: String?, val body: JsonObject?)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val requests = CopyOnWriteArrayList<Received>()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val text = exchange.requestBody.bufferedReader().readText()
            val body = text.takeIf { it.trimStart().startsWith("{") }?.let { JsonParser.parseString(it).asJsonObject }
            requests.add(Received(exchange.requestURI.path, exchange.requestHeaders.getFirst("X-Api-Key"), body))
            val bytes = """{"error":"invalid_sdk_key","message":"The SDK key is not known."}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(401, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start(): DrivingSdkServer {
        server.start()
        System.setProperty(DriveSdkUtil.BASE_URL_PROPERTY, url)
        return this
    }

    override fun close() {
        System.clearProperty(DriveSdkUtil.BASE_URL_PROPERTY)
        server.stop(0)
    }
}
