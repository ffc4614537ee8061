/*
 * Holds process-wide mutable values for plan, coin totals, geomining, nearby users, visits, NFC
 * scans and position. As a Kotlin object it is one shared instance without synchronization, and
 * each field is null until assigned.
 */
package network.xyo.coin.xyopanel

object XyoPanelManagerData {

    var planType: String? = null

    var xyoCollected: Double? = null
    var coinCollectedSinceLastCheckIn: Double? = null

    /**
     * The array's length and element order are not fixed by this code.
     */
    var geominingBounds: Array<Double>? = null
    var quadkey: String? = null
    var geominesSinceLastCheckIn: Int? = null

    var otherUsersNearby: Int? = null
    var closestUserNearbyMeters: Double? = null

    var visitPlace: String? = null
    var visitArrivalTime: Long? = null
    var visitArrivalLocation: Array<Double>? = null
    var visitConfidence: Int? = null

    var nfcScanTime: Long? = null
    var nfcValidScan: Boolean? = null
    var nfcCardType: String? = null
    var nfcCardId: String? = null
    var nfcScanCount: Int? = null


    var latitude: Double? = null
    var longitude: Double? = null
    var altitudeMeters: Double? = null
    var speedKph: Double? = null
    var directionDegrees: Int? = null


}
