package network.xyo.client.boundwitness

import com.google.gson.Gson
import network.xyo.client.XyoWitness
import network.xyo.client.payload.XyoPayload

/**
 * The record a panel sends: the witnesses' addresses, their payloads' hashes and schemas, and one
 * signature a witness over `_hash`, the SHA-256 of the unsigned fields.
 */
class XyoBoundWitnessJson(witnesses: List<XyoWitness<*>>, payloads: List<XyoPayload>, previousHashes: List<String?>) {
    val addresses: List<String> = witnesses.map { it.address.address }
    val payload_hashes: List<String> = payloads.map { it.hash() }
    val payload_schemas: List<String> = payloads.map { it.schema }
    val previous_hashes: List<String?> = previousHashes
    val _hash: String = XyoPayload.sha256Hex(Gson().toJson(listOf(addresses, payload_hashes, payload_schemas)))
    val _signatures: List<String> = witnesses.map { it.address.sign(_hash) }
    val _payloads: List<XyoPayload> = payloads
}
