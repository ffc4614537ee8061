package network.xyo.client.witness.system.info

import android.content.Context
import android.os.Build

class XyoSystemInfoDevice(
    val manufacturer: String?,
    val model: String?,
    val brand: String?,
    val product: String?
) {
    companion object {
        fun detect(context: Context): XyoSystemInfoDevice {
            // Build fields are fixed for the process, and context is not used.
            return XyoSystemInfoDevice(Build.MANUFACTURER, Build.MODEL, Build.BRAND, Build.PRODUCT)
        }
    }
}
