/*
 * Reads every witness's previous hash, then asks each witness to observe, and builds one bound
 * witness from the addresses, payloads and those hashes. It posts that record to the archivist's
 * block endpoint for the archive on the IO dispatcher. It returns the record with the HTTP status,
 * or throws when the status is outside 200–299.
 */
package network.xyo.client

import android.content.Context
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.xyo.client.boundwitness.XyoBoundWitnessJson
import network.xyo.client.payload.XyoPayload
import java.net.HttpURLConnection
import java.net.URL

/**
 * Gathers the payloads of its witnesses into one bound witness and posts it to the archive
 * `archive` of the archivist at `apiDomain`.
 */
class XyoPanel(
    val context: Context,
    val archive: String,
    val apiDomain: String,
    val witnesses: List<XyoWitness<*>>
) {
    class XyoPanelReportResult(val bw: XyoBoundWitnessJson, val status: Int)

    suspend fun reportAsync(adhocWitnesses: List<XyoWitness<*>> = emptyList()): XyoPanelReportResult {
        val allWitnesses = witnesses + adhocWitnesses
        /**
         * Each previous hash is read before any observe call, so the hashes reflect witness state
         * from before this report.
         */
        val previousHashes = allWitnesses.map { it.previousHash }
        /**
         * Null observations are dropped, so three witnesses with one null give three addresses and
         * previous hashes but two payloads.
         */
        val payloads = allWitnesses.mapNotNull { it.observe(context) }
        val bw = XyoBoundWitnessJson(allWitnesses, payloads, previousHashes)
        val status = withContext(Dispatchers.IO) {
            val connection = URL("${apiDomain.trimEnd('/')}/archive/$archive/block").openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                // The body is a JSON array that holds the single bound witness.
                connection.outputStream.use { it.write(Gson().toJson(listOf(bw)).toByteArray()) }
                connection.responseCode
            } finally {
                connection.disconnect()
            }
        }
        if (status !in 200..299) {
            throw Exception("archivist answered $status")
        }
        return XyoPanelReportResult(bw, status)
    }
}
