/*
 * Boots the app process and then acts as a process-wide holder of state and helpers. onCreate is
 * skipped entirely in the SDK's separate process. Otherwise it sets the static instance first,
 * starts Koin, records device facts into companion fields and initializes the map, search,
 * location and survey SDKs. The companion mixes three kinds of state: in-memory session flags and
 * attribution fields, gating predicates that combine `settings` with those fields, and
 * fire-and-forget report methods that throttle and then launch a coroutine. Persistent values live
 * in one SharedPreferences file behind get/set pairs, which are mirrored as properties near the
 * end. Nearly all of it reaches Android through `instance`, so it only works after onCreate has
 * run in the main process.
 */
package network.xyo.coin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.util.Base64
import android.webkit.WebView
import androidx.annotation.RequiresApi
import com.appsflyer.AppsFlyerLib
import com.appsflyer.CreateOneLinkHttpTask
import com.appsflyer.share.ShareInviteHelper
import com.firebase.ui.auth.AuthUI
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.search.MapboxSearchSdk
import com.mapbox.search.location.DefaultLocationProvider
import io.privonor.sdk.Privonor
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import network.xyo.coin.inmarket.InMarket
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.pilgrim.PilgrimManager
import network.xyo.coin.surveys.TapResearchManager
import network.xyo.coin.util.Billing
import network.xyo.coin.util.RemoteSettingsManager
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import network.xyo.coin.util.showAlert
import network.xyo.coin.xyopanel.XyoPanelManager
import network.xyo.coin.xyopanel.XyoPanelManagerData
import network.xyo.coin.gallevo.GallevoManager
import org.jetbrains.anko.startActivity
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.GlobalContext
import org.koin.core.logger.Level

/**
 * Application subclass whose instance is stored in the companion's `instance` field, letting any
 * code without a Context reach resources, preferences and system services.
 */
