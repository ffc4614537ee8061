package network.xyo.coin.purchases

import android.app.Activity
import network.xyo.coin.LocalConfig
import network.xyo.coin.MainApplication

/**
 * One-time store purchases. The achievement being minted is remembered in LocalConfig, where
 * Billing.handlePurchase reads it back when the "common_mint" purchase completes.
 */
object Purchases {
    fun purchaseAchievementNft(activity: Activity, achievement: String) {
        // Stored first because the purchase result arrives later, in Billing.handlePurchase. It
        // stays stored even if billing never becomes ready.
        LocalConfig.purchasingAchievement = achievement
        MainApplication.billing.connect { isReady ->
            if (isReady) {
                // No purchase starts when billing isn't ready.
                MainApplication.billing.purchaseProductSku(activity, "common_mint")
            }
        }
    }
}
