package network.xyo.coin.map

/**
 * Every constructor sets all lateinit fields before returning, so none is read uninitialized after
 * construction.
 */
class QuadKey {
/// A quadkey identifying a 2-d geo tile, with its tile, pixel and geo coordinates.

    // ------------------
    //  Key Metadata
    // ------------------
    /// the quadkey
    lateinit var quadKey: String

    /// The zoom level of the quadkey.
    var zoom: Int = 0

    /// Geo coordinates of the quadkey's top-left corner.
    lateinit var latlon: LatLon

    /// Pixel coordinates of quadkey.
    lateinit var pixel: Pixel

    /// Tile coordinates of quadkey.
    lateinit var tile: Tile

    // ------------------
    //  Georeference
    // ------------------
    /// Geo coordinates of quadkey bounding box corners
    lateinit var topLeft: LatLon
    lateinit var topRight: LatLon
    lateinit var bottomLeft: LatLon
    lateinit var bottomRight: LatLon

    lateinit var center: LatLon

    // The lat/lon delta-difference (size) between the top of the quadkey
    // and the bottom of the quadkey as well as right to left.
    lateinit var size: LatLon

    constructor(quadKey: String) {
        this.quadKey = quadKey

        // The classic quadkey has the property that the zoom is also the number of digits.
        zoom = quadKey.length

        // work backwards from the quadkey
        tile = TileSystem.QuadKeyToTileXY(quadKey)
        pixel = TileSystem.TileXYToPixelXY(tile)
        latlon = TileSystem.PixelXYToLatLong(pixel, zoom)

        findLatLonCorners()
    }

    private fun findLatLonCorners() {
        // ---------------------------------------------------------------------
        // The corners and size of a quadkey are found from the tile
        // diagonally next to it at the same level, subtracting lat/lon
        // in geo-world.
        // ---------------------------------------------------------------------

        // ...given (col,row) tile indexes, find the next tile
        val bottomRightTile = Tile(tile.x + 1, tile.y + 1, zoom)

        // The bottom-right corner is the top-left corner of the diagonal tile, one step further in
        // x and y at the same zoom.
        bottomRight = TileSystem.PixelXYToLatLong(TileSystem.TileXYToPixelXY(bottomRightTile), zoom)
        topLeft = latlon
        // Tiles are axis-aligned, so the other two corners take one coordinate from each opposite
        // corner.
        topRight = LatLon(topLeft.latitude, bottomRight.longitude)
        bottomLeft = LatLon(bottomRight.latitude, topLeft.longitude)

        // approximate center (since everything is tiled & quadkey'd we could find it in 2-d but this works great)
        center = LatLon(
            bottomRight.latitude + (topRight.latitude - bottomRight.latitude) / 2.0,
            topLeft.longitude + (topRight.longitude - topLeft.longitude) / 2.0
        )
        // Latitude size is top minus bottom, positive because latitude falls as tile y grows.
        size = LatLon(topRight.latitude - bottomRight.latitude, topRight.longitude - topLeft.longitude)
    }

    constructor(latitude: Double, longitude: Double, zoom: Int) {
        fromLatLon(LatLon(latitude, longitude), zoom)
    }

    constructor(latlon: LatLon, zoom: Int) {
        fromLatLon(latlon, zoom)
    }

    /**
     * Parameters are underscored so they do not shadow the fields they are copied into.
     */
    private fun fromLatLon(_latlon: LatLon, _zoom: Int) {
        zoom = _zoom
        latlon = _latlon
        pixel = TileSystem.LatLonToPixelXY(latlon, zoom)
        tile = TileSystem.PixelXYToTileXY(pixel)
        quadKey = TileSystem.TileXYToQuadKey(tile, zoom)
        // round-trip through the quadkey to snap to the tile's corner
        tile = TileSystem.QuadKeyToTileXY(quadKey)
        pixel = TileSystem.TileXYToPixelXY(tile)
        latlon = TileSystem.PixelXYToLatLong(pixel, zoom)

        findLatLonCorners()
    }

    // ------------------
    // Georeference
    // ------------------
    fun getNeighbor(qk: QuadKey, compassPoint: CompassPoint): QuadKey {

        // return neighbor quadkey
        return when (compassPoint) {
            // Stepping one full tile size from the center lands inside the adjacent tile at the
            // same zoom.
            CompassPoint.north -> QuadKey((qk.center.latitude + qk.size.latitude), qk.center.longitude, qk.zoom)
            CompassPoint.south -> QuadKey((qk.center.latitude - qk.size.latitude), qk.center.longitude, qk.zoom)
            CompassPoint.east -> QuadKey(qk.center.latitude, (qk.center.longitude + qk.size.longitude), qk.zoom)
            CompassPoint.west -> QuadKey(qk.center.latitude, (qk.center.longitude - qk.size.longitude), qk.zoom)
        }

    }

    /**
     * Diagonals are reached in two steps from the north or south neighbor, so each call builds
     * twelve QuadKey instances.
     */
    fun getNeighbors(): QuadkeyNeighbors {
        val north = getNeighbor(this, CompassPoint.north)
        val south = getNeighbor(this, CompassPoint.south)
        val east = getNeighbor(this, CompassPoint.east)
        val west = getNeighbor(this, CompassPoint.west)
        return QuadkeyNeighbors(
            north,
            getNeighbor(north, CompassPoint.east),
            east,
            getNeighbor(south, CompassPoint.east),
            south,
            getNeighbor(south, CompassPoint.west),
            west,
            getNeighbor(north, CompassPoint.west)
        )
    }

}
