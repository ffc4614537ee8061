/*
 * Holds one enhancement row's text, drawable resource id and disabled flag.
 */
package network.xyo.coin.enhancements

data class EnhancementsItem(
    var title: String = "",
    var description: String = "",
    var image: Int = 0,
    var disabled: Boolean = false
)
