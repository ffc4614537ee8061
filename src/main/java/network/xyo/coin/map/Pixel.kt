package network.xyo.coin.map

/**
 * Pixel coordinates on the whole Mercator map at one level of detail (TileSystem).
 */
data class Pixel(val x: Int, val y: Int)
