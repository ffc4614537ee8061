package network.xyo.coin.map

import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

object TileSystem {

    ///
    ///<summary>
    ///Width and height of a tile, in pixels.
    ///If your map imagery does not use the default size of 256x256 - specify it here.
    ///If not, the rest of the transformations will be off; google and bingMaps imagery is 256x256.
    ///</summary>
    val TILE_SIZE = 256

    ///<summary>Equatorial radius of the earth, in meters.</summary>
    val EarthRadius = 6378137.0

    ///<summary>Minimum latitude
    ///</summary>
    val MinLatitude = -85.05112878

    ///<summary>Maximum latitude
    ///</summary>
    val MaxLatitude = 85.05112878

    ///<summary>Minimum longitude
    ///</summary>
    val MinLongitude = -180.0

    ///<summary>Maximum longitude
    ///</summary>
    val MaxLongitude = 180.0

    /// Converts a point from latitude/longitude WGS-84 coordinates (in degrees)
    /// into pixel XY coordinates at a specified level of detail.
    /// <param name="latlon">Latitude and Longitude of the point, in degrees.</param>
    /// <param name="levelOfDetail">Level of detail, from 1 (lowest detail) to 23 (highest detail).</param>
    /// <returns>PixelXY co-ordinates of the point.</returns>
    fun LatLonToPixelXY(latlon: LatLon, levelOfDetail: Int): Pixel {
        // Latitudes beyond ±85.05112878 are clipped because there the Mercator map is as tall as
        // it is wide. At ±90 the log below would become infinite.
        val latitude = Clip(latlon.latitude, MinLatitude, MaxLatitude)
        val longitude = Clip(latlon.longitude, MinLongitude, MaxLongitude)
        // x runs from 0 at longitude -180 to 1 at longitude +180.
        val x = (longitude + 180) / 360
        val sinLatitude = sin(latitude * Math.PI / 180)
        // y is 0 at the top clip latitude, 0.5 at the equator and 1 at the bottom clip latitude.
        val y = 0.5 - ln((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI)
        // MapSize(23) is 2^31, so mapSize - 1 still fits in an Int after toInt below.
        val mapSize = MapSize(levelOfDetail).toDouble()
        // Adding 0.5 and then truncating rounds to the nearest pixel. The upper clip keeps
        // longitude 180 on the last pixel instead of one past the map. Example: at level 1,
        // mapSize is 512, and point (0, 0) gives 256.5, which becomes pixel (256, 256).
        val pixelX = Clip(x * mapSize + 0.5, 0.0, mapSize - 1).toInt()
        val pixelY = Clip(y * mapSize + 0.5, 0.0, mapSize - 1).toInt()
        return Pixel(pixelX, pixelY)
    }

    /// Converts latitude and longitude into a QuadKey string representation.
    /// <param name="latitude">Latitude of the point location, in degrees.</param>
    /// <param name="longitude">Longitude of the point location, in degrees.</param>
    /// <param name="levelOfDetail">Level of detail (1-23).</param>
    /// <returns>QuadKey representation of the tile that covers the point location.</returns>
    fun LatLonToQuadKey(latitude: Double, longitude: Double, levelOfDetail: Int): String {
        return LatLonToQuadKey(
            LatLon(
                latitude,
                longitude
            ), levelOfDetail
        )
    }

    /// Converts PixelXY co-ordinates into LatLon WGS-84 co-ordinates (in degrees)
    /// at a specified level of detail.
    /// <param name="pixel">PixelXY co-ordinates of the pixel.</param>
    /// <param name="levelOfDetail">Level of detail, from 1 (lowest detail) to 23 (highest detail).</param>
    /// <returns>Latitude and Longitude of the point, in degrees.</returns>
    fun PixelXYToLatLong(pixel: Pixel, levelOfDetail: Int): LatLon {
        val mapSize = MapSize(levelOfDetail).toDouble()
        // x is -0.5 at the left edge and just under 0.5 at the right edge. y is 0.5 at the top and
        // falls going down.
        val x = (Clip(pixel.x.toDouble(), 0.0, mapSize - 1) / mapSize) - 0.5
        val y = 0.5 - (Clip(pixel.y.toDouble(), 0.0, mapSize - 1) / mapSize)
        // This inverts the Mercator y formula. Example: pixel y 0 gives y 0.5 and a latitude of
        // about 85.05, the top clip.
        val latitude = 90.0 - 360.0 * atan(Math.exp(-y * 2 * Math.PI)) / Math.PI
        val longitude = 360 * x
        return LatLon(
            latitude,
            longitude
        )
    }

    /// Converts pixel XY coordinates into tile XY coordinates of the tile containing
    /// the specified pixel.
    /// <param name="pixel">Pixel XY coordinates.</param>
    /// <returns>Tile XY coordinates.</returns>
    fun PixelXYToTileXY(pixel: Pixel): Tile {
        // Integer division floors for non-negative pixels, so pixel 300 lies in tile 1.
        val tileX = pixel.x / TILE_SIZE
        val tileY = pixel.y / TILE_SIZE
        return Tile(
            tileX,
            tileY,
            23
        )
    }

    /// Converts a QuadKey into LatLon WGS-84 co-ordinates (in degrees).
    /// <param name="quadKey">QuadKey to convert.</param>
    /// <returns>Latitude and Longitude of the point, in degrees.</returns>
    fun QuadKeyToLatLon(quadKey: String): LatLon {
        // The result is the latitude and longitude of the tile's upper-left corner, not its
        // centre.
        val tile = QuadKeyToTileXY(quadKey)
        val pixel = TileXYToPixelXY(tile)
        return PixelXYToLatLong(
            pixel,
            tile.levelOfDetail
        )
    }

    /// Converts a QuadKey into tile XY coordinates.
    /// <param name="quadKey">QuadKey of the tile.</param>
    /// <returns>Tile TileXY coordinates.</returns>
    fun QuadKeyToTileXY(quadKey: String): Tile {
        // Each character holds one level, so the key length is the level of detail. An empty key
        // yields tile (0, 0) at level 0.
        val levelOfDetail = quadKey.length
        var tileX = 0
        var tileY = 0
        for (i in levelOfDetail downTo 1) {
            // The first character sets the highest bit. Bit 0 of a digit is the x bit and bit 1 is
            // the y bit, so "213" gives x 3, y 5 at level 3. Any character other than 0 to 3
            // throws.
            val mask = 1 shl (i - 1)
            when (quadKey[levelOfDetail - i]) {
                '0' -> {
                }
                '1' -> tileX = tileX or mask
                '2' -> tileY = tileY or mask
                '3' -> {
                    tileX = tileX or mask
                    tileY = tileY or mask
                }
                else -> throw Exception("Invalid QuadKey digit sequence.")
            }
        }
        return Tile(
            tileX,
            tileY,
            levelOfDetail
        )
    }

    /// Converts tile XY coordinates into pixel XY coordinates of the upper-left pixel
    /// of the specified tile.
    /// <param name="tile">Tile XY coordinates.</param>
    /// <returns>Pixel XY coordinates of the tile.</returns>
    fun TileXYToPixelXY(tile: Tile): Pixel {
        val pixelX = tile.x * TILE_SIZE
        val pixelY = tile.y * TILE_SIZE
        return Pixel(pixelX, pixelY)
    }

    /// Converts tile XY coordinates into a QuadKey at a specified level of detail.
    /// <param name="tile">Tile XY coordinates.</param>
    /// <param name="levelOfDetail">Level of detail, from 1 (lowest detail) to 23 (highest detail).</param>
    /// <returns>A string containing the QuadKey.</returns>
    fun TileXYToQuadKey(tile: Tile, levelOfDetail: Int): String {
        val quadKey = StringBuilder()
        // This inverts QuadKeyToTileXY: x 3, y 5 at level 3 gives "213". Bits of x and y above
        // levelOfDetail are ignored.
        for (i in levelOfDetail downTo 1) {
            var digit = '0'
            val mask = 1 shl (i - 1)
            // Infix and binds tighter than !=, so this tests (tile.x and mask) != 0.
            if (tile.x and mask != 0) {
                // Char arithmetic gives '0' + 1 + 2 = '3' when both bits are set.
                digit++
            }
            if (tile.y and mask != 0) {
                digit += 2
            }
            quadKey.append(digit)
        }
        return quadKey.toString()
    }

    fun LatLonToQuadKey(latlon: LatLon, levelOfDetail: Int): String {
        return TileXYToQuadKey(
            PixelXYToTileXY(
                LatLonToPixelXY(
                    latlon,
                    levelOfDetail
                )
            ), levelOfDetail
        )
    }

    /// <summary>
    /// Clips a number to the specified minimum and maximum values.
    /// </summary>
    /// <param name="n">The number to clip.</param>
    /// <param name="minValue">Minimum allowable value.</param>
    /// <param name="maxValue">Maximum allowable value.</param>
    /// <returns>The clipped value.</returns>
    fun Clip(n: Double, minValue: Double, maxValue: Double): Double {
        // If minValue exceeds maxValue, the result is maxValue.
        return min(max(n, minValue), maxValue)
    }

    /// Determines the ground resolution (in meters per pixel) at a specified
    /// latitude and level of detail.
    /// <param name="latitude">Latitude (in degrees) at which to measure the ground resolution.</param>
    /// <param name="levelOfDetail">Level of detail, from 1 (lowest detail) to 23 (highest detail).</param>
    /// <returns>The ground resolution, in meters per pixel.</returns>
    fun GroundResolution(latitude: Double, levelOfDetail: Int): Double {
        // Example: at level 1 on the equator, 40075017 m / 512 gives about 78271.5 m per pixel.
        return cos(latitude * Math.PI / 180) * 2 * Math.PI * EarthRadius / MapSize(
            levelOfDetail
        ).toDouble()
    }

    /// Determines the map scale at a specified latitude, level of detail,
    /// and screen resolution.
    /// <param name="latitude">Latitude (in degrees) at which to measure the map scale.</param>
    /// <param name="levelOfDetail">Level of detail, from 1 (lowest detail) to 23 (highest detail).</param>
    /// <param name="screenDpi">Resolution of the screen, in dots per inch.</param>
    /// <returns>The map scale, expressed as the denominator N of the ratio 1 : N.</returns>
    fun MapScale(latitude: Double, levelOfDetail: Int, screenDpi: Int): Double {
        // 0.0254 is meters per inch. Example: 78271.5 m per pixel at 96 dpi gives a scale of about
        // 1 : 295,829,355.
        return GroundResolution(latitude, levelOfDetail) * screenDpi / 0.0254
    }

    /// Determines the map width and height (in pixels) at a specified level
    /// of detail.
    /// <param name="levelOfDetail">Level of detail, from 1 (lowest detail) to 23 (highest detail).</param>
    /// <returns>The map width and height in pixels.</returns>
    fun MapSize(levelOfDetail: Int): UInt {
        // Level 0 gives 256 and level 1 gives 512. Level 23 gives 2^31; at level 24 the 32-bit
        // shift overflows to 0.
        return TILE_SIZE.toUInt() shl levelOfDetail
    }
}
