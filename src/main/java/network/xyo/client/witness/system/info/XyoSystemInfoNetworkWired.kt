/*
 * Reports the device's wired network state. On API 23 and above, detect looks up the capabilities
 * of the active network. Only when that network uses Ethernet transport does it return an
 * instance, holding an address picked by getIpAddress. Every other case returns null, and Moshi
 * generates the JSON adapter for the class.
 */
package network.xyo.client.witness.system.info

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.squareup.moshi.JsonClass
import java.net.NetworkInterface

@JsonClass(generateAdapter = true)
class XyoSystemInfoNetworkWired(val ip: String?) {

    companion object {
        fun detect(context: Context): XyoSystemInfoNetworkWired? {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Below API 23 this branch is skipped, so detect always returns null there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                return if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    XyoSystemInfoNetworkWired(getIpAddress())
                } else null
            }
            return null
        }

        /**
         * Scans every interface in enumeration order and returns the first non-loopback address,
         * IPv4 or IPv6, whichever interface it belongs to; returns null when only loopback
         * addresses exist.
         */
        private fun getIpAddress(): String? {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val addrs = interfaces.nextElement().inetAddresses
                while (addrs.hasMoreElements()) {
                    val addr = addrs.nextElement()
                    if (!addr.isLoopbackAddress ) {
                        return addr.hostAddress
                    }
                }
            }
            return null
        }
    }
}
