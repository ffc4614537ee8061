package network.xyo.coin.bluetooth

/**
 * A device BLEScanner has seen; keyed by its beacon id, its address may rotate.
 */
data class NearbyDevice(
        var address: String,
        val id: String,
        val name: String?,
        val deviceType: XYODeviceType,
        var lastSeen: Long = System.currentTimeMillis(),
        var addressesSeen: Int = 1,
        var buttonPressed: Boolean = false,
        var rssi: Int = 0)
