/*
 * Tests map-hash adjacency using the eight neighbors that QuadKey computes.
 */
package network.xyo.coin.util

import network.xyo.coin.map.QuadKey

object MaphashUtil {
    fun isNeighbor(centerMaphash: String, neighbor: String): Boolean {
        val neighbors = QuadKey(centerMaphash).getNeighbors()
        val adjacentMaphashes = listOf(
            neighbors.north.quadKey,
            neighbors.northeast.quadKey,
            neighbors.northwest.quadKey,
            neighbors.west.quadKey,
            neighbors.east.quadKey,
            neighbors.south.quadKey,
            neighbors.southeast.quadKey,
            neighbors.southwest.quadKey,
        )

        // This is a prefix match, so a coarser key passes when any neighbor key begins with it.
        // For example, "023" matches a neighbor "0231".
        return adjacentMaphashes.any { it.startsWith(neighbor) }
    }

    fun isNeighborOrSame(centerMaphash: String, neighbor: String): Boolean {
        // Covers the center itself, which is not in isNeighbor's eight-key list.
        if (centerMaphash == neighbor) return true
        return isNeighbor(centerMaphash, neighbor)
    }
}
