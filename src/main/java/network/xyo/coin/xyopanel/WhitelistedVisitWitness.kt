package network.xyo.coin.xyopanel

import network.xyo.client.XyoWitness
import network.xyo.client.address.XyoAccount
import network.xyo.client.payload.XyoPayload

/**
 * Same fields as the visit payload, without the confidence.
 */
class WhitelistedVisitWitnessPayload(
    val visitPlace: String?,
    val visitArrivalTime: Long?,
    val visitArrivalLocation: Array<Double>?
) : XyoPayload("network.xyo.coin.visit.whitelisted")

class WhitelistedVisitWitness(
        address: XyoAccount = XyoAccount()
): XyoWitness<WhitelistedVisitWitnessPayload>(address, { _, _ -> WhitelistedVisitWitnessPayload(XyoPanelManagerData.visitPlace, XyoPanelManagerData.visitArrivalTime, XyoPanelManagerData.visitArrivalLocation) })
