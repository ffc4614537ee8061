/*
 * Defines the event payload types as nested declarations of one container class: enums name
 * dialogs, upsell reasons, offer types, bonus point kinds and button kinds, and data classes carry
 * each event's values. Many payloads have only an `extra: String = ""` parameter, so they can be
 * built with no arguments and still behave as data classes. The companion object gives several
 * alternative names that all build the same `GenericAlert`, so alerts built through any of them
 * are equal when their fields match.
 */
package network.xyo.coin

import network.xyo.coin.achievements.Achievement
import network.xyo.coin.modes.ModesTypes
import network.xyo.coin.util.CollectButtonPressSource

/**
 * Silences unused-declaration warnings for the nested types and factories, which stay declared
 * even where nothing in this file refers to them.
 */
@Suppress("unused")
class CoinEvent {
    /**
     * Each constant's ordinal follows declaration order, so inserting or reordering entries
     * changes the ordinals of later entries, while appending at the end leaves existing ones
     * unchanged.
     */
    enum class DialogType {
        EARN_MORE,
        REFERRAL_REWARDS,
        BONUS_DROPS,
        HODL_REWARDS,
        BACKGROUND_REWARDS,
        SENTINEL_SHARING,
        SENTINEL_NFC_REGISTRATION,
        ACCOUNT,
        APP_SETTINGS,
        REDEEM,
        SWEEPSTAKES_OPTIONS,
        SWEEPSTAKES,
        ADD_GEODROP,
        GEODROP_HISTORY,
        GEOCLAIM,
        GEOCLAIM_HISTORY,
        BIGWIN,
        SPECIAL_DEVICES,
        LEADERBOARD,
        GEOMINE_HISTORY,
        NFC_DETECTED,
        NFC_STATUS,
        NFC_SCAN,
        BLE_SCAN,
        BLE_STATUS,
        BLE_KEEP_AWAKE,
        ENHANCEMENTS,
        BADGES,
        SURVEYS,
        SPECIAL_OFFERS,
        REWARDED_SCANS,
        REWARDED_VISITS,
        REWARDED_VERIFICATIONS,
        ADGEM_OFFERWALL,
        PRIVONOR_OFFERWALL,
        IRONSOURCE_OFFERWALL,
        TAPJOY_OFFERWALL,
        REWARDED_PLAY_SELECTION,
        REWARDED_TASKS,
        LOCATION_FEEDBACK,
        SWEEPSTAKES_QUEUE_CLICKED,
        PREMIUM_PLANS,
        REDEEM_DETAILS_UPDATE_PENDING,
        GOLDEN_TICKET_UPSELL,
        SECURE_ACCOUNT,
        BUSINESS_ENTRIES,
        BUSINESS_ENTRIES_POLYGON,
        APP_REMINDER,
        COINBASE_ACCOUNT_PROMPT,
        KEEP_GEOMINING,
        THATS_GEOMINING,
        HELP,
        NEARBY_USERS,
        DRIVING_ANALYSIS,
        REVU_OFFERWALL,
        TAP_RESEARCH,
        BIG_EARNS
    }

    /**
     * Constants are lower camel case, so `name` and `valueOf` work with those exact strings, for
     * example `LastUpsellReason.valueOf("earnmore")`.
     */
    enum class LastUpsellReason {
        initial,
        deeplink,
        repeat,
        earnmore,
        witness,
        background,
        backgroundIntro,
        bonusIntro,
        teamLiftIntro,
        upgrade,
        info,
        none,
        specialOfferCheck,
        backgroundRewards,
        bonusDrop,
        leaderboard,
        bonusDropInfo,
        enhancements,
        sweepstakesResults,
        goldenTicket,
        remote,
        earlyUpsell,
        nearbyUsers,
        surveyUpsell,
        playUpsell,
        premiumDiscounts,
        premiumEntries,
        premiumRedeemInterval,
        rewardedAds
    }
    enum class UpsellOfferType { proTrial, liteTrial, pro, plusProDetails, master, lite }

    enum class BonusPointType { GEOMINE, GEOCLAIM, GEODROP }
    enum class ButtonType {
        AUTO_EXPLORE,
        ODEEO_INTRO_COMPLETE,
        ACHIEVEMENT_MINT_NFT
    }

    /**
     * `imageResource` defaults to 0 when a caller has no image to pass.
     */
    data class GenericAlert(val title: String, val body: String, val button: String, val imageResource: Int = 0) {
        /**
         * Computed getter that returns `body`; it is not a constructor property, so it plays no
         * part in `equals`, `hashCode`, `copy` or `toString`.
         */
        val message get() = body
    }
    /**
     * With both defaults, `LaunchDialog(DialogType.HELP)` carries an empty `extra` and the reason
     * `none`.
     */
    data class LaunchDialog(val type: DialogType, val extra: String = "", val reason: LastUpsellReason = LastUpsellReason.none)
    data class AmountToast(val amount: Double)
    data class DooberToast(val amount: Double, val newBalance: Double)
    data class ClearMinedMaphashRequest(val maphash: String)
    data class ShowOtherUserInfo(val username: String, val profileImageUrl: String)
    data class ReportUser(val username: String, val profileImageUrl: String, val reason: String)
    data class ShowLargeProfileImage(val username: String, val profileImageUrl: String)
    data class GameEnded(val gameType: String, val moves: Int, val seconds: Double)
    /**
     * `subtract` defaults to false, so a caller must pass true explicitly for the removal case.
     */
    data class AddBonusPoints(val type: BonusPointType, val subtract: Boolean = false)
    data class ShowUpsell(val type: UpsellOfferType, val reason: LastUpsellReason)
    data class ShowSpecificUpsell(val type: UpsellOfferType, val reason: LastUpsellReason)
    data class ShowEarlyUpsell(val extra: String = "")
    /**
     * A data class with only a defaulted field compares equal to any other instance built with the
     * same `extra`, so two `PinsChanged()` values are equal.
     */
    data class PinsChanged(val extra: String = "")
    data class ClearHomeBase(val extra: String = "")
    data class PickProfileImage(val extra: String = "")
    data class ShowPhysicalExerciseSelection(val extra: String = "")
    data class GenericUpsell(val reason: LastUpsellReason)
    data class AchievementAdded(val achievement: Achievement)
    data class NewHodlTotal(val hodlTotal: Double)
    data class NewReferralUserCount(val userCount: Int)
    data class NewBigWinWitnessCount(val count: Int)
    data class CollectedDailyPrizeDrop(val extra:String = "")

