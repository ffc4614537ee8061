/*
 * Cached area entries for one maphash, valid until expireTime in milliseconds.
 */
package network.xyo.coin.xyoworld

data class XyoWorldArea(
        val maphash: String,
    val areaInfo: ArrayList<XyoWorldAreaInfo>,
    val expireTime: Long
)
