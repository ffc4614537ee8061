/*
 * Keeps account state in step with the backend and the screen: it sits between an AccountModel, an
 * optional AccountView, and app-wide state held in MainApplication and LocalConfig. processRing is
 * the main path. It reads the getAccountInfo object from a ring response, copies fields into the
 * globals and the model, updates the subscription icon, reports revenue to analytics, and may
 * start a VIP check or show the expired-coin dialog. The achievement checks award at most one
 * badge tier per call through AchievementManager and log it with Lumberjack. Every view call goes
 * through a null-safe reference, so UI calls do nothing until attachView has run.
 */
package network.xyo.coin.account

import android.net.Uri
import network.xyo.coin.BackendManager
import network.xyo.coin.LocalConfig
import network.xyo.coin.MainApplication
import network.xyo.coin.achievements.AchievementManager
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.Md5Util
import network.xyo.coin.util.info
import org.json.JSONObject

class AccountPresenter(private val model: AccountModel) {

    /**
     * Stays false until processRing first handles a getAccountInfo block, so the RebillyId
     * analytics properties are set once per presenter even when the id matches the stored value.
     */
    var processedRebillyId = false
    /**
     * Recomputed on every processRing that carries getAccountInfo: true only when a non-empty
     * username is present.
     */
    var hasUsername = false

    var achievementManager = AchievementManager()

    /**
     * Null until attachView runs; every use is a safe call, so earlier UI requests are dropped
     * rather than queued.
     */
    private var view: AccountView? = null

    //subscription has changed
    fun updateAccountSubscription(plan: String) {
        // The comparison and the stored value are both lowercased, so "Basic" and "basic" count as
        // the same plan; an unchanged plan neither writes the model nor refreshes the icon.
        if (model.currentPlan != plan.lowercase()) {
            model.setSubscription(plan.lowercase())
            view?.updateAccountIcon(model.currentPlan)
        }
    }

    fun attachView(view: AccountView) {
        this.view = view
        // Resets the plan to basic on attach; if the model already holds "basic", the new view
        // gets no icon update from this call.
        updateAccountSubscription("Basic")
    }

    /**
     * Tiers are tested from highest to lowest and only the matching tier is considered: with
     * 150000, only hodlr100k is checked, and if it is already owned the method returns false
     * without awarding a missing hodlr10k. True means a badge was newly added.
     */
    fun checkNewHodlTotalAchievements(hodlTotal: Double) : Boolean {
        if (hodlTotal >= 1000000.0) {
            if (!achievementManager.hasAchievement("hodlr1m")) {
                achievementManager.addAchievement("hodlr1m")
                Lumberjack.log(LogType.userGotHodlrBadge, mapOf("type" to "hodlr1m"))
                return true
            }
        } else if (hodlTotal >= 100000.0) {
            if (!achievementManager.hasAchievement("hodlr100k")) {
                achievementManager.addAchievement("hodlr100k")
                Lumberjack.log(LogType.userGotHodlrBadge, mapOf("type" to "hodlr100k"))
                return true
            }
        } else if (hodlTotal >= 10000.0) {
            if (!achievementManager.hasAchievement("hodlr10k")) {
                achievementManager.addAchievement("hodlr10k")
                Lumberjack.log(LogType.userGotHodlrBadge, mapOf("type" to "hodlr10k"))
                return true
            }
        }
        return false
    }

    /**
     * Same one-tier rule as the HODL check, with thresholds of 10, 50 and 100 referred users.
     */
    fun checkReferralUserCountAchievement(userCount: Int) : Boolean {
        info("checkReferralUserCountAchievement ${userCount}")
        if (userCount >= 100) {
            if (!achievementManager.hasAchievement("influencer100")) {
                achievementManager.addAchievement("influencer100")
                Lumberjack.log(LogType.userGotInfluencerBadge, mapOf("type" to "influencer100"))
                return true
            }
        } else if (userCount >= 50) {
            if (!achievementManager.hasAchievement("influencer50")) {
                achievementManager.addAchievement("influencer50")
                Lumberjack.log(LogType.userGotInfluencerBadge, mapOf("type" to "influencer50"))
                return true
            }
        } else if (userCount >= 10) {
            if (!achievementManager.hasAchievement("influencer10")) {
                achievementManager.addAchievement("influencer10")
                Lumberjack.log(LogType.userGotInfluencerBadge, mapOf("type" to "influencer10"))
                return true
            }
        }
        return false
    }

