/*
 * Mutable data holder for a business name and address, both empty by default.
 */
package network.xyo.coin.businessEntries

data class BusinessEntry (
    var name : String = "",
    var address : String = ""
)
