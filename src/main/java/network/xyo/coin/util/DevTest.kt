package network.xyo.coin.util

import network.xyo.coin.map.QuadKey
import network.xyo.coin.map.TileSystem

/**
 * Self-checks run when the main screen starts: the tile maths the geomine requests rest on must
 * round-trip. Failures are logged, never shown.
 */
object DevTest {
    fun runStartupTests() {
        val quadkey = QuadKey(37.7749, -122.4194, 23)
        // Decoding the key to tile coordinates and encoding again at level 23 must give back the
        // identical key.
        val roundTrip = TileSystem.TileXYToQuadKey(TileSystem.QuadKeyToTileXY(quadkey.quadKey), 23)
        if (roundTrip != quadkey.quadKey) {
            info("DevTest quadkey round trip FAILED ${quadkey.quadKey} != $roundTrip")
        } else {
            info("DevTest startup tests passed")
        }
    }
}
