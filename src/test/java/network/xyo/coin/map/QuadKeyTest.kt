package network.xyo.coin.map

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class QuadKeyTest {

    @Test
    fun quadkeyAndTileConvertBothWays() {
        // x=3 is 011 and y=5 is 101; each digit from the top level down is the x bit plus twice
        // the y bit: 0+2, 1+0, 1+2, giving "213".
        assertEquals("213", TileSystem.TileXYToQuadKey(Tile(3, 5, 3), 3))
        assertEquals(Tile(3, 5, 3), TileSystem.QuadKeyToTileXY("213"))
        // At level 1 the map is 512 pixels wide (256 << 1), so latitude 0, longitude 0 lands on
        // the centre pixel.
        assertEquals(Pixel(256, 256), TileSystem.LatLonToPixelXY(LatLon(0.0, 0.0), 1))
        // The top-left corner of the map is the top clip latitude at longitude -180.
        val corner = TileSystem.QuadKeyToLatLon("0")
        assertEquals(TileSystem.MaxLatitude, corner.latitude, 1e-6)
        assertEquals(-180.0, corner.longitude, 1e-9)
    }

    @Test
    fun positionSnapsToItsTileAndBoxContainsIt() {
        val lat = 32.7157
        val lon = -117.1611
        val qk = QuadKey(lat, lon, 23)
        assertEquals(23, qk.quadKey.length)
        assertEquals(qk.quadKey, TileSystem.LatLonToQuadKey(lat, lon, 23))
        // Latitude falls going down a tile, so the top-left corner has the larger latitude.
        assertTrue(lat <= qk.topLeft.latitude && lat >= qk.bottomRight.latitude)
        assertTrue(lon >= qk.topLeft.longitude && lon <= qk.bottomRight.longitude)
        // Building from the key gives back the same tile.
        assertEquals(qk.tile, QuadKey(qk.quadKey).tile)
    }

    @Test
    fun neighborsAreTheEightSurroundingTiles() {
        val qk = QuadKey(32.7157, -117.1611, 23)
        val n = qk.getNeighbors()
        val x = qk.tile.x
        val y = qk.tile.y
        // Tile y grows southward, so north is y - 1 and south is y + 1.
        assertEquals(Tile(x, y - 1, 23), n.north.tile)
        assertEquals(Tile(x + 1, y - 1, 23), n.northeast.tile)
        assertEquals(Tile(x + 1, y, 23), n.east.tile)
        assertEquals(Tile(x + 1, y + 1, 23), n.southeast.tile)
        assertEquals(Tile(x, y + 1, 23), n.south.tile)
        assertEquals(Tile(x - 1, y + 1, 23), n.southwest.tile)
        assertEquals(Tile(x - 1, y, 23), n.west.tile)
        assertEquals(Tile(x - 1, y - 1, 23), n.northwest.tile)
    }
}
