package network.xyo.coin.map

/**
 * Tile column and row at a level of detail; each tile is TileSystem.TILE_SIZE pixels square.
 */
data class Tile(val x: Int, val y: Int, val levelOfDetail: Int)
