/*
 * Coordinates sentinel sharing between a SharingView and the backend. User actions reach the
 * presenter, which either forwards them to the attached view or sends a JSON command through
 * BackendManager.coinRequest and routes the reply to the view or to BackendManager.alert. The view
 * is optional state set by attachView, and every view call is skipped while it is null, so
 * attachView must run before anything can appear on screen. Plan and bridge checks decide whether
 * BLE sharing may start.
 */
package network.xyo.coin.sharing

import network.xyo.coin.BackendManager
import network.xyo.coin.MainApplication
import network.xyo.coin.account.AccountPresenter
import network.xyo.coin.bluetooth.BluetoothManager
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import org.json.JSONObject

class SharingPresenter {

    private val model: SharingModel
    var view: SharingView? = null
    private val accountPresenter: AccountPresenter

    constructor(model: SharingModel, accountPresenter: AccountPresenter) {
        this.model = model
        this.accountPresenter = accountPresenter
    }

    /**
     * Read fresh from the BLE scanner on every access, so the set holds the devices that are
     * nearby at call time.
     */
    val buttonPressBeacons: Set<String>
        get() = BluetoothManager.bleScanner.nearbyButtonPressedDevices()

    /**
     * Sends a shareSentinel command. On success the view is told, and on failure the backend's
     * response is shown as an alert. Only type "nfc" writes the NFC success or failure log
     * entries.
     */
    fun addSentinel(beaconId: String, color: String, name: String, type: String) {
        var n = name
        if (n.length > 140) {
            n = n.substring(0, 16)
        }
        val json = JSONObject()
        json.put("command", "shareSentinel")
        json.put("beaconId", beaconId)
        json.put("color", color)
        json.put("name", n)
        json.put("type", type)
        BackendManager.coinRequest(json) { response ->
            if (response.success) {
                if (type == "nfc") {
                    Lumberjack.log(LogType.nfcSharingSuccess)
                }
                view?.addSentinelSuccess()
            } else {
                if (type == "nfc") {
                    Lumberjack.log(LogType.nfcSharingFailure)
                }
                BackendManager.alert(response)
            }
        }
    }

    /**
     * Compares the plan string exactly, so any value other than "basic" counts as not basic.
     */
    val isBasicAccount: Boolean
        get() = accountPresenter.currentPlan == "basic"

    /**
     * Returns false when no view is attached.
     */
    fun nfcSharingInProgress(): Boolean {
        return if (view != null) {
            view!!.nfcSharingInProgress()
        } else false
    }

    /**
     * On success the view returns to the main screen. On failure only an alert is shown and the
     * view stays as it is.
     */
    fun removeSentinel(beaconId: String) {
        val json = JSONObject()
        json.put("command", "removeSentinel")
        json.put("beaconId", beaconId)
        BackendManager.coinRequest(json) { response ->
            if (response.success) {
                showMainScreen()
            } else {
                BackendManager.alert(response)
            }
        }
    }

    /**
     * The bridge check applies only when settings require a bridge and the plan is basic. In that
     * case Bluetooth must be on and at least one bridge must be nearby, or an alert is shown and
     * addSentinelBle is never reached.
     */
    fun setupBleShare() {
        if (MainApplication.settings.sentinelSharingRequiresBridge && isBasicAccount) {
            if (!BluetoothManager.useBluetooth || BluetoothManager.bleScanner.nearbyBridges().size < 1) {

                if (view != null) {
                    view!!.showGenericAlert(
                        "BridgeX Not Found",
                        "A BridgeX or premium account is required for adding Sentinels to share. If you do have a BridgeX, make sure you are near it and it is plugged in. Try restarting it if there is still a problem.",
                        "Okay"
                    )
                }
                return
            }
        }
        if (view != null) {
            view!!.addSentinelBle()
        }
    }

    fun showGenericAlert(title: String, body: String, button: String) {
        if (view != null) {
            view!!.showGenericAlert(title, body, button)
        }
    }

    fun addSentinelClicked() {
        if (view != null) {
            view!!.selectSentinelType()
        }
    }

    fun attachView(view: SharingView) {
        this.view = view
    }

    fun nfcScanned(nfcId: String) {
        if (view != null) {
            view!!.nfcScanned(nfcId)
        }
    }

    fun setupNfcShare() {
        if (view != null) {
            view!!.addSentinelNfc()
        }
    }


    fun showMainScreen() {
        if (view != null) {
            view!!.showMainScreen()
        }
    }

    fun showSentinelHistory(record: SharingOverviewRecord) {
        if (view != null) {
            view!!.showSentinelHistory(record)
        }
    }
}
