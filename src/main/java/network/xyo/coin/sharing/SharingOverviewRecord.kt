/*
 * Holds one shared sentinel row parsed from the backend's list.
 */
package network.xyo.coin.sharing

data class SharingOverviewRecord(
    val id: String,
    val type: String,
    val beaconId: String,
    val name: String,
    val color: String,
    val amount: Double
)