    data class FeatureRequiresLocationPermission(val extra: String = "")
    data class PauseAutoCollect(val extra: String = "")
    data class ResumeAutoCollect(val extra: String = "")
    /**
     * `force` defaults to false, so only callers that pass true set the flag.
     */
    data class CheckForNearbyScanLocations(val force: Boolean = false)

    data class CheckIfInMarketAdIsReady(val extra: String = "")
    data class CheckIfScansAreNearby(val extra: String = "")
    data class UpdateRewardedTasksNotification(val extra: String = "")

    data class ToastAmountEarned(val amount: Double)
    data class BackgroundRewardsAvailable(val amount: Double)
    data class BackgroundRewardsCollected(val amount: Double)
    data class BackgroundRewardsPinClicked(val extra: String = "")
    data class UserPressedGeomineButton(val source: CollectButtonPressSource)

    data class UpdateMapTracking(val extra: String = "")
    data class UserToggledSense360(val extra: String = "")
    data class ModesButtonClicked(val extra: String = "")
    data class ChangeMode(val mode: ModesTypes)
    data class OpenMapSearch(val extra: String = "")
    data class NeedNearbyDrops(val extra:String = "")

    data class MaintenanceMode(val extra: String = "")

    data class IncrementBalance(val amount: Double,
                                val oldBalance: Double,
                                val currentBalance: Double,
                                val animationMilliseconds: Long)

    /**
     * Every field has a default, so `VisitArrival()` is valid and reports latitude 0.0, longitude
     * 0.0, epoch 0 and confidence 0.
     */
    data class VisitArrival(val name: String = "", val epoch:Long = 0, val lat:Double = 0.0, val lon:Double = 0.0, val confidence: Int = 0)
    data class VisitDeparted(val extra: String = "")

    data class NavigateToLatLon(val latitude: Double, val longitude: Double)
    data class ShowToast(val milliseconds: Long, val message: String = "")
    data class MapClickedGeodrop(val geodropMaphash: String, val currentMaphash: String)
    data class CollectRemoteGeodrop(val geodropMaphash: String)
    data class HideBusinessEntriesPolygon(val extra: String = "")
    data class KickDropCollectTime(val extra: String = "")
    data class IntroGiftCollected(val amount: Double)

    data class HandleProPurchase(val isWeekly: Boolean = false)
    data class HandleLitePurchase(val isWeekly: Boolean = false)
    data class MapStyleChanged(val newStyle: String, val isDark: Boolean)

    /**
     * `extra` is typed `Any?` and defaults to null, so a receiver must check or cast it before
     * use.
     */
    data class ButtonPressed(val type: ButtonType, val extra: Any? = null)

    data class AudioAdCompleted(
        val amount: Double,
        val revenue: Double,
        val xyoCollected: Double
    )

    data class AchievementMintSuccess(val achievement: String)
    data class CloseSearch(val extra: String = "")

    /** Other names under which the screens post a generic alert. */
    companion object {
        /**
         * Every factory in this object builds a `GenericAlert` with title, body and button in that
         * order, so `ShowAlert("a", "b", "c")` equals `Alert("a", "b", "c")`.
         */
        fun ShowGenericAlert(title: String, body: String, button: String, imageResource: Int = 0) = GenericAlert(title, body, button, imageResource)
        fun ShowAlert(title: String, body: String, button: String, imageResource: Int = 0) = GenericAlert(title, body, button, imageResource)
        fun ShowDialog(title: String, body: String, button: String, imageResource: Int = 0) = GenericAlert(title, body, button, imageResource)
        /**
         * Takes no image argument, so the alert always gets `imageResource` 0.
         */
        fun DisplayAlert(title: String, body: String, button: String) = GenericAlert(title, body, button)
        fun ShowAlertBuilder(title: String, body: String, button: String) = GenericAlert(title, body, button)
        fun MainMapAlert(title: String, body: String, button: String) = GenericAlert(title, body, button)
        fun Alert(title: String, body: String, button: String) = GenericAlert(title, body, button)
        /**
         * Passes `message` as the alert's `body` and `buttonCaption` as its `button`, so reading
         * `message` on the result returns the same text.
         */
        fun OpenDialog(title: String, message: String, buttonCaption: String) = GenericAlert(title, message, buttonCaption)
    }

}
