package network.xyo.coin.sharing

import java.util.Date

/**
 * One day's earnings of a shared sentinel.
 */
data class SharingHistoryRecord(val date: Date, val amount: Double)