    /**
     * Same one-tier rule, with thresholds of 1k, 10k and 100k successful mines.
     */
    fun checkMineSuccessAchievements(mineCount: Int) : Boolean {
        if (mineCount >= 100000) {
            if (!achievementManager.hasAchievement("geominer100k")) {
                achievementManager.addAchievement("geominer100k")
                Lumberjack.log(LogType.userGotGeominerBadge, mapOf("type" to "geominer100k"))
                return true
            }
        } else if (mineCount >= 10000) {
            if (!achievementManager.hasAchievement("geominer10k")) {
                achievementManager.addAchievement("geominer10k")
                Lumberjack.log(LogType.userGotGeominerBadge, mapOf("type" to "geominer10k"))
                return true
            }
        } else if (mineCount >= 1000) {
            if (!achievementManager.hasAchievement("geominer1k")) {
                achievementManager.addAchievement("geominer1k")
                Lumberjack.log(LogType.userGotGeominerBadge, mapOf("type" to "geominer1k"))
                return true
            }
        }
        return false
    }

    /**
     * Same one-tier rule, with thresholds of 1k, 10k and 100k witness counts.
     */
    fun checkBigWinWitnessCountAchievement(witnessCount: Int) : Boolean {
        info("checkBigWinWitnessCountAchievement ${witnessCount}")
        if (witnessCount >= 100000) {
            if (!achievementManager.hasAchievement("witness100k")) {
                achievementManager.addAchievement("witness100k")
                Lumberjack.log(LogType.userGotWitnesserBadge, mapOf("type" to "witness100k"))
                return true
            }
        } else if (witnessCount >= 10000) {
            if (!achievementManager.hasAchievement("witness10k")) {
                achievementManager.addAchievement("witness10k")
                Lumberjack.log(LogType.userGotWitnesserBadge, mapOf("type" to "witness10k"))
                return true
            }
        } else if (witnessCount >= 1000) {
            if (!achievementManager.hasAchievement("witness1k")) {
                achievementManager.addAchievement("witness1k")
                Lumberjack.log(LogType.userGotWitnesserBadge, mapOf("type" to "witness1k"))
                return true
            }
        }
        return false
    }

    /**
     * Awarded once: it returns true on the first call after the badge is missing, and false from
     * then on.
     */
    fun checkDailyPrizeAchievement() : Boolean {
        if (!achievementManager.hasAchievement("dailyPrize")) {
            achievementManager.addAchievement("dailyPrize")
            Lumberjack.log(LogType.userGotDailyPrizeBadge)
            return true
        }
        return false
    }

    /**
     * Sends one incremental revenue event for each whole unit crossed since the stored value.
     * Example: stored 2.4 and new 5.7 give floors 2 and 5, so events 3, 4 and 5 are sent and 5.7
     * is stored. With new 2.9 both floors are 2, so nothing is sent.
     */
    fun checkEarnedRevenue(earnedRevenue: Double) {
        if (!MainApplication.settings.processEarnedRevenue) return
        // Once the stored value passes 100, no more incremental events are ever sent.
        if (MainApplication.lastEarnedRevenue2 > 100.0f) return
        // Revenue of 1.0 or less never triggers an event, because there is no whole unit above
        // zero to report yet.
        if (earnedRevenue <= 1.0) return
        // floor value
        try {
            val earnedRevenueAmount = Math.floor(earnedRevenue).toInt()
            val previousEarnedRevenueAmount = Math.floor(MainApplication.lastEarnedRevenue2.toDouble()).toInt()
            if (earnedRevenueAmount > previousEarnedRevenueAmount) {
                // The new value is stored before the loop, so an exception while logging does not
                // cause the same units to be sent again later.
                MainApplication.lastEarnedRevenue2 = earnedRevenue.toFloat()

                // The range starts one above the previous floor, so a unit that was already
                // reported is not sent twice.
                for (i in previousEarnedRevenueAmount + 1..earnedRevenueAmount) {
                    info("checkEarnedRevenue sending amount ${i} revenue $earnedRevenue")

                    // stop at 100
                    if (i <= 100) {
                        // Units above 100 are skipped even though the stored value still advances
                        // to the full amount.
                        Lumberjack.logReceivedRevenueIncremental(i, earnedRevenue, 0.0, getCurrentPlan())
                    }
                }
            }
        } catch (e: Exception) {
            info("checkEarnedRevenue exception $e")
        }
    }

