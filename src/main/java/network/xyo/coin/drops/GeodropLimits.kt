/*
 * Holds the hourly and daily geodrop caps, with remaining allowances that default to the caps.
 */
package network.xyo.coin.drops

data class GeodropLimits(
    val maxHourCount: Int = 5,
    val maxDayCount: Int = 50,
    val maxDayAmount: Int = 600,
    val remainingHourCount: Int = 5,
    val remainingDayCount: Int = 50,
    val remainingDayAmount: Int = 600,
)
