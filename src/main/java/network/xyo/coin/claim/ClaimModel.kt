/*
 * Keeps the latest claim and claim-area state, replacing each whole object from JSON; callers read
 * them, but only the lock flag is settable.
 */
package network.xyo.coin.claim

import com.google.gson.Gson
import org.json.JSONObject

class ClaimModel {

    // Whether claiming is currently locked
    var claimAbilityLocked: Boolean = true

    // States
    var claimInfo: ClaimInfo = ClaimInfo()
        private set

    var claimAreaInfo: ClaimAreaInfo = ClaimAreaInfo()
        private set

    fun processClaimAreaInfo(json: JSONObject) {
        claimAreaInfo = Gson().fromJson(json.toString(), ClaimAreaInfo::class.java)
    }

    /**
     * Keys missing from the JSON keep the ClaimInfo defaults.
     */
    fun processClaimInfo(json: JSONObject) {
        claimInfo = Gson().fromJson(json.toString(), ClaimInfo::class.java)
    }
}
