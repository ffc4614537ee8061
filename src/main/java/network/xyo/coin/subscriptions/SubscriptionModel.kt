package network.xyo.coin.subscriptions

class SubscriptionModel {
    /**
     * Starts with no active subscription until details are set.
     */
    var subscriptionDetails = SubscriptionDetails("", "", "", 0)
}
