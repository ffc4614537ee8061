/*
 * Snapshot of the connected Wi-Fi network's id, SSID, BSSID and IP address, copied from a WifiInfo
 * when constructed.
 */
package app.pilgrim.model

import android.net.wifi.WifiInfo

data class ConnectedWifiInfo(
        private val networkId: Int,
        private val ssid: String?,
        private val bssid: String?,
        private val ipAddress: Int) {

    constructor(wifiInfo: WifiInfo) : this(wifiInfo.networkId, wifiInfo.ssid, wifiInfo.bssid, wifiInfo.ipAddress) {

    }

}
