// Stand-in for the witness archivist server (the vendor's cannot be had): an HTTP server on
// 127.0.0.1 that takes the bound witnesses an XyoPanel posts to /archive/<name>/block, checks that
// each one's _hash and payload hashes match its content, and keeps the accepted ones per archive.
package network.xyo.client

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ArchivistStandIn {
    /** archive name -> accepted bound witnesses, in arrival order. */
    val archives = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private var server: HttpServer? = null
    val url: String get() = "http://127.0.0.1:${server!!.address.port}"

    fun start(): ArchivistStandIn {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/archive/") { handle(it) }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    private fun sha256(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun valid(bw: JsonObject): Boolean {
        val fields = JsonArray().apply { add(bw["addresses"]); add(bw["payload_hashes"]); add(bw["payload_schemas"]) }
        if (sha256(Gson().toJson(fields)) != bw["_hash"].asString) return false
        val payloads = bw.getAsJsonArray("_payloads")
        val hashes = bw.getAsJsonArray("payload_hashes")
        return payloads.size() == hashes.size() &&
            (0 until payloads.size()).all { sha256(Gson().toJson(payloads[it])) == hashes[it].asString }
    }

    private fun handle(exchange: HttpExchange) {
        val parts = exchange.requestURI.path.trim('/').split('/')
        val status = try {
            if (exchange.requestMethod != "POST" || parts.size != 3 || parts[2] != "block") 404
            else {
                val blocks = JsonParser.parseString(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonArray.map { it.asJsonObject }
                if (blocks.isEmpty() || !blocks.all { valid(it) }) 400
                else { archives.getOrPut(parts[1]) { CopyOnWriteArrayList() }.addAll(blocks); 200 }
            }
        } catch (e: Exception) {
            400
        }
        exchange.sendResponseHeaders(status, -1)
        exchange.close()
    }
}