class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // skip all initialization when running inside the Privonor SDK's process
        if (Privonor.isPrivonorProcess()) return
        // Must come before every step below. getCountryCodeLocale, sharedPref, installEpoch, ssid
        // and the service helpers all dereference this lateinit field, and reading it unset throws
        // UninitializedPropertyAccessException. In the SDK process the early return leaves it
        // unset, so companion members that touch it fail there.
        instance = this
        // Koin is started before the managers below are created, so any Koin lookup made during
        // the rest of setup finds the registered modules. Only error-level Koin logging is
        // emitted.
        GlobalContext.startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@MainApplication)
            modules(getAppDependencies())
        }

        // Seeds countryCode from the device locale. It is a var, so isUS and the other country
        // gates read whatever value was assigned last, not necessarily this one.
        MainApplication.countryCode = getCountryCodeLocale()
        // The outer API check is needed because initWebViewDirectory is annotated for API 28. The
        // method repeats the check itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) initWebViewDirectory()
        Lumberjack.initialize(this)
        backendManager = BackendManager.instance
        billing = Billing(applicationContext)
        // The Int version code is widened to Long so it can be compared with other Long version
        // values held in the companion.
        currentVersionCode = packageManager.getPackageInfo(packageName, 0).versionCode.toLong()
        // ANDROID_ID can come back null. The elvis operator keeps deviceId non-null, with an empty
        // string meaning no id was available.
        MainApplication.deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        // The four device facts below are computed once per process start and then only read from
        // the companion fields.
        deviceName = getDeviceName()
        deviceDebuggable = isDebuggable()
        deviceInstallSource = getInstallSource()
        deviceSignature = getAppSignature()
        // Both map SDKs receive the same access token string resource. The search SDK is given a
        // location provider built on this Application context, so it does not hold an Activity.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token))
        MapboxSearchSdk.initialize(
            application = this,
            accessToken = getString(R.string.mapbox_access_token),
            locationProvider = DefaultLocationProvider(context = this)
        )
        InMarket.initialize(this)
        // pilgrimManager is a companion field that already exists when the class loads. Only its
        // initialize call happens here, after `instance` has been set.
        pilgrimManager.initialize(this, "PILGRIM_CLIENT_ID", "PILGRIM_CLIENT_SECRET")

        TapResearchManager.initialize(this)
    }

    /**
     * Uppercases only the first character and leaves the rest as it is. For example "abc" becomes
     * "Abc", "Abc" and "ABC" come back unchanged, and an empty string returns "" without touching
     * index 0.
     */
    fun capitalize(s: String): String {
        if (s.isEmpty()) return ""
        val first = s.first()
        if (Character.isUpperCase(first)) return s
        return Character.toUpperCase(first) + s.substring(1)
    }

    /**
     * Builds a fingerprint of the app's signing certificate as Base64 text. It returns "unknown"
     * when the package reports no signatures, and "exception" when the lookup or the hashing
     * throws, so callers can tell the two failure kinds apart.
     */
    fun getAppSignature(): String {
        try {
            val info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            var r = "unknown"
            // With several signatures the loop overwrites r each time, so the result is the digest
            // of the last one. orEmpty turns a null array into zero iterations.
            for (signature in info.signatures.orEmpty()) {
                // "SHA" names SHA-1 in the standard Java providers, which gives a 20-byte digest.
                // That encodes to 28 Base64 characters, followed by the line terminator that
                // Base64.DEFAULT appends.
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                r = Base64.encodeToString(md.digest(), Base64.DEFAULT)
            }
            return r
        } catch (e: Exception) {
            return "exception"
        }
    }

    /**
     * Produces a display name for the device from the build's manufacturer and model strings,
     * avoiding a doubled maker name.
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER;
        val model = Build.MODEL;
        // The comparison ignores case. With manufacturer "abc", model "ABC 10" gives "ABC 10"
        // (already capitalized, so unchanged). Model "x9" gives "Abc x9", where only the
        // manufacturer part is capitalized.
        if (model.lowercase().startsWith(manufacturer.lowercase())) {
            return capitalize(model);
        } else {
            return "${capitalize(manufacturer)} $model"
        }
    }

    /**
     * Gives the main process its own WebView data directory suffix. Other processes of the app
     * skip the call and keep the default directory.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun initWebViewDirectory() {
        // The WebView data directory suffix can be set only once. Attempting to
        // set it more than once causes an exception to be thrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            // Application.getProcessName equals the package name only in the default process.
            // Services declared with their own process name fail this test.
            if (packageName == processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    /**
     * Looks up the installer package by the literal application id rather than by packageName. The
     * platform returns null when no installer was recorded, which becomes "", and a thrown lookup
     * becomes "exception".
     */
    fun getInstallSource(): String {
        try {
            return packageManager.getInstallerPackageName("network.xyo.coin") ?: ""
        } catch (e: Exception) {
            return "exception"
        }
    }

    /**
     * Bit test on the manifest flags: any build with FLAG_DEBUGGABLE set gives true, whatever the
     * other flags are.
     */
    fun isDebuggable(): Boolean {
        return (0 != (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))
    }

    companion object {

        /**
         * Completion handler for sendPasswordResetEmail. It logs which outcome occurred and shows
         * one of two alerts, passing sendEvent through to showAlert.
         */
        private fun onPasswordResetComplete(task: Task<Void>) {
            if (task.isSuccessful) {
                Lumberjack.log(LogType.sentPasswordReset)
                showAlert(
                    "Password Reset Link Sent",
                    "A password reset email has been sent to the email address associated with this account. Please follow the instructions in that email to change your password to something unique and strong.",
                    "Will do",
                    0,
                    sendEvent
                )
            } else {
                Lumberjack.log(LogType.failedToSendPasswordReset)
                showAlert("Error", "There was a problem when trying to send a password reset to this email. Please try again later.", "Okay", 0, sendEvent)
            }
        }

        /**
         * The task result is ignored, so LoginActivity is opened whether or not the sign-out
         * succeeded.
         */
        private fun onSignOutComplete(activity: Activity, task: Task<Void>) {
            activity.startActivity<LoginActivity>()
        }

        /**
         * Clears the locally persisted home-base and background-seconds state before asking AuthUI
         * to sign out, so that state is reset even if sign-out later fails. The login screen is
         * opened only from the completion listener.
         */
        fun signOut(activity: Activity) {
            clearBackgroundSeconds()
            setHomeBaseStartTime(0)
            setHomeBaseMaphash("")
            setSeenBridgeWhileInHomeBase(false)
            // GallevoManager is disabled as part of sign-out alongside the preference resets,
            // before the auth call.
            GallevoManager.disableSdk()
            AuthUI.getInstance().signOut(activity)
                .addOnCompleteListener { task -> onSignOutComplete(activity, task) }
        }

        /**
         * Sends to userEmailAddress, which is the signed-in user's email or the text "unknown"
         * when there is no user or email. The result is handled asynchronously by
         * onPasswordResetComplete.
         */
        fun sendPasswordResetEmail() {
            FirebaseAuth.getInstance().sendPasswordResetEmail(userEmailAddress)
                .addOnCompleteListener { task -> onPasswordResetComplete(task) }
        }

        /**
         * These three lateinit fields are assigned in onCreate. Any access before that, or in the
         * SDK process, throws.
         */
        lateinit var instance: Application
        lateinit var backendManager: BackendManager
        lateinit var billing: Billing

        /**
         * Plain string holder for the name of the screen in front. Its default "unknown" stays
         * until some other code assigns it.
         */
        var currentActivity: String = "unknown"

        /**
         * The three device facts start as true, "unknown" and "unknown", and are replaced by
         * onCreate's real values once it runs.
         */
        var deviceDebuggable: Boolean = true
        var deviceInstallSource: String = "unknown"
        var deviceSignature: String = "unknown"

        /**
         * Identifier and attribution holders start empty and are filled by other code. Several
         * checks below treat an empty string as "not known".
         */
        var advertisingId: String = ""
        var appsflyerId: String = ""
        var rebillyId: String = ""
        var carrier: String = ""
        /**
         * Set when the app is opened from a prize-wheel notification, together with that
         * notification's title. Both live in memory only.
         */
        var fromPrizeWheelNotification = false
        var fromPrizeWheelNotificationTitle = ""

        /**
         * Session-only UI values. They reset to these defaults on every process start because they
         * are not written to preferences.
         */
        var myStatsTopGeomineDays = 1
        var currentPlan = "basic"
        var currentQuadkeyForLeaderboard: String = ""


        /**
         * Request codes for activity results and the two intent actions used by
         * startForeverService and stopForeverService. The service must check for the same action
         * strings.
         */
        val VERIFY_LOCATION_IMAGE_CAPTURE = 1234
        val BUSINESS_ENTRIES_IMAGE_CAPTURE = 1235
        val ACTIVITY_RESULT_MAINTENANCE = 555
        val START_FOREGROUND_ACTION = "START_FOREGROUND_ACTION"
        val STOP_FOREGROUND_ACTION = "STOP_FOREGROUND_ACTION"

        /**
         * Holds which purchase source to log next, starting at LogType.none. It lives in memory
         * only.
         */
        var logPurchaseSource: LogType = LogType.none

        /**
         * Zero marks "not fetched yet". The first read of installEpoch queries the package manager
         * once and caches the install time in milliseconds for the rest of the process.
         */
        private var _firstInstallTime = 0.toLong()
        val installEpoch: Long
            get() {
                if (_firstInstallTime == 0.toLong()) _firstInstallTime = MainApplication.instance.packageManager.getPackageInfo(MainApplication.instance.packageName, 0).firstInstallTime
                return _firstInstallTime
            }

        /**
         * Single shared settings object. Every gating check in this companion reads its flags,
         * countries and intervals at call time, so changes to it take effect on the next check.
         */
        var settings: RemoteSettingsManager = RemoteSettingsManager()
        internal var xyoPanelManager = XyoPanelManager()
        var pilgrimManager = PilgrimManager()
        /**
         * Set to true only when initializeXyoPanel actually initializes the panel manager. All the
         * report checks below refuse while it is false, unless the caller passes force.
         */
        private var xyoPanelInitialized: Boolean = false
        val isShakeSensorEnabled: Boolean = false
        /**
         * Attached to each report coroutine: an exception thrown inside one of them is logged and
         * recorded to Crashlytics instead of reaching the default uncaught-exception handler.
         */
        private val xyoPanelCoroutineExceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
            info("XyoPanel exception $exception")
            FirebaseCrashlytics.getInstance().recordException(exception)
        }

        /**
         * Attribution values kept in memory for the session. referrer, isFromAd, isOrganic and
         * getProductPageUrl all derive from media_source, af_status, campaign and the ad ids.
         */
        var af_status: String = ""
        var media_source: String = ""
        var ad_id: String = ""
        var adset_id: String = ""
        var campaign: String = ""
        var campaign_id: String = ""
        var install_time: String = ""
        var click_time: String = ""
        var af_referrer_customer_id: String = ""

        /**
         * Device identity, location and age values. Those filled in onCreate are noted there; the
         * rest stay at these defaults until other code assigns them.
         */
        var deviceId: String = ""
        var deviceName: String = ""
        var adsDisabled = true
        var appStartTime: Long = System.currentTimeMillis()
        var countryCode: String = ""
        var countryCodeUpdateTime: Long = 0
        var adminArea: String = ""
        var postalCode: String = ""
        var postalCodeUpdateTime: Long = 0
        /**
         * -1 means the age is not known yet. Note that hasVirtualNfcSentinel's daysOld check
         * passes while it is still -1.
         */
        var daysOld = -1
        var hoursOld = -1
        var ethAddress: String = ""
        var currentVersionCode: Long = 0

        /**
         * In-memory counters and flags for pending rewards and nearby-device state, reset to zero
         * or false at each process start.
         */
        var adQueue = 0
        var prizeQueue = 0
        var rewardedInstallsQueue = 0
        var rewardedScansQueue = 0
        var rewardedSurveysQueue = 0
        var rewardedVerificationsQueue = 0
        var rewardedVisitsQueue = 0
        var adRewardNeeded = false
        /**
         * Nullable holders for a deep-link URI and a URI read from an NFC tag. They stay null
         * until set elsewhere.
         */
        var appLinkData: Uri? = null
        var ndefData: Uri? = null
        var appsFlyerLoaded = false
        var bridgesNearby = 0
        var nearbyDeviceCount = 0
        var lastMineCount = 0
        var employee = false
        var screenSaverIsOn = false
        var sweepstakesResidentConfirmed = false
        var sweepstakesTermsConfirmed = false

        /**
         * Guarded so the panel manager is initialized at most once per process. The guard flag is
         * set only on the allowed path, so a call made after allowXyoSdk turns on can still
         * initialize.
         */
        fun initializeXyoPanel() {
            if (xyoPanelInitialized) return
            if (settings.allowXyoSdk) {
                xyoPanelInitialized = true
                // Passes the archive name and archivist URL from settings as they are at this
                // moment. Later changes to those settings do not reach the already-initialized
                // manager.
                xyoPanelManager.initialize(instance, settings.xyoPanelArchiveName, settings.xyoPanelArchivistUrl)
            } else {
                info("xyoPanel not initialized")
            }
        }

        /**
         * Unlike initializeXyoPanel there is no once-only guard here. Every call made while
         * allowXyPixel2 is on calls Lumberjack.initializeXyPixel again.
         */
        fun initializeXyPixel() {
            if (settings.allowXyPixel2) {
                info("initializing pixel")
                Lumberjack.initializeXyPixel(instance)
            } else {
                info("pixel not initialized")
            }
        }

        /**
         * Sends the app-start report once per process. force resends even after the
         * reportedAppStart flag is set, and the flag is set before the coroutine runs.
         */
        fun reportAppStart(force: Boolean = false) {
            if (reportedAppStart && !force) return
            reportedAppStart = true
            // A fresh scope with its own Job is made per call, so the send runs on the default
            // dispatcher and is not tied to any Activity. Nothing in this companion cancels it.
            CoroutineScope(Job()).launch(xyoPanelCoroutineExceptionHandler) {
                sendAppStart()
            }
        }

        /**
         * Rate limit for bound-witness reports. It requires the panel to be initialized and both
         * SDK flags to be on, then compares the time since the last stored send with the
         * configured interval.
         */
        fun okToReportBoundWitness(): Boolean {
            if (!xyoPanelInitialized) return false
            if (!settings.allowXyoSdk) return false
            if (!settings.xyoWitnessesAllowed) return false
            val elapsedSinceLastBw = System.currentTimeMillis() - xyoPanelLastSentTime
            // The interval is configured in seconds. For example, 300 seconds gives 300,000 ms,
            // and a report is allowed only when more than that has passed, strictly greater. With
            // no stored send time the default 0 makes the elapsed time huge, so the first check
            // passes.
            val acceptableElapsedTime = settings.xyoPanelIntervalSeconds * 1_000
            return elapsedSinceLastBw > acceptableElapsedTime
        }


        /**
         * The same three enable checks as bound witnesses, but with no time throttle: every NFC
         * scan may be reported.
         */
        fun okToReportNfcWitness(): Boolean {
            if (!xyoPanelInitialized) return false
            if (!settings.allowXyoSdk) return false
            if (!settings.xyoWitnessesAllowed) return false
            return true
        }

        /**
         * force skips every check, including the panel-initialized check, so a forced call can
         * launch a send before initializeXyoPanel has succeeded.
         */
        fun reportBoundWitness(force: Boolean = false) {
            if (force || okToReportBoundWitness()) {
                // The send time is stored before the coroutine starts. Calls made within the
                // interval are therefore refused even if this send later fails.
                xyoPanelLastSentTime = System.currentTimeMillis()
                CoroutineScope(Job()).launch(xyoPanelCoroutineExceptionHandler) {
                    sendBoundWitness()
                }
            }
        }

        /**
         * The visit throttle is in minutes. For example, xyoReportVisitInterval 15 gives 15 × 1000
         * × 60 = 900,000 ms that must have passed, strictly greater, since the stored visit send
         * time.
         */
        fun okToReportVisit(): Boolean {
            if (!xyoPanelInitialized) return false
            if (!settings.allowPilgrimVisits) return false
            if (!settings.allowXyoSdk) return false
            if (!settings.xyoReportVisits) return false
            val currentElapsed = System.currentTimeMillis() - getXyoPanelVisitSentTime()
            val minInterval = settings.xyoReportVisitInterval * 1000 * 60
            return currentElapsed > minInterval
        }
        /**
         * Same structure as okToReportVisit but with its own stored timestamp, interval and
         * setting flag, so a regular visit report does not delay a giveaway report or the reverse.
         */
        fun okToReportVisitGiveaway(): Boolean {
            if (!xyoPanelInitialized) return false
            if (!settings.allowPilgrimVisits) return false
            if (!settings.allowXyoSdk) return false
            if (!settings.xyoReportWhitelistedVisits) return false
            val currentElapsed = System.currentTimeMillis() - getXyoPanelVisitGiveawaySentTime()
            val minInterval = settings.visitGiveawayInterval * 1000 * 60
            return currentElapsed > minInterval
        }

        /**
         * Stores the visit send time before launching, with the same suppression behavior as
         * reportBoundWitness. force bypasses all the gates.
         */
        fun reportVisit(force: Boolean = false) {
            if (force || okToReportVisit()) {
                setXyoPanelVisitSentTime(System.currentTimeMillis())
                CoroutineScope(Job()).launch(xyoPanelCoroutineExceptionHandler) {
                    sendVisit()
                }
            }
        }
        /**
         * Mirrors reportVisit with the giveaway timestamp. refuseVisit writes the same timestamp,
         * so refusing also starts a new giveaway interval.
         */
        fun reportVisitGiveaway(force: Boolean = false) {
            if (force || okToReportVisitGiveaway()) {
                setXyoPanelVisitGiveawaySentTime(System.currentTimeMillis())
                CoroutineScope(Job()).launch(xyoPanelCoroutineExceptionHandler) {
                    sendVisitGiveaway()
                }
            }
        }
        /**
         * Copies the scan details into XyoPanelManagerData before launching, so sendNfcWitness
         * reads them from there. A second scan that arrives before the coroutine runs overwrites
         * them.
         */
        fun reportNfcWitness(code: String, count: Int, checksum: String, nfcType: String, scanTime: Long, isValid: Boolean) {
            if (!okToReportNfcWitness()) return
            XyoPanelManagerData.nfcCardId = code
            XyoPanelManagerData.nfcScanCount = count
            XyoPanelManagerData.nfcCardType = nfcType
            XyoPanelManagerData.nfcScanTime = scanTime
            XyoPanelManagerData.nfcValidScan = isValid
            CoroutineScope(Job()).launch(xyoPanelCoroutineExceptionHandler) {
                sendNfcWitness()
            }
        }

        /**
         * Records "now" as the last giveaway send without sending anything.
         * okToReportVisitGiveaway then returns false until visitGiveawayInterval minutes have
         * passed.
         */
        fun refuseVisit() {
            setXyoPanelVisitGiveawaySentTime(System.currentTimeMillis())
        }

        /**
         * Session flags for feature and permission state. They live only in memory and reset on
         * each process start, unlike the preference-backed values further down.
         */
        var hasSetPhoneNumber = false
        var everSeenSentinel = false
        var nfcSeen = false
        var sentConversionInfo = false
        var sentConversionInfoPixel = false
        var pendingBonusDropPoints = 0.0
        /**
         * Defaults returned by getMapStyle and getMapTracking when nothing has been stored yet.
         */
        val defaultMapStyle: String = "Default"
        val defaultMapTracking: String = "GPS"
        var mapStyleIsDark = true
        var isAutoMining = false
        var isEstablished = false
        var previousSubscriber = false
        var resumeAmountToast = 0.0
        var recentAddressChangeCanceled = false
        var recentEthChangeCanceled = false
        var recentCoinbaseChangeCanceled = false
        var hasCoinbaseEmail = false
        var showBackgroundLocationEnabledNotice = false
        var backgroundLocationPermissionApproved = false
        var fineLocationPermissionApproved = false
        var driveAnalysisRegistered = false
        var driveAnalysisQualified = false
        var xyoNetworkAppInstalled = false
        var showRedeemTooltip = false
        var useBluetooth = false
        var showFirstLocationPermissionPrompt = false
        var changingBackgroundLocationPermission = false
        var showBackgroundLocationEnabledNotice2 = false
        var reportedAppStart = false

        /**
         * Last known GPS and camera coordinates. The value 0.0 is also the default before any fix
         * or camera move has been recorded.
         */
        var lastGPSLatitude = 0.0
        var lastGPSLongitude = 0.0
        var lastCameraLatitude = 0.0
        var lastCameraLongitude = 0.0
        var rewardedLocationAdViewed: Boolean = false
        var visitEntryReady = false

        /**
         * Returns the region part of the device's first configured locale. For example, en_US
         * gives "US". A locale with no region gives "", which several country checks below treat
         * as "no country".
         */
        fun getCountryCodeLocale(): String {
            // From API 24 the configuration holds a locale list, and only its first entry is used.
            // Older releases expose a single locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val languageCode = instance.resources.configuration.locales.get(0).country
                return languageCode
            } else {
                @Suppress("DEPRECATION")
                val languageCode = instance.resources.configuration.locale.country
                return languageCode
            }
        }

        /**
         * Only for US devices: maps a full state or territory name in adminArea to its two-letter
         * code. For example, "New York" gives "NY". A name not in the table, including an
         * already-abbreviated "CA", and any non-US device give "".
         */
        val getUSState: String
            get() {
                if (!isUS()) return ""
                return when (adminArea) {
                    "Alabama" -> "AL"
                    "Alaska" -> "AK"
                    "American Samoa" -> "AS"
                    "Arizona" -> "AZ"
                    "Arkansas" -> "AR"
                    "California" -> "CA"
                    "Colorado" -> "CO"
                    "Connecticut" -> "CT"
                    "Delaware" -> "DE"
                    "District Of Columbia" -> "DC"
                    "Florida" -> "FL"
                    "Georgia" -> "GA"
                    "Guam" -> "GU"
                    "Hawaii" -> "HI"
                    "Idaho" -> "ID"
                    "Illinois" -> "IL"
                    "Indiana" -> "IN"
                    "Iowa" -> "IA"
                    "Kansas" -> "KS"
                    "Kentucky" -> "KY"
                    "Louisiana" -> "LA"
                    "Maine" -> "ME"
                    "Maryland" -> "MD"
                    "Massachusetts" -> "MA"
                    "Michigan" -> "MI"
                    "Minnesota" -> "MN"
                    "Mississippi" -> "MS"
                    "Missouri" -> "MO"
                    "Montana" -> "MT"
                    "Nebraska" -> "NE"
                    "Nevada" -> "NV"
                    "New Hampshire" -> "NH"
                    "New Jersey" -> "NJ"
                    "New Mexico" -> "NM"
                    "New York" -> "NY"
                    "North Carolina" -> "NC"
                    "North Dakota" -> "ND"
                    "Ohio" -> "OH"
                    "Oklahoma" -> "OK"
                    "Oregon" -> "OR"
                    "Pennsylvania" -> "PA"
                    "Puerto Rico" -> "PR"
                    "Rhode Island" -> "RI"
                    "South Carolina" -> "SC"
                    "South Dakota" -> "SD"
                    "Tennessee" -> "TN"
                    "Texas" -> "TX"
                    "Utah" -> "UT"
                    "Vermont" -> "VT"
                    "Virgin Islands" -> "VI"
                    "Virginia" -> "VA"
                    "Washington" -> "WA"
                    "West Virginia" -> "WV"
                    "Wisconsin" -> "WI"
                    "Wyoming" -> "WY"
                    "" -> ""
                    else -> ""
                }
            }

        /**
         * Builds the product page URL with tracking parameters. Any af_status other than "Organic"
         * counts as paid. For example, media_source "x", campaign "c", adset_id "12" and ad_id
         * "34" give utm_source=x, utm_campaign=c and utm_admix=12-34. An organic install gets
         * utm_source=Organic, the fixed campaign name and an empty admix.
         */
        fun getProductPageUrl(utm_term: String): String {
            val status = if (af_status != "Organic") media_source else "Organic"
            val campaignNameForUrl = if (af_status != "Organic") campaign else "no-geomining-kit"
            val adSource = if (af_status != "Organic") "$adset_id-$ad_id" else ""
            // The values are inserted into the query string as they are, without URL encoding.
            val theUrl = "https://shop.example/mining-kit-product-page?utm_source=$status&utm_medium=CoinApp&utm_campaign=$campaignNameForUrl&utm_term=$utm_term&utm_content=Geominer&utm_admix=$adSource&utm_mediatype=Owned&utm_reality=Virtual&utm_sense=Sight"
            info("getProductPageUrl $theUrl")
            return theUrl
        }

        /**
         * Asks AppsFlyer for an invite link and passes it to callback, with "" when the link comes
         * back null. On error the failure is only logged and callback is never called, so callers
         * must not wait on it.
         */
        fun getReferrerLink(activity: Activity, callback: (String) -> Unit) {
            // The current Firebase uid, which may be null, is set as the AppsFlyer customer id
            // before the link is generated, so the link is tied to that user.
            AppsFlyerLib.getInstance().setCustomerUserId(uid)
            val listener = object : CreateOneLinkHttpTask.ResponseListener {
                override fun onResponse(link: String?) {
                    callback(link ?: "")
                }

                override fun onResponseError(error: String?) {
                    info("getReferrerLink error $error")
                }
            }
            ShareInviteHelper.generateInviteUrl(activity).generateLink(activity, listener)
        }

        /**
         * Reads the current Wi-Fi network name through WifiManager on each access. The platform
         * wraps names in double quotes, so a stored "Home" in quotes comes back as Home. The
         * placeholder "<unknown ssid>" and null both give "".
         */
        val ssid: String
            get() {
                val wifiManager = instance.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val name = wifiManager.connectionInfo.ssid
                return if (name != null && name != "<unknown ssid>") name.replace("\"", "") else ""
            }

        /**
         * True when an NFC id is stored in LocalConfig, or when Bluetooth use is on and at least
         * one nearby device has been counted.
         */
        fun hasSentinelXBonus(): Boolean {
            if (LocalConfig.nfcId != "") return true
            return useBluetooth && nearbyDeviceCount > 0
        }

        /**
         * Redeeming is off whenever the setting is off. Otherwise, if the exclusion list is
         * neither exactly "ALL" nor empty, a device with an unknown country is allowed, and a
         * country found in the list is refused. For example, with exclusions "GB,CA", "GB" gives
         * false and "US" gives true.
         */
        fun isCoinbaseRedeemAllowed(): Boolean {
            if (!settings.allowCoinbaseXyoRedeeming) return false
            if (settings.coinbaseRedeemExclusions != "ALL" && settings.coinbaseRedeemExclusions != "") {
                if (countryCode == "") return true
                if (settings.coinbaseRedeemExclusions.contains(countryCode)) return false
            }
            return true
        }

        /**
         * Compares referrer (media_source) with five fixed source names. Only an exact match
         * counts, so casing or extra text fails.
         */
        fun isFromPaidSource(): Boolean {
            val source = referrer
            if (source == "reverse_funnel_sweepstakes_b") return true
            if (source == "facebook_direct_download_ads") return true
            if (source == "Facebook Ads") return true
            if (source == "adcolony_int") return true
            if (source == "googleadwords_int") return true
            return false
        }

        /**
         * Both bounds are exclusive and use epoch milliseconds from settings. A time exactly equal
         * to the start or the end is outside the promotion.
         */
        fun isInPromotionTime(): Boolean {
            val now = System.currentTimeMillis()
            return now > settings.promotionStartTime && now < settings.promotionEndTime
        }

        /**
         * Substring test of each configured sweepstakes source against both referrer and campaign.
         * Finding one match is enough to return true; the count is only compared with zero.
         */
        fun isSweepstakesAdReferral(): Boolean {
            val source = referrer
            var matches = 0
            for (s in settings.sweepstakesSources) {
                if (source.contains(s) || campaign.contains(s)) {
                    matches++
                }
            }
            return matches > 0
        }

        /**
         * Sends the UTM fields to the pixel once per process, and only after AppsFlyer data has
         * loaded and the pixel is initialized. If either is not ready the call does nothing, so it
         * must be called again later. The flag is set before sending.
         */
        fun sendPixelConversionInfoIfNotAlreadySent() {
            if (appsFlyerLoaded && !sentConversionInfoPixel) {
                if (Lumberjack.pixelIsInitialized()) {
                    sentConversionInfoPixel = true
                    Lumberjack.sendPixelUtmFields()
                }
            }
        }

        /**
         * Starts ForeverService with the start action only when the foreground service is allowed
         * and at least one of the two alert preferences is on. Otherwise the call does nothing.
         */
        fun startForeverService() {
            if (!settings.allowForegroundService) return
            if (getGeoclaimAreaChangeAlert() || getGeodropNearbyAlert()) {
                val intent = Intent(instance.applicationContext, ForeverService::class.java)
                intent.action = START_FOREGROUND_ACTION
                instance.applicationContext.startService(intent)
            }
        }

        /**
         * Always asks the platform to stop ForeverService, with no settings check. The intent
         * carries the stop action.
         */
        fun stopForeverService() {
            info("calling stopForeverService")
            val intent = Intent(instance.applicationContext, ForeverService::class.java)
            intent.action = STOP_FOREGROUND_ACTION
            instance.stopService(intent)
        }

        /**
         * Adds to the persisted background-seconds total. Zero or negative amounts are ignored,
         * and each addition is a read followed by a synchronous commit.
         */
        fun addBackgroundSeconds(seconds: Long) {
            if (seconds > 0) {
                info("addBackgroundSeconds before ${getBackgroundSecondsAccumulated()}")
                setBackgroundSecondsAccumulated(getBackgroundSecondsAccumulated() + seconds)
                info("addBackgroundSeconds after ${getBackgroundSecondsAccumulated()}")
            }
        }

        /**
         * Resets the persisted background-seconds total to 0. signOut calls this first.
         */
        fun clearBackgroundSeconds() {
            setBackgroundSecondsAccumulated(0)
        }

        fun getAccumulatedBackgroundSeconds() = getBackgroundSecondsAccumulated()

        /**
         * Compares the in-memory lastMineCount, which is 0 at process start, with a target. The
         * pinned-feature defaults below depend on this at read time.
         */
        fun hasMined(targetMineCount: Long): Boolean {
            return lastMineCount >= targetMineCount
        }

        /**
         * Requires a stored rebilly id, an age of at most virtualSentinelPeriod days and no NFC
         * tag seen. With daysOld still at its default of -1, the age test passes.
         */
        fun hasVirtualNfcSentinel(): Boolean {
            return rebillyId != "" && daysOld <= settings.virtualSentinelPeriod && !nfcSeen
        }

        /**
         * Null when no Firebase user is signed in.
         */
        val uid: String?
            get() = FirebaseAuth.getInstance().uid

        /**
         * Falls back to the text "unknown" when there is no user or the user has no email.
         * sendPasswordResetEmail uses this value as it is.
         */
        val userEmailAddress: String
            get() = FirebaseAuth.getInstance().currentUser?.email ?: "unknown"

        /**
         * Equals media_source, so an empty string means organic for isOrganic and isFromAd.
         */
        val referrer: String
            get() = if (media_source != "") media_source else ""

        /**
         * Non-empty only when attribution supplied a referring customer id. isFromReferral tests
         * exactly that.
         */
        val referrerUid: String
            get() = af_referrer_customer_id

        /**
         * False when nobody is signed in.
         */
        fun isAnonymousUser(): Boolean {
            return FirebaseAuth.getInstance().currentUser?.isAnonymous ?: false
        }

        /**
         * The ad, Facebook, Google and referral checks each read the in-memory attribution fields,
         * so they return organic-style results until those fields are filled.
         */
        fun isFromAd() = media_source != ""

        fun isFromFacebookAd() = referrer == "Facebook Ads"

        fun isFromGoogleAd() = referrer == "googleadwords_int"

        fun isFromReferral() = referrerUid != ""

        /**
         * Accepts either the full state name or its abbreviation, and does not check countryCode.
         */
        fun isInCalifornia() = adminArea == "California" || adminArea == "CA"

        /**
         * An empty country code always gives false here, before the settings lists are consulted.
         */
        fun isLiteUpsellAbTestAvailable(): Boolean {
            return countryCode != "" && settings.liteAbCountries.contains(countryCode)
        }

        fun isLiteUpsellAvailable(): Boolean {
            return countryCode != "" && settings.liteCountries.contains(countryCode)
        }

        /**
         * All four conditions must hold: fine location granted, the feature allowed in settings,
         * not disabled by the user in preferences, and at least minesToIntroLocationFeedback mines
         * in this session.
         */
        fun isLocationFeedbackEnabled(): Boolean {
            return fineLocationPermissionApproved && settings.allowSense360 && !getSense360Disabled() &&
                lastMineCount >= settings.minesToIntroLocationFeedback
        }

        fun isOrganic() = referrer == ""

        /**
         * Differs from isRewardedInstallsEnabled by also requiring the mine-count threshold. The
         * other only reads the setting.
         */
        fun isRewardedInstallsAllowed(): Boolean {
            return settings.allowRewardedInstalls && lastMineCount >= settings.minesToIntroRewardedInstalls
        }

        fun isRewardedInstallsEnabled() = settings.allowRewardedInstalls

        /**
         * US devices only, with fine location granted and the user not having disabled scans.
         */
        fun isRewardedScansAllowed(): Boolean {
            return fineLocationPermissionApproved && settings.allowRewardedScans && !getRewardedScansDisabled() && countryCode == "US"
        }

        /**
         * "ALL" opens surveys to every country. Otherwise countryCode must be contained in the
         * configured value.
         */
        fun isRewardedSurveysAllowed(): Boolean {
            return settings.allowSurveys && (settings.allowSurveyCountries == "ALL" || settings.allowSurveyCountries.contains(countryCode))
        }

        /**
         * The verifications, visits and special offers checks all require countryCode "US" in
         * addition to their setting flags.
         */
        fun isRewardedVerificationsApproved(): Boolean {
            return settings.allowRewardedVerifications && countryCode == "US"
        }

        fun isRewardedVisitsAllowed(): Boolean {
            return fineLocationPermissionApproved && settings.allowRewardedVisits && !getRewardedVisitsDisabled() && countryCode == "US"
        }

        fun isSpecialOffersEnabled(): Boolean {
            return settings.allowSpecialOffersRewardedTasks && countryCode == "US"
        }

        /**
         * Same "ALL" or contains rule as surveys, applied to the sweepstakes country setting.
         */
        fun isSweepstakesAllowed(): Boolean {
            return settings.allowSweepstakes && (settings.allowSweepstakesCountries == "ALL" || settings.allowSweepstakesCountries.contains(countryCode))
        }

        fun isUS() = countryCode == "US"

        /**
         * Each of these four openers hands BackendManager.getCustomToken a launcher built from the
         * given term or path and the Context. The launcher is what acts once a token is returned,
         * so nothing opens synchronously here.
         */
        fun openAccountUrl(context: Context, utm_term: String) {
            BackendManager.getCustomToken(AccountUrlLauncher(utm_term, context))
        }

        fun openBossDropUrl(context: Context, baseUrl: String) {
            BackendManager.getCustomToken(BossDropUrlLauncher(baseUrl, context))
        }

        fun openGeominesUrl(context: Context, utm_term: String) {
            BackendManager.getCustomToken(GeominesUrlLauncher(utm_term, context))
        }

        fun openMycoinappUrlWithLogin(context: Context, urlEndPart: String) {
            BackendManager.getCustomToken(MycoinappUrlLauncher(urlEndPart, context))
        }

        /**
         * Looked up again on every access, using the file name from a string resource in private
         * mode. The platform caches instances per name, so repeated lookups return the same
         * object. It needs `instance` to be set.
         */
        val sharedPref: SharedPreferences
            get() = instance.applicationContext.getSharedPreferences(
                instance.getString(R.string.preference_file_key), Context.MODE_PRIVATE)

        /**
         * The commit-based setters write synchronously on the calling thread and ignore the
         * returned success flag. The value is visible to readers right after the call.
         */
        fun setUserTileColor(value: String) {
            with (sharedPref.edit()) {
                putString("userTileColor", value)
                commit()
            }
        }
        /**
         * Default tile color when none is stored. The `!!` relies on the non-null default being
         * returned for a missing key.
         */
        fun getUserTileColor() = sharedPref.getString("userTileColor", "#4A90E2")!!

        fun setLastPurchasedPlan(value: String) {
            with (sharedPref.edit()) {
                putString("lastPurchasedPlan", value)
                commit()
            }
        }
        fun getLastPurchasedPlan() = sharedPref.getString("lastPurchasedPlan", "")!!

        fun setClearMaphashConfirmCount(value: Int) {
            with (sharedPref.edit()) {
                putInt("clearMaphashConfirmCount", value)
                commit()
            }
        }
        /**
         * Counter stored as an Int, defaulting to 0 when never set.
         */
        fun getClearMaphashConfirmCount() = sharedPref.getInt("clearMaphashConfirmCount", 0)

        fun setLastIntroGiftCount(value: Int) {
            with (sharedPref.edit()) {
                putInt("lastIntroGiftCount", value)
                commit()
            }
        }
        /**
         * -1 distinguishes "never recorded" from a real count of 0.
         */
        fun getLastIntroGiftCount() = sharedPref.getInt("lastIntroGiftCount", -1)

        fun setMapStyle(value: String) {
            with (sharedPref.edit()) {
                putString("mapStyle", value)
                commit()
            }
        }
        /**
         * The map style and tracking getters fall back to the companion constants "Default" and
         * "GPS".
         */
        fun getMapStyle() = sharedPref.getString("mapStyle", defaultMapStyle)!!

        fun setMapTracking(value: String) {
            with (sharedPref.edit()) {
                putString("mapTracking", value)
                commit()
            }
        }
        fun getMapTracking() = sharedPref.getString("mapTracking", defaultMapTracking)!!

        fun setNfcCmac(value: String) {
            with (sharedPref.edit()) {
                putString("nfcCmac", value)
                commit()
            }
        }
        fun getNfcCmac() = sharedPref.getString("nfcCmac", "")!!

        /**
         * signOut resets this to "" together with the home-base start time and the seen-bridge
         * flag, so all three return to their unset defaults together.
         */
        fun setHomeBaseMaphash(value: String) {
            with (sharedPref.edit()) {
                putString("homeBaseMaphash", value)
                commit()
            }
        }
        fun getHomeBaseMaphash() = sharedPref.getString("homeBaseMaphash", "")!!

        fun setUserGroup(value: String) {
            with (sharedPref.edit()) {
                putString("userGroup", value)
                commit()
            }
        }
        fun getUserGroup() = sharedPref.getString("userGroup", "")!!

        fun setActiveForTest(value: String) {
            with (sharedPref.edit()) {
                putString("activeForTest", value)
                commit()
            }
        }
        fun getActiveForTest() = sharedPref.getString("activeForTest", "")!!

        fun setLastUpsellSubSource(value: String) {
            with (sharedPref.edit()) {
                putString("lastUpsellSubSource", value)
                commit()
            }
        }
        fun getLastUpsellSubSource() = sharedPref.getString("lastUpsellSubSource", "")!!

        fun setLatestDeeplinkLastPathSegment(value: String) {
            with (sharedPref.edit()) {
                putString("latestDeeplinkLastPathSegment", value)
                commit()
            }
        }
        fun getLatestDeeplinkLastPathSegment() = sharedPref.getString("latestDeeplinkLastPathSegment", "")!!

        /**
         * Timestamps stored as Long. Readers get 0 when they were never written, except
         * backgroundForegroundTime below.
         */
        fun setBackgroundStartTime(value: Long) {
            with (sharedPref.edit()) {
                putLong("backgroundStartTime", value)
                commit()
            }
        }
        fun getBackgroundStartTime() = sharedPref.getLong("backgroundStartTime", 0)

        fun setBackgroundForegroundTime(value: Long) {
            with (sharedPref.edit()) {
                putLong("backgroundForegroundTime", value)
                commit()
            }
        }
        /**
         * When unset this returns the current time on each read, not a fixed value, so two reads
         * can differ.
         */
        fun getBackgroundForegroundTime() = sharedPref.getLong("backgroundForegroundTime", System.currentTimeMillis())

        fun setBackgroundSecondsAccumulated(value: Long) {
            with (sharedPref.edit()) {
                putLong("backgroundSecondsAccumulated", value)
                commit()
            }
        }
        /**
         * Persisted total read by addBackgroundSeconds and getAccumulatedBackgroundSeconds. It
         * survives restarts until cleared.
         */
        fun getBackgroundSecondsAccumulated() = sharedPref.getLong("backgroundSecondsAccumulated", 0)

        fun setLastOnPause(value: Long) {
            with (sharedPref.edit()) {
                putLong("lastOnPause", value)
                commit()
            }
        }
        fun getLastOnPause() = sharedPref.getLong("lastOnPause", 0)

        fun setLastMineTime(value: Long) {
            with (sharedPref.edit()) {
                putLong("lastMineTime", value)
                commit()
            }
        }
        fun getLastMineTime() = sharedPref.getLong("lastMineTime", 0)

        fun setLastDestinationDropSuccess(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("lastDestinationDropSuccess", value)
                commit()
            }
        }
        fun getLastDestinationDropSuccess() = sharedPref.getBoolean("lastDestinationDropSuccess", false)

        fun setLastUpsellTime(value: Long) {
            with (sharedPref.edit()) {
                putLong("lastUpsellTime", value)
                commit()
            }
        }
        fun getLastUpsellTime() = sharedPref.getLong("lastUpsellTime", 0)

        fun setHomeBaseStartTime(value: Long) {
            with (sharedPref.edit()) {
                putLong("homeBaseStartTime", value)
                commit()
            }
        }
        fun getHomeBaseStartTime() = sharedPref.getLong("homeBaseStartTime", 0)

        fun setNfcScanCount(value: Int) {
            with (sharedPref.edit()) {
                putInt("nfcScanCount", value)
                commit()
            }
        }
        /**
         * NFC scan count and scan start and end times persisted together. All default to 0 when
         * nothing is stored.
         */
        fun getNfcScanCount() = sharedPref.getInt("nfcScanCount", 0)


        fun setNfcScanTime(value: Long) {
            with (sharedPref.edit()) {
                putLong("nfcScanTime", value)
                commit()
            }
        }
        fun getNfcScanTime() = sharedPref.getLong("nfcScanTime", 0)
        fun setNfcScanTimeEnd(value: Long) {
            with (sharedPref.edit()) {
                putLong("nfcScanTimeEnd", value)
                commit()
            }
        }
        fun getNfcScanTimeEnd() = sharedPref.getLong("nfcScanTimeEnd", 0)
        fun setNextRenewalLogDays(value: Int) {
            with (sharedPref.edit()) {
                putInt("nextRenewalLogDays", value)
                commit()
            }
        }
        /**
         * Defaults to 3 days when never set.
         */
        fun getNextRenewalLogDays() = sharedPref.getInt("nextRenewalLogDays", 3)
        fun setLastVerificationReminderTime(value: Long) {
            with (sharedPref.edit()) {
                putLong("lastVerificationReminderTime", value)
                commit()
            }
        }
        fun getLastVerificationReminderTime() = sharedPref.getLong("lastVerificationReminderTime", 0)
        fun setSubscriptionDays(value: Long) {
            with (sharedPref.edit()) {
                putLong("subscriptionDays", value)
                commit()
            }
        }
        fun getSubscriptionDays() = sharedPref.getLong("subscriptionDays", 0)

        fun setGamifiedDestinationInitialDistance(value: Long) {
            with (sharedPref.edit()) {
                putLong("gamifiedDestinationInitialDistance", value)
                commit()
            }
        }
        /**
         * The gamified destination distance is stored as Long and its coordinates as Float, so
         * latitude and longitude keep only Float precision when stored and read back.
         */
        fun getGamifiedDestinationInitialDistance() = sharedPref.getLong("gamifiedDestinationInitialDistance", 0)

        fun setGamifiedDestinationLatitude(value: Float) {
            with (sharedPref.edit()) {
                putFloat("gamifiedDestinationLatitude", value)
                commit()
            }
        }
        fun getGamifiedDestinationLatitude() = sharedPref.getFloat("gamifiedDestinationLatitude", 0.0f)

        fun setGamifiedDestinationLongitude(value: Float) {
            with (sharedPref.edit()) {
                putFloat("gamifiedDestinationLongitude", value)
                commit()
            }
        }
        fun getGamifiedDestinationLongitude() = sharedPref.getFloat("gamifiedDestinationLongitude", 0.0f)

        fun setLastEarnedRevenue2(value: Float) {
            with (sharedPref.edit()) {
                putFloat("lastEarnedRevenue2", value)
                commit()
            }
        }
        fun getLastEarnedRevenue2() = sharedPref.getFloat("lastEarnedRevenue2", 0.0f)

        fun setAdClicked(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("adClicked", value)
                commit()
            }
        }
        /**
         * adClicked shares its storage key with launchedAd further down, so both read and write
         * the same stored flag.
         */
        fun getAdClicked() = sharedPref.getBoolean("adClicked", false)

        fun setAdViewed(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("adViewed", value)
                commit()
            }
        }
        fun getAdViewed() = sharedPref.getBoolean("adViewed", false)

        fun setAudioAdsDisabled(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("audioAdsDisabled", value)
                commit()
            }
        }
        /**
         * Audio ads count as disabled until explicitly set to false.
         */
        fun getAudioAdsDisabled() = sharedPref.getBoolean("audioAdsDisabled", true)

        fun setAutoMiningLockedToHomeBase(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("isAutoMiningLockedToHomeBase", value)
                commit()
            }
        }
        fun isAutoMiningLockedToHomeBase() = sharedPref.getBoolean("isAutoMiningLockedToHomeBase", false)

        fun setBackgroundRewardsDisabled(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("backgroundRewardsDisabled", value)
                commit()
            }
        }
        fun getBackgroundRewardsDisabled() = sharedPref.getBoolean("backgroundRewardsDisabled", false)

        fun setBackgroundRewardsPinned(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("backgroundRewardsPinned", value)
                commit()
            }
        }
        /**
         * The default is evaluated on every read. While unset, the value becomes true once
         * lastMineCount reaches minesToIntroBackgroundRewards; for example, with a threshold of
         * 10, a count of 9 gives false and 10 gives true. A stored value always wins over the
         * default.
         */
        fun getBackgroundRewardsPinned() = sharedPref.getBoolean("backgroundRewardsPinned", hasMined(settings.minesToIntroBackgroundRewards))

        fun setBigWinInfoDisabled(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("bigWinInfoDisabled", value)
                commit()
            }
        }
        fun getBigWinInfoDisabled() = sharedPref.getBoolean("bigWinInfoDisabled", false)

        fun setBonusDropsPinned(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("bonusDropsPinned", value)
                commit()
            }
        }
        /**
         * Same read-time default as background rewards, using minesToIntroBonusDrops.
         */
        fun getBonusDropsPinned() = sharedPref.getBoolean("bonusDropsPinned", hasMined(settings.minesToIntroBonusDrops))

        fun setCheckInitialRewardedTasksPinned(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("checkInitialRewardedTasksPinned", value)
                commit()
            }
        }
        /**
         * This pinned flag defaults to true without any mine threshold.
         */
        fun getCheckInitialRewardedTasksPinned() = sharedPref.getBoolean("checkInitialRewardedTasksPinned", true)

        fun setExtensionDevicesPinned(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("extensionDevicesPinned", value)
                commit()
            }
        }
        /**
         * The extension-devices pin defaults by the virtual-sentinel mine threshold.
         */
        fun getExtensionDevicesPinned() = sharedPref.getBoolean("extensionDevicesPinned", hasMined(settings.minesToIntroVirtualSentinel))

        fun setFirstGamePlayed(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("firstGamePlayed", value)
                commit()
            }
        }
        fun getFirstGamePlayed() = sharedPref.getBoolean("firstGamePlayed", false)

        fun setGeoclaimAreaChangeAlert(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("geoclaimAreaChangeAlert", value)
                commit()
            }
        }
        /**
         * The two alert flags read here are what startForeverService checks. Turning both off
         * stops later start calls from doing anything.
         */
        fun getGeoclaimAreaChangeAlert() = sharedPref.getBoolean("geoclaimAreaChangeAlert", false)

        fun setGeodropNearbyAlert(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("geodropNearbyAlert", value)
                commit()
            }
        }
        fun getGeodropNearbyAlert() = sharedPref.getBoolean("geodropNearbyAlert", false)

        fun setHasStartedSubscription(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("hasStartedSubscription", value)
                commit()
            }
        }
        fun getHasStartedSubscription() = sharedPref.getBoolean("hasStartedSubscription", false)

        fun setHodlRewardsPinned(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("hodlRewardsPinned", value)
                commit()
            }
        }
        /**
         * Read-time default by minesToIntroHodlRewards, like the other pinned flags.
         */
        fun getHodlRewardsPinned() = sharedPref.getBoolean("hodlRewardsPinned", hasMined(settings.minesToIntroHodlRewards))

        fun setHomeBaseDisabled(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("homeBaseDisabled", value)
                commit()
            }
        }
        fun getHomeBaseDisabled() = sharedPref.getBoolean("homeBaseDisabled", false)

        fun setInitialUpsell(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("isInitialUpsell", value)
                commit()
            }
        }
        fun isInitialUpsell() = sharedPref.getBoolean("isInitialUpsell", false)

        /**
         * Writes the "adClicked" key, so launchedAd and adClicked are the same stored value, and
         * setting one changes the other.
         */
        fun setLaunchedAd(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("adClicked", value)
                commit()
            }
        }
        fun getLaunchedAd() = sharedPref.getBoolean("adClicked", false)

        fun setOkToPromptRatings(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("okToPromptRatings", value)
                commit()
            }
        }
        /**
         * Permission-style flags default to true, meaning "may show", until set to false.
         */
        fun getOkToPromptRatings() = sharedPref.getBoolean("okToPromptRatings", true)

        fun setOkToShowBigWinInfo(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showBigWinInfo", value)
                commit()
            }
        }
        fun getOkToShowBigWinInfo() = sharedPref.getBoolean("showBigWinInfo", true)

        fun setOkToShowCreateAccountReminder(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showAccountReminder", value)
                commit()
            }
        }
        fun getOkToShowCreateAccountReminder() = sharedPref.getBoolean("showAccountReminder", true)

        fun setPrefersVisibleTiles(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("prefersVisibleTiles", value)
                commit()
            }
        }
        fun getPrefersVisibleTiles() = sharedPref.getBoolean("prefersVisibleTiles", true)

        fun setPromptToReferSomeone(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("promptToReferSomeone", value)
                commit()
            }
        }
        fun getPromptToReferSomeone() = sharedPref.getBoolean("promptToReferSomeone", true)

        fun setReceiveBonusDropNotifications(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("receiveBonusDropNotifications", value)
                commit()
            }
        }
        fun getReceiveBonusDropNotifications() = sharedPref.getBoolean("receiveBonusDropNotifications", true)

        fun setReceiveRewardNotifications(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("receiveRewardNotifications", value)
                commit()
            }
        }
        fun getReceiveRewardNotifications() = sharedPref.getBoolean("receiveRewardNotifications", true)

        fun setRewardIronSourceAd(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("rewardIronSourceAd", value)
                commit()
            }
        }
        fun getRewardIronSourceAd() = sharedPref.getBoolean("rewardIronSourceAd", false)

        fun setRewardedScansDisabled(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("rewardedScansDisabled", value)
                commit()
            }
        }
        fun getRewardedScansDisabled() = sharedPref.getBoolean("rewardedScansDisabled", false)

        fun setRewardedTasksPinned(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("rewardedTasksPinned", value)
                commit()
            }
        }
        /**
         * The rewarded-tasks pin defaults by minesToIntroEarnMore.
         */
        fun getRewardedTasksPinned() = sharedPref.getBoolean("rewardedTasksPinned", hasMined(settings.minesToIntroEarnMore))

        fun setRewardedVisitsDisabled(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("rewardedVisitsDisabled", value)
                commit()
            }
        }
        fun getRewardedVisitsDisabled() = sharedPref.getBoolean("rewardedVisitsDisabled", false)

        fun setSeenBridgeWhileInHomeBase(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("seenBridgeWhileInHomeBase", value)
                commit()
            }
        }
        fun getSeenBridgeWhileInHomeBase() = sharedPref.getBoolean("seenBridgeWhileInHomeBase", false)

        fun setSeenDropCollectTooltip(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("seenDropCollectTooltip", value)
                commit()
            }
        }
        fun getSeenDropCollectTooltip() = sharedPref.getBoolean("seenDropCollectTooltip", false)

        fun setSeenOrganicIntroSurvey(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("seenOrganicIntroSurvey", value)
                commit()
            }
        }
        /**
         * Defaults to true, so the survey counts as already seen unless something stores false.
         */
        fun getSeenOrganicIntroSurvey() = sharedPref.getBoolean("seenOrganicIntroSurvey", true)

        fun setSendSourceAndCampaign(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("sendSourceAndCampaign", value)
                commit()
            }
        }
        fun getSendSourceAndCampaign() = sharedPref.getBoolean("sendSourceAndCampaign", true)

        fun setSense360Disabled(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("sense360Disabled", value)
                commit()
            }
        }
        /**
         * isLocationFeedbackEnabled reads this user opt-out. Setting true hides location feedback
         * regardless of settings.
         */
        fun getSense360Disabled() = sharedPref.getBoolean("sense360Disabled", false)

        fun setSentExerciseDrop(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("sentExerciseDrop", value)
                commit()
            }
        }
        fun getSentExerciseDrop() = sharedPref.getBoolean("sentExerciseDrop", false)

        fun setSentSubscriptionConversion(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("sentSubscriptionConversion", value)
                commit()
            }
        }
        fun getSentSubscriptionConversion() = sharedPref.getBoolean("sentSubscriptionConversion", false)

        fun setShowAdGemInitialInfo(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showAdGemInitialInfo", value)
                commit()
            }
        }
        fun getShowAdGemInitialInfo() = sharedPref.getBoolean("showAdGemInitialInfo", true)

        fun setShowAppRemindersIntro(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showAppRemindersIntro", value)
                commit()
            }
        }
        fun getShowAppRemindersIntro() = sharedPref.getBoolean("showAppRemindersIntro", true)

        fun setShowAudioAdIntro(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showAudioAdIntro", value)
                commit()
            }
        }
        fun getShowAudioAdIntro() = sharedPref.getBoolean("showAudioAdIntro", true)

        fun setShowBackgroundRewardsIntro(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showBackgroundRewardsIntro", value)
                commit()
            }
        }
        fun getShowBackgroundRewardsIntro() = sharedPref.getBoolean("showBackgroundRewardsIntro", true)

        fun setShowCoinbaseAccountIntro(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showCoinbaseAccountIntro", value)
                commit()
            }
        }
        fun getShowCoinbaseAccountIntro() = sharedPref.getBoolean("showCoinbaseAccountIntro", true)

        fun setShowEarnMore(value: Boolean) {
            with (sharedPref.edit()) {
                // The stored key has a "2" suffix that the accessor name lacks. Renaming the key
                // would make existing installs fall back to the default true.
                putBoolean("showEarnMore2", value)
                commit()
            }
        }
        fun getShowEarnMore() = sharedPref.getBoolean("showEarnMore2", true)

        fun setShowGeominingModesIntro(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showGeominingModesIntro", value)
                commit()
            }
        }
        fun getShowGeominingModesIntro() = sharedPref.getBoolean("showGeominingModesIntro", true)

        fun setShowHomeBaseIntro(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showHomeBaseIntro", value)
                commit()
            }
        }
        fun getShowHomeBaseIntro() = sharedPref.getBoolean("showHomeBaseIntro", true)

        fun setShowLocationFeedbackIntro(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showLocationFeedbackIntro", value)
                commit()
            }
        }
        fun getShowLocationFeedbackIntro() = sharedPref.getBoolean("showLocationFeedbackIntro", true)

        fun setShowOnboarding(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showOnboarding", value)
                commit()
            }
        }
        fun getShowOnboarding() = sharedPref.getBoolean("showOnboarding", true)

        fun setShowProfileIntro(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showProfileIntro", value)
                commit()
            }
        }
        fun getShowProfileIntro() = sharedPref.getBoolean("showProfileIntro", true)

        fun setShowRedeemIntro(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showRedeemIntro", value)
                commit()
            }
        }
        fun getShowRedeemIntro() = sharedPref.getBoolean("showRedeemIntro", true)

        fun setShowRewardedAdsIntro(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showRewardedAdsIntro", value)
                commit()
            }
        }
        fun getShowRewardedAdsIntro() = sharedPref.getBoolean("showRewardedAdsIntro", true)

        fun setShowRewardedInstallsIntro(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showRewardedInstallsIntro", value)
                commit()
            }
        }
        fun getShowRewardedInstallsIntro() = sharedPref.getBoolean("showRewardedInstallsIntro", true)

        fun setShowRewardedVerificationsIntro(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showRewardedVerificationsIntro", value)
                commit()
            }
        }
        fun getShowRewardedVerificationsIntro() = sharedPref.getBoolean("showRewardedVerificationsIntro", true)

        fun setShowRewardedVisitsIntro(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showRewardedVisitsIntro", value)
                commit()
            }
        }
        fun getShowRewardedVisitsIntro() = sharedPref.getBoolean("showRewardedVisitsIntro", true)

        fun setShowSurveyExitInfo(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showSurveyExitInfo", value)
                commit()
            }
        }
        fun getShowSurveyExitInfo() = sharedPref.getBoolean("showSurveyExitInfo", true)

        fun setShowSurveyIntro(value: Boolean) {
            with (sharedPref.edit()) {
                // The key differs from the accessor name. Changing it would reset every device's
                // stored answer to the default true.
                putBoolean("showSurveyIntroNew1", value)
                commit()
            }
        }
        fun getShowSurveyIntro() = sharedPref.getBoolean("showSurveyIntroNew1", true)

        fun setShowSurveyIntroInfo(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showSurveyIntroInfo", value)
                commit()
            }
        }
        fun getShowSurveyIntroInfo() = sharedPref.getBoolean("showSurveyIntroInfo", true)

        fun setShowSweepstakesIntro(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showSweepstakesIntro", value)
                commit()
            }
        }
        fun getShowSweepstakesIntro() = sharedPref.getBoolean("showSweepstakesIntro", true)

        fun setShowVerificationReminders(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showVerificationReminders", value)
                commit()
            }
        }
        /**
         * Unlike most show flags, verification reminders default to off.
         */
        fun getShowVerificationReminders() = sharedPref.getBoolean("showVerificationReminders", false)

        fun setShowVirtualNfcSentinelIntro(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("showVirtualNfcSentinelIntro", value)
                commit()
            }
        }
        fun getShowVirtualNfcSentinelIntro() = sharedPref.getBoolean("showVirtualNfcSentinelIntro", true)

        fun setSurveyQueueDisabled(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("surveyQueueDisabled", value)
                commit()
            }
        }
        fun getSurveyQueueDisabled() = sharedPref.getBoolean("surveyQueueDisabled", false)

        fun setSurveyWasOpened(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("surveyWasOpened", value)
                commit()
            }
        }
        fun getSurveyWasOpened() = sharedPref.getBoolean("surveyWasOpened", false)

        /**
         * From here the setters use apply, which updates memory at once and writes to disk in the
         * background. A process killed right after may lose the write.
         */
        fun setAppCloseTime(value: Long) {
            sharedPref.edit().putLong("appCloseTime", value).apply()
        }
        fun getAppCloseTime() = sharedPref.getLong("appCloseTime", 0)

        fun setXyoPanelVisitGiveawaySentTime(value: Long) {
            sharedPref.edit().putLong("xyoPanelVisitGiveawaySentTime", value).apply()
        }
        /**
         * Both visit timestamps default to 0, so the first visit and giveaway checks see a very
         * large elapsed time and pass the throttle.
         */
        fun getXyoPanelVisitGiveawaySentTime() = sharedPref.getLong("xyoPanelVisitGiveawaySentTime", 0)

        fun setXyoPanelVisitSentTime(value: Long) {
            sharedPref.edit().putLong("xyoPanelVisitSentTime", value).apply()
        }
        fun getXyoPanelVisitSentTime() = sharedPref.getLong("xyoPanelVisitSentTime", 0)


        /**
         * Property backed directly by preferences and used by the bound-witness throttle. Each
         * assignment is an apply, and each read goes to the preferences file.
         */
        var xyoPanelLastSentTime
            get() = sharedPref.getLong("xyoPanelLastSentTime", 0)
            set(value) = sharedPref.edit().putLong("xyoPanelLastSentTime", value).apply()

        fun setGallevoEnabledEpoch(value: Long) {
            sharedPref.edit().putLong("gallevoEnabledEpoch", value).apply()
        }
        /**
         * The Gallevo epochs default to 0 when never stored.
         */
        fun getGallevoEnabledEpoch() = sharedPref.getLong("gallevoEnabledEpoch", 0)

        fun setGallevoReminderEpoch(value: Long) {
            sharedPref.edit().putLong("gallevoReminderEpoch", value).apply()
        }
        fun getGallevoReminderEpoch() = sharedPref.getLong("gallevoReminderEpoch", 0)

        fun setGallevoIntroUids(value: String) {
            sharedPref.edit().putString("gallevoIntroUids", value).apply()
        }
        /**
         * Gallevo intro uids are kept as one string value under a single key.
         */
        fun getGallevoIntroUids() = sharedPref.getString("gallevoIntroUids", "")!!

        fun setLastAdAmount(value: Int) {
            sharedPref.edit().putInt("lastAdAmount", value).apply()
        }
        fun getLastAdAmount() = sharedPref.getInt("lastAdAmount", 0)

        fun setMentalExerciseGoal(value: Int) {
            sharedPref.edit().putInt("mentalExerciseGoal", value).apply()
        }
        /**
         * Exercise goals default to 5 mental and 3500 physical, and progress counters to 0.
         */
        fun getMentalExerciseGoal() = sharedPref.getInt("mentalExerciseGoal", 5)

        fun setMentalExerciseProgress(value: Int) {
            sharedPref.edit().putInt("mentalExerciseProgress", value).apply()
        }
        fun getMentalExerciseProgress() = sharedPref.getInt("mentalExerciseProgress", 0)

        fun setPhysicalExerciseGoal(value: Int) {
            sharedPref.edit().putInt("physicalExerciseGoal", value).apply()
        }
        fun getPhysicalExerciseGoal() = sharedPref.getInt("physicalExerciseGoal", 3500)

        fun setPhysicalExerciseProgress(value: Int) {
            sharedPref.edit().putInt("physicalExerciseProgress", value).apply()
        }
        fun getPhysicalExerciseProgress() = sharedPref.getInt("physicalExerciseProgress", 0)

        fun setLastMode(value: String) {
            sharedPref.edit().putString("lastMode", value).apply()
        }
        /**
         * The mode and metric preferences default to the text "unknown" rather than an empty
         * string.
         */
        fun getLastMode() = sharedPref.getString("lastMode", "unknown")!!
        fun setLastPromoSeen(value: Long) {
            sharedPref.edit().putLong("lastPromoSeen", value).apply()
        }
        fun getLastPromoSeen() = sharedPref.getLong("lastPromoSeen", 0)
        fun setUseMetric(value: String) {
            sharedPref.edit().putString("useMetric", value).apply()
        }
        fun getUseMetric() = sharedPref.getString("useMetric", "unknown")!!

        /**
         * The enabled flag is committed synchronously, while the hour and minute below use apply.
         */
        fun setReminderEnabled(value: Boolean) {
            with (sharedPref.edit()) {
                putBoolean("reminderEnabled", value)
                commit()
            }
        }
        fun getReminderEnabled() = sharedPref.getBoolean("reminderEnabled", false)
        fun setReminderHH(value: Long) {
            sharedPref.edit().putLong("reminderHH", value).apply()
        }
        /**
         * The default reminder time is hour 9, minute 0.
         */
        fun getReminderHH() = sharedPref.getLong("reminderHH", 9)

        fun setReminderMM(value: Long) {
            sharedPref.edit().putLong("reminderMM", value).apply()
        }
        fun getReminderMM() = sharedPref.getLong("reminderMM", 0)

        // Property forms of the accessors above, as most callers write them.
        @get:JvmName("accumulatedBackgroundSecondsValue") val accumulatedBackgroundSeconds get() = getAccumulatedBackgroundSeconds()
        /**
         * The JvmName overrides on getters and setters are needed because a property named
         * activeForTest would otherwise compile to getActiveForTest and setActiveForTest, which
         * would clash with the explicit functions of the same JVM signature.
         */
        @get:JvmName("activeForTestValue") @set:JvmName("activeForTestValue") var activeForTest: String get() = getActiveForTest(); set(value) = setActiveForTest(value)
        @get:JvmName("adClickedValue") @set:JvmName("adClickedValue") var adClicked: Boolean get() = getAdClicked(); set(value) = setAdClicked(value)
        @get:JvmName("adViewedValue") @set:JvmName("adViewedValue") var adViewed: Boolean get() = getAdViewed(); set(value) = setAdViewed(value)
        @get:JvmName("appCloseTimeValue") @set:JvmName("appCloseTimeValue") var appCloseTime: Long get() = getAppCloseTime(); set(value) = setAppCloseTime(value)
        @get:JvmName("audioAdsDisabledValue") @set:JvmName("audioAdsDisabledValue") var audioAdsDisabled: Boolean get() = getAudioAdsDisabled(); set(value) = setAudioAdsDisabled(value)
        @get:JvmName("backgroundForegroundTimeValue") @set:JvmName("backgroundForegroundTimeValue") var backgroundForegroundTime: Long get() = getBackgroundForegroundTime(); set(value) = setBackgroundForegroundTime(value)
        @get:JvmName("backgroundRewardsDisabledValue") @set:JvmName("backgroundRewardsDisabledValue") var backgroundRewardsDisabled: Boolean get() = getBackgroundRewardsDisabled(); set(value) = setBackgroundRewardsDisabled(value)
        /**
         * Reading a pinned property goes through the getter, so its mine-count default applies
         * just as in the function form.
         */
        @get:JvmName("backgroundRewardsPinnedValue") @set:JvmName("backgroundRewardsPinnedValue") var backgroundRewardsPinned: Boolean get() = getBackgroundRewardsPinned(); set(value) = setBackgroundRewardsPinned(value)
        @get:JvmName("backgroundStartTimeValue") @set:JvmName("backgroundStartTimeValue") var backgroundStartTime: Long get() = getBackgroundStartTime(); set(value) = setBackgroundStartTime(value)
        @get:JvmName("bonusDropsPinnedValue") @set:JvmName("bonusDropsPinnedValue") var bonusDropsPinned: Boolean get() = getBonusDropsPinned(); set(value) = setBonusDropsPinned(value)
        @get:JvmName("checkInitialRewardedTasksPinnedValue") @set:JvmName("checkInitialRewardedTasksPinnedValue") var checkInitialRewardedTasksPinned: Boolean get() = getCheckInitialRewardedTasksPinned(); set(value) = setCheckInitialRewardedTasksPinned(value)
        @get:JvmName("clearMaphashConfirmCountValue") @set:JvmName("clearMaphashConfirmCountValue") var clearMaphashConfirmCount: Int get() = getClearMaphashConfirmCount(); set(value) = setClearMaphashConfirmCount(value)
        /**
         * Reads the locale again on each access. It is not the same as countryCode, which may have
         * been reassigned since onCreate.
         */
        @get:JvmName("countryCodeLocaleValue") val countryCodeLocale get() = getCountryCodeLocale()
        @get:JvmName("extensionDevicesPinnedValue") @set:JvmName("extensionDevicesPinnedValue") var extensionDevicesPinned: Boolean get() = getExtensionDevicesPinned(); set(value) = setExtensionDevicesPinned(value)
        @get:JvmName("gallevoIntroUidsValue") @set:JvmName("gallevoIntroUidsValue") var gallevoIntroUids: String get() = getGallevoIntroUids(); set(value) = setGallevoIntroUids(value)
        @get:JvmName("gamifiedDestinationInitialDistanceValue") @set:JvmName("gamifiedDestinationInitialDistanceValue") var gamifiedDestinationInitialDistance: Long get() = getGamifiedDestinationInitialDistance(); set(value) = setGamifiedDestinationInitialDistance(value)
        @get:JvmName("gamifiedDestinationLatitudeValue") @set:JvmName("gamifiedDestinationLatitudeValue") var gamifiedDestinationLatitude: Float get() = getGamifiedDestinationLatitude(); set(value) = setGamifiedDestinationLatitude(value)
        @get:JvmName("gamifiedDestinationLongitudeValue") @set:JvmName("gamifiedDestinationLongitudeValue") var gamifiedDestinationLongitude: Float get() = getGamifiedDestinationLongitude(); set(value) = setGamifiedDestinationLongitude(value)
        @get:JvmName("geoclaimAreaChangeAlertValue") @set:JvmName("geoclaimAreaChangeAlertValue") var geoclaimAreaChangeAlert: Boolean get() = getGeoclaimAreaChangeAlert(); set(value) = setGeoclaimAreaChangeAlert(value)
        @get:JvmName("geodropNearbyAlertValue") @set:JvmName("geodropNearbyAlertValue") var geodropNearbyAlert: Boolean get() = getGeodropNearbyAlert(); set(value) = setGeodropNearbyAlert(value)
        @get:JvmName("hasStartedSubscriptionValue") @set:JvmName("hasStartedSubscriptionValue") var hasStartedSubscription: Boolean get() = getHasStartedSubscription(); set(value) = setHasStartedSubscription(value)
        @get:JvmName("hodlRewardsPinnedValue") @set:JvmName("hodlRewardsPinnedValue") var hodlRewardsPinned: Boolean get() = getHodlRewardsPinned(); set(value) = setHodlRewardsPinned(value)
        @get:JvmName("lastAdAmountValue") @set:JvmName("lastAdAmountValue") var lastAdAmount: Int get() = getLastAdAmount(); set(value) = setLastAdAmount(value)
        @get:JvmName("lastDestinationDropSuccessValue") @set:JvmName("lastDestinationDropSuccessValue") var lastDestinationDropSuccess: Boolean get() = getLastDestinationDropSuccess(); set(value) = setLastDestinationDropSuccess(value)
        @get:JvmName("lastEarnedRevenue2Value") @set:JvmName("lastEarnedRevenue2Value") var lastEarnedRevenue2: Float get() = getLastEarnedRevenue2(); set(value) = setLastEarnedRevenue2(value)
        @get:JvmName("lastIntroGiftCountValue") @set:JvmName("lastIntroGiftCountValue") var lastIntroGiftCount: Int get() = getLastIntroGiftCount(); set(value) = setLastIntroGiftCount(value)
        @get:JvmName("lastMineTimeValue") @set:JvmName("lastMineTimeValue") var lastMineTime: Long get() = getLastMineTime(); set(value) = setLastMineTime(value)
        @get:JvmName("lastModeValue") @set:JvmName("lastModeValue") var lastMode: String get() = getLastMode(); set(value) = setLastMode(value)
        @get:JvmName("lastOnPauseValue") @set:JvmName("lastOnPauseValue") var lastOnPause: Long get() = getLastOnPause(); set(value) = setLastOnPause(value)
        @get:JvmName("lastPromoSeenValue") @set:JvmName("lastPromoSeenValue") var lastPromoSeen: Long get() = getLastPromoSeen(); set(value) = setLastPromoSeen(value)
        @get:JvmName("lastPurchasedPlanValue") @set:JvmName("lastPurchasedPlanValue") var lastPurchasedPlan: String get() = getLastPurchasedPlan(); set(value) = setLastPurchasedPlan(value)
        @get:JvmName("lastUpsellSubSourceValue") @set:JvmName("lastUpsellSubSourceValue") var lastUpsellSubSource: String get() = getLastUpsellSubSource(); set(value) = setLastUpsellSubSource(value)
        @get:JvmName("lastUpsellTimeValue") @set:JvmName("lastUpsellTimeValue") var lastUpsellTime: Long get() = getLastUpsellTime(); set(value) = setLastUpsellTime(value)
        @get:JvmName("lastVerificationReminderTimeValue") @set:JvmName("lastVerificationReminderTimeValue") var lastVerificationReminderTime: Long get() = getLastVerificationReminderTime(); set(value) = setLastVerificationReminderTime(value)
        @get:JvmName("latestDeeplinkLastPathSegmentValue") @set:JvmName("latestDeeplinkLastPathSegmentValue") var latestDeeplinkLastPathSegment: String get() = getLatestDeeplinkLastPathSegment(); set(value) = setLatestDeeplinkLastPathSegment(value)
        /**
         * Shares the "adClicked" storage with adClicked through setLaunchedAd and getLaunchedAd.
         */
        @get:JvmName("launchedAdValue") @set:JvmName("launchedAdValue") var launchedAd: Boolean get() = getLaunchedAd(); set(value) = setLaunchedAd(value)
        @get:JvmName("mapStyleValue") @set:JvmName("mapStyleValue") var mapStyle: String get() = getMapStyle(); set(value) = setMapStyle(value)
        @get:JvmName("mapTrackingValue") @set:JvmName("mapTrackingValue") var mapTracking: String get() = getMapTracking(); set(value) = setMapTracking(value)
        @get:JvmName("mentalExerciseGoalValue") @set:JvmName("mentalExerciseGoalValue") var mentalExerciseGoal: Int get() = getMentalExerciseGoal(); set(value) = setMentalExerciseGoal(value)
        @get:JvmName("mentalExerciseProgressValue") @set:JvmName("mentalExerciseProgressValue") var mentalExerciseProgress: Int get() = getMentalExerciseProgress(); set(value) = setMentalExerciseProgress(value)
        @get:JvmName("nfcCmacValue") @set:JvmName("nfcCmacValue") var nfcCmac: String get() = getNfcCmac(); set(value) = setNfcCmac(value)
        @get:JvmName("nfcScanCountValue") @set:JvmName("nfcScanCountValue") var nfcScanCount: Int get() = getNfcScanCount(); set(value) = setNfcScanCount(value)
        @get:JvmName("nfcScanTimeValue") @set:JvmName("nfcScanTimeValue") var nfcScanTime: Long get() = getNfcScanTime(); set(value) = setNfcScanTime(value)
        @get:JvmName("nfcScanTimeEndValue") @set:JvmName("nfcScanTimeEndValue") var nfcScanTimeEnd: Long get() = getNfcScanTimeEnd(); set(value) = setNfcScanTimeEnd(value)
        @get:JvmName("okToPromptRatingsValue") @set:JvmName("okToPromptRatingsValue") var okToPromptRatings: Boolean get() = getOkToPromptRatings(); set(value) = setOkToPromptRatings(value)
        @get:JvmName("physicalExerciseGoalValue") @set:JvmName("physicalExerciseGoalValue") var physicalExerciseGoal: Int get() = getPhysicalExerciseGoal(); set(value) = setPhysicalExerciseGoal(value)
        @get:JvmName("physicalExerciseProgressValue") @set:JvmName("physicalExerciseProgressValue") var physicalExerciseProgress: Int get() = getPhysicalExerciseProgress(); set(value) = setPhysicalExerciseProgress(value)
        @get:JvmName("prefersVisibleTilesValue") @set:JvmName("prefersVisibleTilesValue") var prefersVisibleTiles: Boolean get() = getPrefersVisibleTiles(); set(value) = setPrefersVisibleTiles(value)
        @get:JvmName("promptToReferSomeoneValue") @set:JvmName("promptToReferSomeoneValue") var promptToReferSomeone: Boolean get() = getPromptToReferSomeone(); set(value) = setPromptToReferSomeone(value)
        @get:JvmName("receiveBonusDropNotificationsValue") @set:JvmName("receiveBonusDropNotificationsValue") var receiveBonusDropNotifications: Boolean get() = getReceiveBonusDropNotifications(); set(value) = setReceiveBonusDropNotifications(value)
        @get:JvmName("receiveRewardNotificationsValue") @set:JvmName("receiveRewardNotificationsValue") var receiveRewardNotifications: Boolean get() = getReceiveRewardNotifications(); set(value) = setReceiveRewardNotifications(value)
        @get:JvmName("reminderEnabledValue") @set:JvmName("reminderEnabledValue") var reminderEnabled: Boolean get() = getReminderEnabled(); set(value) = setReminderEnabled(value)
        @get:JvmName("reminderHHValue") @set:JvmName("reminderHHValue") var reminderHH: Long get() = getReminderHH(); set(value) = setReminderHH(value)
        @get:JvmName("reminderMMValue") @set:JvmName("reminderMMValue") var reminderMM: Long get() = getReminderMM(); set(value) = setReminderMM(value)
        @get:JvmName("rewardIronSourceAdValue") @set:JvmName("rewardIronSourceAdValue") var rewardIronSourceAd: Boolean get() = getRewardIronSourceAd(); set(value) = setRewardIronSourceAd(value)
        @get:JvmName("rewardedTasksPinnedValue") @set:JvmName("rewardedTasksPinnedValue") var rewardedTasksPinned: Boolean get() = getRewardedTasksPinned(); set(value) = setRewardedTasksPinned(value)
        @get:JvmName("seenBridgeWhileInHomeBaseValue") @set:JvmName("seenBridgeWhileInHomeBaseValue") var seenBridgeWhileInHomeBase: Boolean get() = getSeenBridgeWhileInHomeBase(); set(value) = setSeenBridgeWhileInHomeBase(value)
        @get:JvmName("seenDropCollectTooltipValue") @set:JvmName("seenDropCollectTooltipValue") var seenDropCollectTooltip: Boolean get() = getSeenDropCollectTooltip(); set(value) = setSeenDropCollectTooltip(value)
        @get:JvmName("seenOrganicIntroSurveyValue") @set:JvmName("seenOrganicIntroSurveyValue") var seenOrganicIntroSurvey: Boolean get() = getSeenOrganicIntroSurvey(); set(value) = setSeenOrganicIntroSurvey(value)
        @get:JvmName("sendSourceAndCampaignValue") @set:JvmName("sendSourceAndCampaignValue") var sendSourceAndCampaign: Boolean get() = getSendSourceAndCampaign(); set(value) = setSendSourceAndCampaign(value)
        @get:JvmName("sentExerciseDropValue") @set:JvmName("sentExerciseDropValue") var sentExerciseDrop: Boolean get() = getSentExerciseDrop(); set(value) = setSentExerciseDrop(value)
        @get:JvmName("sentSubscriptionConversionValue") @set:JvmName("sentSubscriptionConversionValue") var sentSubscriptionConversion: Boolean get() = getSentSubscriptionConversion(); set(value) = setSentSubscriptionConversion(value)
        @get:JvmName("showAdGemInitialInfoValue") @set:JvmName("showAdGemInitialInfoValue") var showAdGemInitialInfo: Boolean get() = getShowAdGemInitialInfo(); set(value) = setShowAdGemInitialInfo(value)
        @get:JvmName("showAppRemindersIntroValue") @set:JvmName("showAppRemindersIntroValue") var showAppRemindersIntro: Boolean get() = getShowAppRemindersIntro(); set(value) = setShowAppRemindersIntro(value)
        @get:JvmName("showAudioAdIntroValue") @set:JvmName("showAudioAdIntroValue") var showAudioAdIntro: Boolean get() = getShowAudioAdIntro(); set(value) = setShowAudioAdIntro(value)
        @get:JvmName("showBackgroundRewardsIntroValue") @set:JvmName("showBackgroundRewardsIntroValue") var showBackgroundRewardsIntro: Boolean get() = getShowBackgroundRewardsIntro(); set(value) = setShowBackgroundRewardsIntro(value)
        @get:JvmName("showCoinbaseAccountIntroValue") @set:JvmName("showCoinbaseAccountIntroValue") var showCoinbaseAccountIntro: Boolean get() = getShowCoinbaseAccountIntro(); set(value) = setShowCoinbaseAccountIntro(value)
        @get:JvmName("showEarnMoreValue") @set:JvmName("showEarnMoreValue") var showEarnMore: Boolean get() = getShowEarnMore(); set(value) = setShowEarnMore(value)
        @get:JvmName("showHomeBaseIntroValue") @set:JvmName("showHomeBaseIntroValue") var showHomeBaseIntro: Boolean get() = getShowHomeBaseIntro(); set(value) = setShowHomeBaseIntro(value)
        @get:JvmName("showLocationFeedbackIntroValue") @set:JvmName("showLocationFeedbackIntroValue") var showLocationFeedbackIntro: Boolean get() = getShowLocationFeedbackIntro(); set(value) = setShowLocationFeedbackIntro(value)
        @get:JvmName("showOnboardingValue") @set:JvmName("showOnboardingValue") var showOnboarding: Boolean get() = getShowOnboarding(); set(value) = setShowOnboarding(value)
        @get:JvmName("showProfileIntroValue") @set:JvmName("showProfileIntroValue") var showProfileIntro: Boolean get() = getShowProfileIntro(); set(value) = setShowProfileIntro(value)
        @get:JvmName("showRedeemIntroValue") @set:JvmName("showRedeemIntroValue") var showRedeemIntro: Boolean get() = getShowRedeemIntro(); set(value) = setShowRedeemIntro(value)
        @get:JvmName("showRewardedAdsIntroValue") @set:JvmName("showRewardedAdsIntroValue") var showRewardedAdsIntro: Boolean get() = getShowRewardedAdsIntro(); set(value) = setShowRewardedAdsIntro(value)
        @get:JvmName("showRewardedInstallsIntroValue") @set:JvmName("showRewardedInstallsIntroValue") var showRewardedInstallsIntro: Boolean get() = getShowRewardedInstallsIntro(); set(value) = setShowRewardedInstallsIntro(value)
        @get:JvmName("showRewardedVerificationsIntroValue") @set:JvmName("showRewardedVerificationsIntroValue") var showRewardedVerificationsIntro: Boolean get() = getShowRewardedVerificationsIntro(); set(value) = setShowRewardedVerificationsIntro(value)
        @get:JvmName("showRewardedVisitsIntroValue") @set:JvmName("showRewardedVisitsIntroValue") var showRewardedVisitsIntro: Boolean get() = getShowRewardedVisitsIntro(); set(value) = setShowRewardedVisitsIntro(value)
        @get:JvmName("showSurveyExitInfoValue") @set:JvmName("showSurveyExitInfoValue") var showSurveyExitInfo: Boolean get() = getShowSurveyExitInfo(); set(value) = setShowSurveyExitInfo(value)
        @get:JvmName("showSurveyIntroValue") @set:JvmName("showSurveyIntroValue") var showSurveyIntro: Boolean get() = getShowSurveyIntro(); set(value) = setShowSurveyIntro(value)
        @get:JvmName("showSweepstakesIntroValue") @set:JvmName("showSweepstakesIntroValue") var showSweepstakesIntro: Boolean get() = getShowSweepstakesIntro(); set(value) = setShowSweepstakesIntro(value)
        @get:JvmName("showVerificationRemindersValue") @set:JvmName("showVerificationRemindersValue") var showVerificationReminders: Boolean get() = getShowVerificationReminders(); set(value) = setShowVerificationReminders(value)
        @get:JvmName("showVirtualNfcSentinelIntroValue") @set:JvmName("showVirtualNfcSentinelIntroValue") var showVirtualNfcSentinelIntro: Boolean get() = getShowVirtualNfcSentinelIntro(); set(value) = setShowVirtualNfcSentinelIntro(value)
        @get:JvmName("subscriptionDaysValue") @set:JvmName("subscriptionDaysValue") var subscriptionDays: Long get() = getSubscriptionDays(); set(value) = setSubscriptionDays(value)
        @get:JvmName("surveyWasOpenedValue") @set:JvmName("surveyWasOpenedValue") var surveyWasOpened: Boolean get() = getSurveyWasOpened(); set(value) = setSurveyWasOpened(value)
        @get:JvmName("useMetricValue") @set:JvmName("useMetricValue") var useMetric: String get() = getUseMetric(); set(value) = setUseMetric(value)
        @get:JvmName("userGroupValue") @set:JvmName("userGroupValue") var userGroup: String get() = getUserGroup(); set(value) = setUserGroup(value)
        @get:JvmName("userTileColorValue") @set:JvmName("userTileColorValue") var userTileColor: String get() = getUserTileColor(); set(value) = setUserTileColor(value)
        /**
         * Read-only predicate forms. Each access runs the check again against current settings and
         * fields, so nothing is cached.
         */
        @get:JvmName("isAnonymousUserValue") val isAnonymousUser get() = isAnonymousUser()
        @get:JvmName("isAutoMiningLockedToHomeBaseValue") @set:JvmName("isAutoMiningLockedToHomeBaseValue") var isAutoMiningLockedToHomeBase: Boolean get() = isAutoMiningLockedToHomeBase(); set(value) = setAutoMiningLockedToHomeBase(value)
        @get:JvmName("isCoinbaseRedeemAllowedValue") val isCoinbaseRedeemAllowed get() = isCoinbaseRedeemAllowed()
        @get:JvmName("isFromAdValue") val isFromAd get() = isFromAd()
        @get:JvmName("isFromReferralValue") val isFromReferral get() = isFromReferral()
        @get:JvmName("isInCaliforniaValue") val isInCalifornia get() = isInCalifornia()
        @get:JvmName("isInPromotionTimeValue") val isInPromotionTime get() = isInPromotionTime()
        @get:JvmName("isInitialUpsellValue") @set:JvmName("isInitialUpsellValue") var isInitialUpsell: Boolean get() = isInitialUpsell(); set(value) = setInitialUpsell(value)
        @get:JvmName("isLiteUpsellAbTestAvailableValue") val isLiteUpsellAbTestAvailable get() = isLiteUpsellAbTestAvailable()
        @get:JvmName("isLiteUpsellAvailableValue") val isLiteUpsellAvailable get() = isLiteUpsellAvailable()
        @get:JvmName("isLocationFeedbackEnabledValue") val isLocationFeedbackEnabled get() = isLocationFeedbackEnabled()
        @get:JvmName("isOrganicValue") val isOrganic get() = isOrganic()
        @get:JvmName("isRewardedInstallsAllowedValue") val isRewardedInstallsAllowed get() = isRewardedInstallsAllowed()
        @get:JvmName("isRewardedInstallsEnabledValue") val isRewardedInstallsEnabled get() = isRewardedInstallsEnabled()
        @get:JvmName("isRewardedScansAllowedValue") val isRewardedScansAllowed get() = isRewardedScansAllowed()
        @get:JvmName("isRewardedSurveysAllowedValue") val isRewardedSurveysAllowed get() = isRewardedSurveysAllowed()
        @get:JvmName("isRewardedVerificationsApprovedValue") val isRewardedVerificationsApproved get() = isRewardedVerificationsApproved()
        @get:JvmName("isRewardedVisitsAllowedValue") val isRewardedVisitsAllowed get() = isRewardedVisitsAllowed()
        @get:JvmName("isSpecialOffersEnabledValue") val isSpecialOffersEnabled get() = isSpecialOffersEnabled()
        @get:JvmName("isSweepstakesAllowedValue") val isSweepstakesAllowed get() = isSweepstakesAllowed()
        @get:JvmName("isUSValue") val isUS get() = isUS()
        /**
         * Home-base properties map onto the same keys that signOut resets.
         */
        @get:JvmName("homeBaseStartTimeValue") @set:JvmName("homeBaseStartTimeValue") var homeBaseStartTime: Long get() = getHomeBaseStartTime(); set(value) = setHomeBaseStartTime(value)
        @get:JvmName("homeBaseMaphashValue") @set:JvmName("homeBaseMaphashValue") var homeBaseMaphash: String get() = getHomeBaseMaphash(); set(value) = setHomeBaseMaphash(value)
        @get:JvmName("homeBaseDisabledValue") @set:JvmName("homeBaseDisabledValue") var homeBaseDisabled: Boolean get() = getHomeBaseDisabled(); set(value) = setHomeBaseDisabled(value)

        /**
         * Fully qualified so the call reaches the package-level suspend functions. An unqualified
         * reportAppStart() and the like would resolve to this companion's own methods.
         */
        private suspend fun sendAppStart() = network.xyo.coin.reportAppStart()
        private suspend fun sendBoundWitness() = network.xyo.coin.reportBoundWitness()
        private suspend fun sendVisit() = network.xyo.coin.reportVisit()
        private suspend fun sendVisitGiveaway() = network.xyo.coin.reportVisitGiveaway()
        private suspend fun sendNfcWitness() = network.xyo.coin.reportNfcWitness()
    }
}
