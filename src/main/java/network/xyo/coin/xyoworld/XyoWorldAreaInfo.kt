/*
 * Display fields for one area entry, which Gson fills from the backend reply.
 */
package network.xyo.coin.xyoworld

data class XyoWorldAreaInfo(
        val sponsor: String = "",
        val title: String = "",
        val message: String = "",
        val image: String = "",
        val link: String = ""
)
