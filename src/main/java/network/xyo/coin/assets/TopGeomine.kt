/*
 * Holds one top geomine: its time, amount and an hours flag.
 */
package network.xyo.coin.assets

import java.util.Date

data class TopGeomine (val date: Date, val amount: Double, val showHours: Boolean)
