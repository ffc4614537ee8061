package com.dortelio.pixel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the event pixel's queue endpoint, on 127.0.0.1: takes a POSTed JSON array of
 * events, keeps every event that names its pixel and event, and answers with how many it took.
 * A body that is no JSON array gets 400.
 */
class PixelServer : AutoCloseable {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val events = CopyOnWriteArrayList<JsonObject>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/t/event/queue"

    init {
        server.createContext("/t/event/queue") { exchange ->
            val (status, answer) = try {
                val batch = JsonParser.parseString(exchange.requestBody.bufferedReader().readText()) as JsonArray
                val accepted = batch.map { it.asJsonObject }.filter { it.has("pixel") && it.has("event") }
                events.addAll(accepted)
                200 to """{"accepted":${accepted.size}}"""
            } catch (e: Exception) {
                400 to """{"error":"expected a JSON array of events"}"""
            }
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
