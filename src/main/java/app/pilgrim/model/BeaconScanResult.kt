/*
 * Converts a parsed Beacon into a Gson-serializable record with a type name, signal values,
 * identifier strings and an optional URL. fromBeacon picks the type from beacon.g(), and for other
 * frames from beacon.a(). Each path stamps the result with the current wall-clock time at
 * conversion, not the time the beacon was received.
 */
package app.pilgrim.model

import app.pilgrim.sdk.beacon.eddystone.EddystoneUrlDecoder
import com.ixtaren.internal.api.types.BeaconType
import com.ixtaren.internal.beacon.parser.Beacon
import com.google.gson.annotations.SerializedName

data class BeaconScanResult(
        @SerializedName("beaconType") val beaconType: String,
        @SerializedName("manufacturer") val manufacturer: Int,
        @SerializedName("txPower") val txPower: Int,
        @SerializedName("rssi") val rssi: Int,
        @SerializedName("timestamp") val timestamp: Long,
        @SerializedName("uuid") val uuid: String?,
        @SerializedName("major") val major: String?,
        @SerializedName("minor") val minor: String?,
        @SerializedName("namespaceId") val namespaceId: String?,
        @SerializedName("instanceId") val instanceId: String?,
        @SerializedName("url") val url: String?) {

    companion object {
        private fun fromEddystoneUrl(beacon: Beacon): BeaconScanResult {
            // The URL is decoded from the bytes behind beacon.b().a(), and may be null.
            val url = EddystoneUrlDecoder.decode(beacon.b().a())
            // URLs with this prefix come from RuuviTag sensors
            val beaconType = if (url != null && url.startsWith("https://ruu.vi/#")) {
                BeaconType.RUUVITAG.name
            } else {
                BeaconType.EDDYSTONE_URL.name
            }
            // Identifier slots are reused: uuid and namespaceId both take b(), while major and
            // instanceId both take c().
            return BeaconScanResult(beaconType, beacon.e(), beacon.h(), beacon.f(),
                    System.currentTimeMillis(), beacon.b().toString(), beacon.c().toString(),
                    beacon.d().toString(), beacon.b().toString(), beacon.c().toString(), url)
        }

        fun fromBeacon(beacon: Beacon): BeaconScanResult? {
            return when (beacon.g()) {
                // Eddystone-URL frame
                16 -> fromEddystoneUrl(beacon)
                // Eddystone-UID frame
                65194 -> BeaconScanResult(BeaconType.EDDYSTONE_UID.name, beacon.e(), beacon.h(), beacon.f(),
                        System.currentTimeMillis(), beacon.b().toString(), beacon.c().toString(),
                        beacon.d().toString(), beacon.b().toString(), beacon.c().toString(), null)
                else -> {
                    // Frames that are not Eddystone count as ALTBEACON only when a() is 48812 and
                    // as IBEACON otherwise. They carry uuid/major/minor but no namespace, instance
                    // or URL.
                    val beaconType = if (beacon.a() == 48812) BeaconType.ALTBEACON.name else BeaconType.IBEACON.name
                    BeaconScanResult(beaconType, beacon.e(), beacon.h(), beacon.f(),
                            System.currentTimeMillis(), beacon.b().toString(), beacon.c().toString(),
                            beacon.d().toString(), null, null, null)
                }
            }
        }
    }

}
