/*
 * Holds one drop's time, coin amount and id; equality compares all three.
 */
package network.xyo.coin.drops

import java.util.Date

data class DropRecord(val date: Date, val amount: Double, val id: String)
