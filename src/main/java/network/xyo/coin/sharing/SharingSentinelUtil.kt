/*
 * Maps a sentinel color name to its drawable resource for the sharing screens.
 */
package network.xyo.coin.sharing

import network.xyo.coin.R

object SharingSentinelUtil {
    fun getIconResource(color: String): Int {
        // Matching is exact and case-sensitive. Any unknown color falls back to the black icon,
        // the same one "black" uses.
        return when (color) {
            "red" -> R.drawable.sentinel_red_icon
            "yellow" -> R.drawable.sentinel_yellow_icon
            "green" -> R.drawable.sentinel_green_icon
            "black" -> R.drawable.sentinel_black_icon
            "purple" -> R.drawable.sentinel_purple_icon
            "pink" -> R.drawable.sentinel_pink_icon
            "blue" -> R.drawable.sentinel_blue_icon
            "white" -> R.drawable.sentinel_white_icon
            else -> R.drawable.sentinel_black_icon
        }
    }
}
