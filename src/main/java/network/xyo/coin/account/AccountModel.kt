/*
 * Holds the user's subscription plan and the mining and recharge durations that go with it.
 * setSubscription normalizes the plan name and copies it to MainApplication, analytics and
 * Crashlytics, then chooses the duration pair from settings.
 */
package network.xyo.coin.account

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Locale

import network.xyo.coin.MainApplication
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info

class AccountModel {
    var currentPlan = ""
    var mineCount = 0
    /**
     * These 3000 ms defaults apply only until setSubscription runs.
     */
    var subscriptionMiningDuration = 3000L
    var subscriptionRechargeDuration = 3000L

    fun setSubscription(newPlan: String) {
        // Lowercasing lets a name such as "Pro" match the lowercase cases below.
        currentPlan = newPlan.lowercase(Locale.getDefault())
        MainApplication.currentPlan = currentPlan
        Lumberjack.setAnalyticsUserProperty("Subscription", currentPlan)
        // A Crashlytics failure is only logged, so the duration update below still runs.
        try {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("subscription", currentPlan)
        } catch (e: java.lang.Exception) {
            info("crashlytics setup exception $e")
        }
        // "lite" shares the pro durations, and any unlisted plan, including an empty string, gets
        // the base durations.
        when (currentPlan) {
            "lite", "pro" -> {
                subscriptionMiningDuration = MainApplication.settings.miningDurationPro
                subscriptionRechargeDuration = MainApplication.settings.rechargeDurationPro
            }
            "plus" -> {
                subscriptionMiningDuration = MainApplication.settings.miningDurationPlus
                subscriptionRechargeDuration = MainApplication.settings.rechargeDurationPlus
            }
            "master" -> {
                subscriptionMiningDuration = MainApplication.settings.miningDurationMaster
                subscriptionRechargeDuration = MainApplication.settings.rechargeDurationMaster
            }
            else -> {
                subscriptionMiningDuration = MainApplication.settings.miningDuration
                subscriptionRechargeDuration = MainApplication.settings.rechargeDuration
            }
        }
    }
}
