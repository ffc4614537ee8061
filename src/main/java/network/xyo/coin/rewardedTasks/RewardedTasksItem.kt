package network.xyo.coin.rewardedTasks

import network.xyo.coin.CoinEvent

/**
 * One row of the rewarded tasks list: indicatorOn marks an opportunity available now, allowOpen
 * whether Open launches launchEvent, closeOnOpen whether the list closes when it does.
 */
data class RewardedTasksItem(
        val title: String,
        val indicatorOn: Boolean,
        val allowOpen: Boolean,
        val closeOnOpen: Boolean,
        val image: Int,
        val description: String,
        val launchEvent: CoinEvent.DialogType)
