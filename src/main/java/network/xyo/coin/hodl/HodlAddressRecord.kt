/*
 * Holds one hodl source's display values, which HodlAddressAdapter reads to build each row.
 */
package network.xyo.coin.hodl

data class HodlAddressRecord (val icon: String,val name: String,val amount: Double,val type:String,val multiplier: Double, val coinValue: Double, val dailyReward: Double, val dailyPercentage: Double, val annualPercentage: Double)
