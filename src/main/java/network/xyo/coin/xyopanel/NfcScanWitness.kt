package network.xyo.coin.xyopanel

import network.xyo.client.XyoWitness
import network.xyo.client.address.XyoAccount
import network.xyo.client.payload.XyoPayload

class NfcScanWitnessPayload(
    val nfcScanTime: Long?,
    val nfcValidScan: Boolean?,
    val nfcCardType: String?,
    val nfcCardId: String?,
    val nfcScanCount: Int?
) : XyoPayload("network.xyo.coin.nfc.scan")

/**
 * The scan fields are read each time the lambda runs, not once at construction; each may be null.
 */
class NfcScanWitness(
        address: XyoAccount = XyoAccount()
): XyoWitness<NfcScanWitnessPayload>(address, { _, _ -> NfcScanWitnessPayload(XyoPanelManagerData.nfcScanTime, XyoPanelManagerData.nfcValidScan, XyoPanelManagerData.nfcCardType, XyoPanelManagerData.nfcCardId, XyoPanelManagerData.nfcScanCount) })
