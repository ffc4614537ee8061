/*
 * Gathers list item layout resource IDs in one object so callers use named properties instead of
 * R.layout directly; the values are read when the object is first accessed.
 */
package network.xyo.coin.dialogs

import network.xyo.coin.R

/**
 * A definitive location for Android resource indices to the R class
 */
object LayoutRepo {

    /**
     * Each value is a plain Int resource ID, so removing or renaming a layout file breaks
     * compilation here rather than at each caller.
     */
    val itemBigwin = R.layout.bigwin_item
    val itemBusinessEntry = R.layout.business_entry_item
    val itemClaimHistory = R.layout.claim_history_item
    val itemHodlAddress = R.layout.hodl_address_item
    val itemLeaderboard = R.layout.leaderboard_item
    val itemNearbyUsers = R.layout.nearby_users_item
    val itemReferralUsers = R.layout.referral_users_item
    val itemRewardedScan = R.layout.rewarded_scan_item
    val itemRewardedScanLocation = R.layout.rewarded_scan_location_item
    val itemRewardedTask = R.layout.rewarded_task_item
    val itemRewardeVerificationLocation = R.layout.rewarded_verification_location_item
    val itemSettings = R.layout.settings_item
    val itemSharingHistory = R.layout.sharing_history_item
    val itemSharingOverview = R.layout.sharing_overview_item
    val itemSpecialOffer = R.layout.special_offers_item
    val itemTopGeomine = R.layout.top_geomine_item
    val itemDropHistory = R.layout.drop_history_item
    val collectedAssetItem = R.layout.collected_asset_item
    val enhancementsItem = R.layout.enhancements_item

    /**
     * The redeem and sweepstake entries are grouped apart but follow the same pattern of one item
     * layout per property.
     */
    val itemRedeemHistory = R.layout.redeem_history_item
    val itemRedeemOption = R.layout.redeem_option_item
    val itemSweepstakeOption = R.layout.sweepstake_option_item
}
