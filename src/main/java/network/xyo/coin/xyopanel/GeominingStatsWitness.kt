package network.xyo.coin.xyopanel

import network.xyo.client.XyoWitness
import network.xyo.client.address.XyoAccount
import network.xyo.client.payload.XyoPayload

class GeominingStatsWitnessPayload(
    val geominingBounds: Array<Double>?,
    val quadkey: String?,
    val geominesSinceLastCheckIn: Int?,
    val coinCollectedSinceLastCheckIn: Double?,
    val otherUsersNearby: Int?,
    val closestUserNearbyMeters: Double?
) : XyoPayload("network.xyo.coin.geomining.stats")

/**
 * The geomining fields are read each time the lambda runs, not once at construction; every payload
 * field may be null.
 */
class GeominingStatsWitness(
        address: XyoAccount = XyoAccount()
): XyoWitness<GeominingStatsWitnessPayload>(address, { _, _ -> GeominingStatsWitnessPayload(XyoPanelManagerData.geominingBounds, XyoPanelManagerData.quadkey, XyoPanelManagerData.geominesSinceLastCheckIn, XyoPanelManagerData.coinCollectedSinceLastCheckIn, XyoPanelManagerData.otherUsersNearby, XyoPanelManagerData.closestUserNearbyMeters) })
