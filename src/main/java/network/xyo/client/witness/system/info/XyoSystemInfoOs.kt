package network.xyo.client.witness.system.info

import android.content.Context
import android.os.Build

class XyoSystemInfoOs(
    val name: String,
    val release: String?,
    val sdkInt: Int
) {
    companion object {
        fun detect(context: Context): XyoSystemInfoOs {
            // sdkInt is the API level, and release is the user-visible version string.
            return XyoSystemInfoOs("android", Build.VERSION.RELEASE, Build.VERSION.SDK_INT)
        }
    }
}
