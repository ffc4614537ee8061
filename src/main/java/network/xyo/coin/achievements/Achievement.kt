/*
 * Holds one achievement record: a required string and date, plus mutable optional fields that
 * default to empty strings, zero, -1 or false.
 */
package network.xyo.coin.achievements

import androidx.annotation.Keep
import java.util.Date

/**
 * Tells code shrinkers not to remove or rename this class or its members.
 */
@Keep
data class Achievement(
    val achievement: String, val date: Date, var title: String = "", var description: String = "",
    var announcement: String = "", var imageUrl: String = "", var iconUrl: String = "",
    var type: String = "", var rank: Int = 0, var group: String = "", var nftId: Int = -1,
    var nftAvailable: Boolean = false, var nftMinted: Boolean = false, var nftState: String = "",
    var nftUrl: String = ""
)
