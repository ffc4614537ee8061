/*
 * Drives NFC reading for an activity: onResume fetches the adapter and starts reader mode,
 * processNfcRecord parses each discovered tag's record text, and the parsed id, count and checksum
 * go to sharing, card registration or server validation. A successful validation stores the id and
 * a timed window in LocalConfig and MainApplication, and the expiry and percentage methods later
 * read them. Registration mode is a flag on NfcModel: sentinelNfcRegistration sets it, and the
 * next registration scan or nfcScanCanceled clears it. View updates do nothing until attachView
 * supplies a view.
 */
package network.xyo.coin.nfc

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.LocalConfig
import network.xyo.coin.MainApplication
import network.xyo.coin.account.AccountPresenter
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.map.MapPresenter
import network.xyo.coin.mine.StatusBarPresenter
import network.xyo.coin.sharing.SharingPresenter
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

class NfcPresenter(
    private val model: NfcModel,
    private val statusBarPresenter: StatusBarPresenter,
    private val accountPresenter: AccountPresenter,
    private val mapPresenter: MapPresenter,
    private val sharingPresenter: SharingPresenter) {

    /**
     * Nullable, so view calls made before attachView simply do nothing.
     */
    var view: NfcView? = null

    /**
     * Fixed at true, so onResume and onPause always take the reader-mode branch and the
     * foreground-dispatch methods run only when called directly.
     */
    val useReader = true

    fun attachView(view: NfcView) {
        this.view = view
    }

    fun onResume(activity: Activity) {
        // Fetched again on each resume; a null adapter leaves both modes off and makes hasNfc
        // return false.
        model.adapter = NfcAdapter.getDefaultAdapter(activity)
        if (model.adapter == null) {
            info ("could not get nfc adapter")
            return
        }
        if (useReader) {
            enableReader(activity)
        }
        else {
            enableDispatch(activity)
        }
    }

    /**
     * Mirrors onResume so that the same mode enabled there is turned off here.
     */
    fun onPause(activity: Activity) {
        if (useReader) {
            disableReader(activity)
        }
        else {
            disableDispatch(activity)
        }
    }

    /**
     * Reached only through foreground dispatch; an NDEF intent that carries messages ends in
     * onTagTapped, which only logs.
     */
    fun onNewIntent(intent: Intent?) {
        info("NfcPresenter.onNewIntent")
        if (intent?.action == NfcAdapter.ACTION_NDEF_DISCOVERED) {
            val rawMessages = intent?.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
            if (rawMessages != null) {
                onTagTapped()
            }
        }
    }

    private fun onTagTapped() {
        info("NfcPresenter.onTapped")
    }

    /**
     * Reader-mode callback that turns the tag into record text via NfcModel and hands it to
     * processNfcRecord; an unreadable tag arrives as an empty string, which the parser's guards
     * reject.
     */
    private val nfcCallback = object : NfcAdapter.ReaderCallback {
        override fun onTagDiscovered(tag: Tag?) {
            info("nfcCallback")
            if (tag == null) {
                return
            }
            val recordText = model.getRecordFromTag(tag)
            info("discovered nfc tag: $recordText")
            processNfcRecord(recordText)
        }
    }

    private fun enableReader(activity: Activity) {
        // A finishing activity gets no reader mode, and other failures from enableReaderMode are
        // caught and logged so that resume does not crash.
        if (activity.isFinishing) {
            return
        }

        try {
            // Polls only NFC-A tags, with no extra options.
            model.adapter?.enableReaderMode(
                activity,
                nfcCallback,
                NfcAdapter.FLAG_READER_NFC_A,
                null)
        }
        catch (e: Exception) {
            info("enableReader exception $e")
        }
    }

    private fun disableReader(activity: Activity) {
        model?.adapter?.disableReaderMode(activity)
    }

    // parse nfc record
    // e.g. .../x?uid=BCAF1786x00063Q&c=61C2
    fun processNfcRecord(record: String) {
        // A record lacking the host text, uid= or c= is ignored silently; the whole parse sits in
        // one try, so a malformed uid or count also ends in a logged exception.
        try {
            if (!record.contains("tagsite.example")) {
                return
            }
            if (!record.contains("uid=")) {
                return
            }
            if (!record.contains("c=")) {
                return
            }
            // Splits on all the delimiters at once; "Q&c=" comes first so it is taken whole. For
            // the example above, parts[1] is "BCAF1786x00063" and parts[2] is "61C2".
            val parts = record.split("uid=", "Q&c=", "&c=", "Q")
            if (parts.size < 3) {
                info("invalid nfc split $record")
                return
            }
            // now split uid into nfc id and count portions
            val uidParts = parts[1].split("x")
            // For BCAF1786x00063, code is BCAF1786 and countHex is 00063, so count is 0x63 = 99;
            // without an x, uidParts[1] throws, and a non-hex count throws NumberFormatException,
            // both caught below.
            val code = uidParts[0]
            val countHex = uidParts[1]
            val count = countHex.toInt(16)
            val checksum = parts[2]
            info("code: $code countHex: $countHex count: $count checksum: $checksum")
            val scanTime = System.currentTimeMillis()

            // Priority order: an active sharing flow takes the scan first, then a pending
            // registration, and only otherwise is the tag validated as a sentinel.
            if (sharingPresenter.nfcSharingInProgress()) {
                Lumberjack.log(LogType.nfcScannedForSharing)
                sharingPresenter.nfcScanned(code)
            }
            else if (model.scanningForNfcRegistration) {
                // Cleared before the request, so one sentinelNfcRegistration call registers at
                // most one scan, even if the server call then fails.
                model.scanningForNfcRegistration = false
                view?.hideNfcScanInfo()
                Lumberjack.log(LogType.nfcScannedForRegistration)
                registerNfc(code, count, checksum, "1.1.1", scanTime)
            }
            else {
                Lumberjack.logS(LogType.scannedSentinelNfc)
                validateNfc(code, count, checksum, "1.1.1", scanTime)
            }

        } catch (e: Exception) {
            info("processNfcRecord exception $e")
        }

    }

    // validate against server and if valid, device is now nfc paired
    private fun validateNfc(code: String, count: Int, checksum: String, nfcType: String, scanTime: Long) {
        // The request carries the parsed tag values plus the device id, the map hash and the
        // current position from MapPresenter, and nfcScanTime is the time of sending.
        val msg = JSONObject()
        msg.put("command", "nfcValidateScan")
        msg.put("nfcId", code)
        msg.put("nfcType", "1.1.1")
        msg.put("nfcScanTime", System.currentTimeMillis())
        msg.put("nfcScanCount", count)
        msg.put("nfcCmac", checksum)
        msg.put("deviceId", MainApplication.deviceId)
        msg.put("maphash", mapPresenter.getMaphashForMine())
        msg.put("latitude", mapPresenter.getLatitude())
        msg.put("longitude", mapPresenter.getLongitude())
        BackendManager.backendRequest("NfcValidateNfc", msg) { ex, response ->
            if (ex != null || response == null) {
                Lumberjack.logS(LogType.nfcValidateFailure)
                sendEvent(CoinEvent.GenericAlert("SERVER ERROR", "try again later", "Okay", 0))
            }
            else {
                // A missing success field counts as a failure.
                val success = response.has("success") && response.getBoolean("success")
                if (success) {
                    Lumberjack.logS(LogType.nfcValidateSuccess)
                    coinNfcFound(code, count, checksum, nfcType, scanTime)
                }
                else {
                    Lumberjack.logS(LogType.nfcValidateError)
                    val message = if (response.has("message")) response.getString("message") else "Unknown error"
                    sendEvent(CoinEvent.GenericAlert("NOTICE", message, "Okay", 0))
                }
                // Reported for both outcomes once the server has answered, along with the success
                // flag.
                MainApplication.reportNfcWitness(code, count, checksum, nfcType, scanTime, success)
            }
        }
    }

    /**
     * Sends the same payload as validateNfc plus the invite URL stored by sentinelNfcRegistration,
     * under the same request name; the reply only produces an alert and never touches the stored
     * pairing.
     */
    private fun registerNfc(code: String, count: Int, checksum: String, nfcType: String, scanTime: Long) {
        val msg = JSONObject()
        msg.put("command", "registerNfcCardForReferrals")
        msg.put("inviteUrl", model.scanningForNfcRegistrationInviteUrl)
        msg.put("nfcId", code)
        msg.put("nfcType", "1.1.1")
        msg.put("nfcScanTime", System.currentTimeMillis())
        msg.put("nfcScanCount", count)
        msg.put("nfcCmac", checksum)
        msg.put("deviceId", MainApplication.deviceId)
        msg.put("maphash", mapPresenter.getMaphashForMine())
        msg.put("latitude", mapPresenter.getLatitude())
        msg.put("longitude", mapPresenter.getLongitude())
        BackendManager.backendRequest("NfcValidateNfc", msg) { ex, response ->
            if (ex != null || response == null) {
                Lumberjack.log(LogType.registerNfcFailure)
                sendEvent(CoinEvent.GenericAlert("SERVER ERROR", "try again later", "Okay", 0))
            }
            else {
                if (response.has("success") && response.getBoolean("success")) {
                    Lumberjack.log(LogType.registerNfcSuccess)
                    sendEvent(CoinEvent.GenericAlert(
                        "SentinelX NFC Registered",
                        "You have successfully registered your NFC card to this account and can now refer users by simply getting them to scan this card on their phones where COIN isn't already installed.",
                        "Awesome", 0))
                }
                else {
                    Lumberjack.log(LogType.registerNfcError)
                    val message = if (response.has("message")) response.getString("message") else "Unknown error"
                    sendEvent(CoinEvent.GenericAlert("NOTICE", message, "Okay", 0))
                }
            }
        }
    }

    /**
     * Arms registration mode: the next tag processed while no sharing is in progress is registered
     * to this invite link instead of validated.
     */
    fun sentinelNfcRegistration(inviteLink: String) {
        info("sentinelNfcRegistration $inviteLink")
        model.scanningForNfcRegistration = true
        model.scanningForNfcRegistrationInviteUrl = inviteLink
        showNfcScanInfo()
    }

    /**
     * Alternative to reader mode: foreground dispatch for NDEF https URLs on the tag host, with
     * any path, delivered to onNewIntent.
     */
    fun enableDispatch(activity: Activity) {
        val pendingIntent = PendingIntent.getActivity(
            activity, 0,
            Intent(activity, NfcPresenter::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            0)

        val ndef = IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED)
        // scheme
        ndef.addDataScheme("https")
        // host
        ndef.addDataAuthority("x.tagsite.example", null)
        // no prefix so will also capture /

        // intent filters for which we want to handle NFC tag data
        val intentFiltersArray = arrayOf<IntentFilter>(ndef)

        model?.adapter?.enableForegroundDispatch(activity, pendingIntent, intentFiltersArray, null)
    }

    fun disableDispatch(activity: Activity) {
        model?.adapter?.disableForegroundDispatch(activity)
    }

    /**
     * Scales the configured interval by plan: plus ×2, pro ×3, master ×6, and any other plan
     * unchanged; a base of 1000 gives 6000 on master.
     */
    fun getScanInterval(): Long {
        var interval = MainApplication.settings.nfcScanInterval
        val currentPlan = accountPresenter.getCurrentPlan()
        when (currentPlan) {
            "plus" -> {
                interval *= 2
            }
            "pro" -> {
                interval *= 3
            }
            "master" -> {
                interval *= 6
            }
        }
        return interval
    }

    /**
     * Clearing nfcId once the window end has passed is what makes isNfcSentinelActive false; it
     * needs an explicit call, such as the ones getPercentTimeLeft and expireNfc make.
     */
    fun checkExpiration() {
        val timeNow = System.currentTimeMillis()
        if (MainApplication.nfcScanTimeEnd < timeNow) {
            LocalConfig.nfcId = ""
        }
    }

    /**
     * Stores the pairing and opens a window from now to now plus getScanInterval; getMsToNfcExpire
     * and getPercentTimeLeft measure against this range.
     */
    fun coinNfcFound(code: String, count: Int, checksum: String, nfcType: String, scanTime: Long) {
        LocalConfig.nfcId = code
        MainApplication.nfcScanCount = count
        MainApplication.nfcCmac = checksum
        LocalConfig.nfcType = nfcType
        val duration = getScanInterval()
        val timeNow = System.currentTimeMillis()
        MainApplication.nfcScanTime = System.currentTimeMillis()
        MainApplication.nfcScanTimeEnd = timeNow + duration
        MainApplication.extensionDevicesPinned = true
        sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.NFC_DETECTED))
    }

    /**
     * Zero when unpaired or past the window end, otherwise end minus now; it does not clear an
     * expired id.
     */
    fun getMsToNfcExpire(): Long  {
        var timeLeftMs = 0L
        val timeNow = System.currentTimeMillis()
        if (LocalConfig.nfcId != "") {
            if (MainApplication.nfcScanTimeEnd >= timeNow) {
                timeLeftMs = MainApplication.nfcScanTimeEnd - timeNow
            }
        }
        info("getMsToNfcExpire $timeLeftMs")
        return timeLeftMs
    }

    /**
     * Tests only that an id is stored, not the window, so checkExpiration must run first to drop
     * an expired one.
     */
    fun isNfcSentinelActive(): Boolean {
        return LocalConfig.nfcId != ""
    }

    fun getPercentTimeLeft(): Int {
        checkExpiration()
        if (!isNfcSentinelActive()) {
            return 0
        }
        // Worked case: a window from 0 to 10000 with now at 2500 gives 25.0 percent elapsed and
        // returns 75; toInt truncates, so 33.3 percent elapsed returns 66.
        val totalTime = MainApplication.nfcScanTimeEnd - MainApplication.nfcScanTime
        val elapsedTime = System.currentTimeMillis() - MainApplication.nfcScanTime
        // A clock before the window start or past its end returns 0 instead of a negative or
        // over-100 value.
        if (elapsedTime < 0 || elapsedTime > totalTime) {
            info("nfc getPercentTimeLeft error elapsedTime $elapsedTime totalTime $totalTime")
            return 0
        }
        val percent = 100.0 * (elapsedTime.toDouble() / totalTime.toDouble())
        val percentLeft = (100 - percent).toInt()
        info("getPercentTimeLeft percent $percent percentLeft $percentLeft elapsedTime $elapsedTime totalTime $totalTime")
        return percentLeft
    }

    fun showNfcStatus() {
        view?.showNfcStatus(MainApplication.nfcScanCount, getMsToNfcExpire())
    }

    /**
     * Shows the same status values as showNfcStatus.
     */
    fun showNfcDetected() {
        view?.showNfcStatus(MainApplication.nfcScanCount, getMsToNfcExpire())
    }

    fun showNfcScanInfo() {
        view?.showNfcScanInfo()
    }

    /**
     * Compared against the literal plan name basic, which getScanInterval leaves at the base
     * interval.
     */
    fun isBasicAccount(): Boolean {
        return accountPresenter.getCurrentPlan() == "basic"
    }

    fun showVirtualSentinelIntro() {
        view?.showVirtualSentinelIntro()
    }

    /**
     * Meaningful only after onResume has looked up the adapter.
     */
    fun hasNfc(): Boolean {
        return model.adapter != null
    }

    fun showNfcNotEnabledAlert() {
        view?.showNfcNotEnabledAlert()
    }

    /**
     * Zeroing both times puts the end before now, so checkExpiration clears the id and the pairing
     * ends at once.
     */
    fun expireNfc() {
        MainApplication.nfcScanTime = 0
        MainApplication.nfcScanTimeEnd = 0
        checkExpiration()
    }

    /**
     * Only the flag is cleared; the stored invite URL stays, but only registerNfc reads it, and
     * that runs only while the flag is set.
     */
    fun nfcScanCanceled() {
        model.scanningForNfcRegistration = false
    }
}
