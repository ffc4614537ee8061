package network.xyo.coin.xyopanel

import network.xyo.client.XyoWitness
import network.xyo.client.address.XyoAccount
import network.xyo.client.payload.XyoPayload

class VisitWitnessPayload(
    val visitPlace: String?,
    val visitArrivalTime: Long?,
    val visitArrivalLocation: Array<Double>?,
    val visitConfidence: Int?
) : XyoPayload("network.xyo.coin.visit")

/**
 * The visit fields are read each time the lambda runs; each may be null.
 */
class VisitWitness(
        address: XyoAccount = XyoAccount()
): XyoWitness<VisitWitnessPayload>(address, { _, _ -> VisitWitnessPayload(XyoPanelManagerData.visitPlace, XyoPanelManagerData.visitArrivalTime, XyoPanelManagerData.visitArrivalLocation, XyoPanelManagerData.visitConfidence) })
