/*
 * Caches area entries in memory by maphash and holds the last prefix the presenter requested;
 * getArea treats entries past their expiry as absent.
 */
package network.xyo.coin.xyoworld

class XyoWorldModel {
    var cachedAreas = mutableMapOf<String, XyoWorldArea>()

    var lastXyoWorldMaphash = ""

    fun getArea(maphash: String): XyoWorldArea? {
        val area = cachedAreas[maphash]
        if (area != null) {
            // Expired entries stay in the map until putArea overwrites them.
            if (area.expireTime < System.currentTimeMillis()) {
                return null
            }
        }
        return area
    }

    fun putArea(maphash: String, areaInfoArray: ArrayList<XyoWorldAreaInfo>, expireTime: Long): XyoWorldArea {
        val area = XyoWorldArea(maphash, areaInfoArray, expireTime)
        cachedAreas[maphash] = area
        return area
    }
}