    /**
     * Runs at most once while LocalConfig.checkVipUser stays false after being cleared. Accounts
     * younger than the hour threshold return early without clearing the flag, so a later ring
     * tries again.
     */
    fun checkVipUser(hoursOld: Int) {
        if (!LocalConfig.checkVipUser) return
        if (hoursOld < MainApplication.settings.hoursOldVipThreshold) {
            return
        }

        // The flag is cleared before the request is sent, so a failed or non-VIP response does not
        // cause another request.
        LocalConfig.checkVipUser = false

        info("checkVipUser calling getHoursActiveInfo")
        val message = JSONObject()
        message.put("command", "getHoursActiveInfo")
        BackendManager.backendRequest("getHoursActiveInfo",message) { error: Exception?, response: JSONObject? ->
            info("checkVipUser getHoursActiveInfo response: $response")
            if (error != null) {
                info("checkVipUser getHoursActiveInfo exception $error")
                Lumberjack.log(LogType.getHoursActiveInfoError, mapOf("error" to "${error}"))
            } else {
                if (response != null && response.has("success") && response.getBoolean("success")) {
                    // A missing hoursActive becomes -1, which only passes the comparison if the
                    // configured threshold is below -1.
                    val hoursActive = response.optInt("hoursActive", -1)
                    info("checkVipUser hoursActive $hoursActive")
                    if (hoursActive > MainApplication.settings.hoursActiveVipThreshold) {
                        Lumberjack.log(LogType.identifiedVipUser, mapOf("amount" to hoursActive))
                    }
                } else {
                    // Failures without a message, or with a null response, are logged as
                    // "unknown".
                    Lumberjack.log(LogType.getHoursActiveInfoError, mapOf("error" to (response?.optString("message", "unknown") ?: "unknown")))
                }
            }
        }
    }

    //handles the account information in a ring response
    fun processRing(response: JSONObject) {
        // Rings without getAccountInfo leave all account state untouched.
        if (response.has("getAccountInfo")) {
            val accountInfo = response.getJSONObject("getAccountInfo")

            // These three fields are overwritten on every ring and fall back to defaults when
            // absent, unlike daysOld, hoursOld and the fields below, which keep their old values
            // when missing.
            MainApplication.ethAddress = accountInfo.optString("ethAddress", "")
            MainApplication.employee = accountInfo.optBoolean("employee", false)
            MainApplication.prizeQueue = accountInfo.optInt("prizeQueue", 0)

            // The plan changes only on a successful account lookup; a success without
            // activeSubscription drops the account to Basic.
            if (accountInfo.optBoolean("success",false)) {
                if (accountInfo.has("activeSubscription")) {
                    updateAccountSubscription(accountInfo.getString("activeSubscription"))
                } else {
                    updateAccountSubscription("Basic")
                }
            }

            if (accountInfo.has("daysOld")) {
                MainApplication.daysOld = accountInfo.getInt("daysOld")
            }
            if (accountInfo.has("hoursOld")) {
                MainApplication.hoursOld = accountInfo.getInt("hoursOld")
            }
            if (accountInfo.has("mineCount")) {
                model.mineCount = accountInfo.getInt("mineCount")
            }
            if (accountInfo.has("adsDisabled")) {
                MainApplication.adsDisabled = accountInfo.getBoolean("adsDisabled")
            }

            if (accountInfo.has("previousSubscriber")) {
                MainApplication.previousSubscriber = accountInfo.getBoolean("previousSubscriber")
            }

            // Goes through checkEarnedRevenue, so only newly crossed whole units are reported.
            if (accountInfo.has("earnedRevenue")) {
                val earnedRevenue = accountInfo.getDouble("earnedRevenue")
                checkEarnedRevenue(earnedRevenue)
            }

            // Reported on every ring where the value is positive; nothing here marks it as already
            // sent.
            val rebillyRevenueToReport = accountInfo.optDouble("rebillyRevenueToReport", 0.0)
            if (rebillyRevenueToReport > 0.0) {
                Lumberjack.log(LogType.receivedRebillyRevenue, mapOf("xy_revenue" to rebillyRevenueToReport, "value" to rebillyRevenueToReport, "currency" to "USD", "planType" to getCurrentPlan()))
            }

            MainApplication.nfcSeen = accountInfo.optBoolean("nfcSeen", false)

            // The old id is captured before it is overwritten so that a change can be detected.
            val previousRebillyId = MainApplication.rebillyId
            MainApplication.rebillyId = accountInfo.optString("rebillyId", "")
            if (processedRebillyId == false || MainApplication.rebillyId != previousRebillyId) {
                processedRebillyId = true
                Lumberjack.setAnalyticsUserProperty("RebillyId", MainApplication.rebillyId)

                //"yes" when the account has a rebilly id, "no" otherwise
                val rebillyUser = if (MainApplication.rebillyId != "") "yes" else "no"
                Lumberjack.setAnalyticsUserProperty("RebillyUser", rebillyUser)
                // Computed only for the log line below; it is not stored or sent.
                val fAndS = if (MainApplication.isFromReferral == false && rebillyUser == "yes") "true" else "false"
                info("set rebillyId: ${MainApplication.rebillyId} rebillyUser: ${rebillyUser} F+S: $fAndS")
            }

            // hasUsername is set to false on start
            this.hasUsername = accountInfo.has("username") && accountInfo.getString("username") != ""

            // Called on every ring; checkVipUser's own flag and hour threshold limit how often it
            // actually calls the backend.
            checkVipUser(MainApplication.hoursOld)

            if (LocalConfig.checkExpiredCoin) {
                val expiredCoin = accountInfo.optDouble("expiredCoin", 0.0)
                if (expiredCoin > 0) {
                    // The flag is cleared only when a positive amount arrives, so the dialog is
                    // shown once and a zero value keeps the check active.
                    LocalConfig.checkExpiredCoin = false
                    showExpiredCoinDialog(expiredCoin)
                }
            }
        }
    }

