/*
 * Pairs a timestamp with scan results; toPayload passes only the list into b_2, dropping the
 * timestamp.
 */
package app.pilgrim.model

import com.ixtaren.internal.api.types.b_2

data class BeaconUpload(val timestamp: Long, private val beacons: List<BeaconScanResult>) {

    fun toPayload(): b_2 {
        return b_2(
                beaconScans=this.beacons)
    }

}
