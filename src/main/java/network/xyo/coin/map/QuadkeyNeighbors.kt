/*
 * Holds the eight surrounding QuadKey tiles, ordered clockwise from north, as built by
 * QuadKey.getNeighbors.
 */
package network.xyo.coin.map

data class QuadkeyNeighbors(
    val north: QuadKey,
    val northeast: QuadKey,
    val east: QuadKey,
    val southeast: QuadKey,
    val south: QuadKey,
    val southwest: QuadKey,
    val west: QuadKey,
    val northwest: QuadKey
)
