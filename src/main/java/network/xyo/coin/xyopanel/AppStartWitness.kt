package network.xyo.coin.xyopanel

import network.xyo.client.XyoWitness
import network.xyo.client.address.XyoAccount
import network.xyo.client.payload.XyoPayload

class AppStartWitnessPayload(
    val startTime: Long,
    val planType: String?
) : XyoPayload("network.xyo.coin.app.start")

/**
 * The lambda reads the clock and plan type each time it runs, not once at construction.
 */
class AppStartWitness(
        address: XyoAccount = XyoAccount()
): XyoWitness<AppStartWitnessPayload>(address, { _, _ -> AppStartWitnessPayload(System.currentTimeMillis(), XyoPanelManagerData.planType) })
