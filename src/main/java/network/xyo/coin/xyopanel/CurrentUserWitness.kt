package network.xyo.coin.xyopanel

import network.xyo.client.XyoWitness
import network.xyo.client.address.XyoAccount
import network.xyo.client.payload.XyoPayload

class CurrentUserWitnessPayload(
    val planType: String?,
    val xyoCollected: Double?
) : XyoPayload("network.xyo.coin.user.current")

/**
 * The plan type and collected amount are read each time the lambda runs; either may be null.
 */
class CurrentUserWitness(
        address: XyoAccount = XyoAccount()
): XyoWitness<CurrentUserWitnessPayload>(address, { _, _ -> CurrentUserWitnessPayload(XyoPanelManagerData.planType, XyoPanelManagerData.xyoCollected) })