    /**
     * Does nothing until AppsFlyer has loaded. After that, the pixel conversion call runs on every
     * invocation, while the backend store runs only once because sentConversionInfo is set before
     * the request.
     */
    fun sendConversionInfo() {
        info("calling sentConversionInfo ${MainApplication.appsFlyerLoaded} ${MainApplication.sentConversionInfo}")

        if (MainApplication.appsFlyerLoaded == false) return
        MainApplication.sendPixelConversionInfoIfNotAlreadySent()
        if (MainApplication.sentConversionInfo) return
        MainApplication.sentConversionInfo = true

        val command = JSONObject()
        command.put("command", "storeConversionInfo")
        command.put("media_source", MainApplication.media_source)
        command.put("campaign", MainApplication.campaign)
        command.put("campaign_id", MainApplication.campaign_id)
        command.put("af_referrer_customer_id", MainApplication.af_referrer_customer_id)
        command.put("adset_id", MainApplication.adset_id)
        command.put("ad_id", MainApplication.ad_id)
        command.put("appsflyerId", MainApplication.appsflyerId)
        // If hashing the email fails, the emailHash key is left out and the rest of the command is
        // still sent.
        try {
            command.put("emailHash", Md5Util.md5Hash(MainApplication.userEmailAddress))
        } catch (e: Exception) {
            info("sendConversionInfo EmailHash exception $e")
            e.printStackTrace()
        }

        // The outcome is only logged; a failed store is not retried, because sentConversionInfo is
        // already true.
        BackendManager.backendRequest("MainMapActivityStoreConversionInfo", command) { error: Exception?, response: JSONObject? ->
            if (error != null) {
                info("sendConversionInfo exception $error")
            } else {
                info("sendConversionInfo response $response")
            }
        }
    }

    fun verifyNewProfileImage(imageUri: Uri) {
        info("verifyNewProfileImage imageUri $imageUri")
        view?.showProfileUpdateConfirm(imageUri)
    }

    fun closeAccountDialog() {
        view?.closeAccountDialog()
    }

    /**
     * The JvmName avoids a clash between this property's generated getter and the getCurrentPlan()
     * function, which would otherwise have the same JVM signature.
     */
    val currentPlan: String
        @JvmName("currentPlanValue") get() = model.currentPlan

    fun getCurrentPlan() : String {
        return model.currentPlan
    }

    val subscriptionRechargeDuration: Long
        get() = model.subscriptionRechargeDuration

    val subscriptionMiningDuration: Long
        get() = model.subscriptionMiningDuration

    fun getMineCount() : Int {
        return model.mineCount
    }

    fun refreshAccountIcon() {
        view?.updateAccountIcon(model.currentPlan)
    }

    fun showAccountDetails() {
        view?.showAccountDetails()
    }

    fun showAccountDialog() {
        view?.showAccountDialog()
    }

    fun showAllBadges() {
        view?.showBadgesDialog()
    }

    fun showEnhancementsScreen(hasSentinelXBonus: Boolean) {
        view?.showEnhancemmentsDialog(hasSentinelXBonus)
    }

    fun showExpiredCoinDialog(expiredCoinAmount: Double){
        view?.showExpiredCoinDialog(expiredCoinAmount)
    }

    fun showProfileIntro() {
        view?.showProfileIntro()
    }

    fun showSecureAccountDialog() {
        view?.showSecureAccountDialog()
    }

    init {
        // Clears the prize queue whenever a presenter is created; the next processRing with
        // account info sets it from the response, defaulting to 0.
        MainApplication.prizeQueue = 0
    }
}
