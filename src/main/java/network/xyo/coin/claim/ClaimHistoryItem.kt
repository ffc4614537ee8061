/*
 * One row of claim history: day number, areas claimed, amount earned.
 */
package network.xyo.coin.claim

data class ClaimHistoryItem(val day: Int, val areas: Int, val amount: Double)
