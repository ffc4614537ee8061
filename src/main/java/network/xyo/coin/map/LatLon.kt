package network.xyo.coin.map

/**
 * A WGS-84 position in degrees, as QuadKey and TileSystem pass it between their conversions.
 */
data class LatLon(val latitude: Double, val longitude: Double)
