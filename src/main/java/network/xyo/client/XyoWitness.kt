package network.xyo.client

import android.content.Context
import network.xyo.client.address.XyoAccount
import network.xyo.client.payload.XyoPayload

/**
 * Observes one payload when a panel reports; the observer is given the hash of the previous
 * payload this witness made.
 */
open class XyoWitness<T : XyoPayload>(
    val address: XyoAccount = XyoAccount(),
    private val observer: ((context: Context, previousHash: String?) -> T?)? = null
) {
    var previousHash: String? = null
        private set

    open fun observe(context: Context): T? {
        val payload = observer?.invoke(context, previousHash)
        // A null observation keeps the old hash, so the next payload still chains to the last one
        // made.
        if (payload != null) {
            previousHash = payload.hash()
        }
        return payload
    }
}
