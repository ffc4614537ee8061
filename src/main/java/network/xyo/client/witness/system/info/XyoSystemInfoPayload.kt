/*
 * Bundles device, network and OS information into one payload with the schema
 * "network.xyo.system.info". Each part is nullable and defaults to null.
 */
package network.xyo.client.witness.system.info

import android.content.Context
import com.squareup.moshi.JsonClass
import network.xyo.client.payload.XyoPayload

@JsonClass(generateAdapter = true)
class XyoSystemInfoPayload (

    val device: XyoSystemInfoDevice? = null,

    val network: XyoSystemInfoNetwork? = null,

    val os: XyoSystemInfoOs? = null
    ):
        XyoPayload("network.xyo.system.info") {

    companion object {
        /**
         * Passes the same context to each part's own detect, so any part can come back null on its
         * own.
         */
        fun detect(context: Context): XyoSystemInfoPayload {
            return XyoSystemInfoPayload(
                    XyoSystemInfoDevice.detect(context),
                    XyoSystemInfoNetwork.detect(context),
                    XyoSystemInfoOs.detect(context)
            )
        }
    }

}
