package network.xyo.coin.subscriptions

/**
 * The current store subscription: an empty sku means no active subscription.
 */
data class SubscriptionDetails(
    val sku: String,
    val purchaseToken: String,
    val orderId: String,
    val purchaseTime: Long
)
