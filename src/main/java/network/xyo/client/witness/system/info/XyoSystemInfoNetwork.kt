package network.xyo.client.witness.system.info

import android.content.Context

class XyoSystemInfoNetwork(val wired: XyoSystemInfoNetworkWired?) {
    companion object {
        fun detect(context: Context): XyoSystemInfoNetwork {
            // Only wired network details are gathered, and context is passed on to that detection.
            return XyoSystemInfoNetwork(XyoSystemInfoNetworkWired.detect(context))
        }
    }
}
