package network.xyo.coin.map

/**
 * The four directions QuadKey.getNeighbor steps in.
 */
enum class CompassPoint {
    /**
     * Lowercase names as they stand; ordinals run from north 0 to west 3.
     */
    north, south, east, west
}
