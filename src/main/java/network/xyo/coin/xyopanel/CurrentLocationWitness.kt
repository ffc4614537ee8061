package network.xyo.coin.xyopanel

import network.xyo.client.XyoWitness
import network.xyo.client.address.XyoAccount
import network.xyo.client.payload.XyoPayload

class CurrentLocationWitnessPayload(
    val latitude: Double?,
    val longitude: Double?,
    val altitudeMeters: Double?,
    val speedKph: Double?,
    val directionDegrees: Int?,
    val quadkey: String?
) : XyoPayload("network.xyo.coin.location.current")

/**
 * The location fields are read each time the lambda runs, not once at construction; every payload
 * field may be null.
 */
class CurrentLocationWitness(
        address: XyoAccount = XyoAccount()
): XyoWitness<CurrentLocationWitnessPayload>(address, { _, _ -> CurrentLocationWitnessPayload(XyoPanelManagerData.latitude, XyoPanelManagerData.longitude, XyoPanelManagerData.altitudeMeters, XyoPanelManagerData.speedKph, XyoPanelManagerData.directionDegrees, XyoPanelManagerData.quadkey) })
