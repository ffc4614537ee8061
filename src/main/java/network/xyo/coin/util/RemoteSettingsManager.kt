/*
 * Holds the app's tunable settings as mutable properties that start with built-in defaults, and
 * overwrites them from a JSON response passed to update. update first rebuilds the six string-list
 * settings from JSON arrays. It then walks every mutable property by reflection and sets each one
 * whose name is a key in the response and whose type is Boolean, Double, Long or String. Next it
 * applies the nested promo object and finally stamps lastUpdateMillis. needsUpdate compares that
 * stamp with configCacheMinutes so callers know when to call update again, and getCkey joins a
 * fixed set of gameplay values into one string that changes whenever update changes any of them.
 */
package network.xyo.coin.util

import androidx.annotation.Keep
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaType
import org.json.JSONObject

/**
 * Minification must leave this class's property names intact, because update matches JSON keys
 * against them by reflection; a renamed property would silently stop receiving its remote value.
 */
@Keep
class RemoteSettingsManager {

    /**
     * This default, like that of every Boolean, Double, Long or String var below, stays in effect
     * until a response carries a key spelled exactly like the property.
     */
    var processEarnedRevenue = true

    var allowAppReminderNotifications = true

    /**
     * start of the promotion window, in epoch milliseconds
     */
    var promotionStartTime: Long = 1624032000000

    /**
     * end of the promotion window, in epoch milliseconds
     */
    var promotionEndTime: Long = 1624291200000

    /**
     * promotion fields, filled by processPromo
     */
    var promotionLaunchDialog = ""

    /**
     * When a promo object is present but lacks the matching key, processPromo sets this and the
     * other promotion text fields to an empty string.
     */
    var promotionBody = ""

    var promotionImage = ""

    var promotionButtonLeftText = ""

    var promotionButtonRightText = ""

    var promotionTitle = ""

    var promotionType = ""

    var requireSweepstakesPhoneNumber = true

    var requireValidEmail = false

    var virtualSentinelPeriod = 14L

    /**
     * All four mining durations and all four recharge durations are among the values folded into
     * getCkey, so a remote change to any of them changes that key.
     */
    var miningDuration = 3000L

    var miningDurationPlus = 1500L

    var miningDurationPro = 1000L

    var miningDurationMaster = 250L

    var rechargeDuration = 3000L

    var rechargeDurationPlus = 1500L

    var rechargeDurationPro = 1000L

    var rechargeDurationMaster = 250L

    /**
     * When the response has a deviceNames array, update replaces this list wholesale and does not
     * merge into it; the reflective pass never touches ArrayList properties, only the explicit
     * loops at the start of update do.
     */
    var deviceNames = ArrayList<String>(
        listOf(
            "XY4+",
            "XY4++",
            "SenX",
            "XY4"
        )
    )

    var appStoreNewestVersion = 111L

    var minRequiredVersion = 0L

    /**
     * An empty array in the response leaves this list empty; update has no path back to these
     * defaults.
     */
    var appsFlierWhitelist = ArrayList<String>(
        listOf(
            "identifiedVipUser",
            "installDataReceived",
            "accountCreateSuccess",
            "trialMaintained48",
            "trialMaintained24",
            "receivedIronSourceRevenue",
            "receivedRebillyRevenue",
            "virtualSentinelIntroAlertShown",
            "acceptedPushNotifications",
            "generatedRevenue",
            "receivedAdGemRevenue",
            "receivedPrivoNorRevenue",
            "earnedCoin2500",
            "earnedCoin5000",
            "earnedCoin7500",
            "earnedCoin10000",
            "receivedAdRevenue",
            "receivedInMarketRevenue",
            "receivedSurveyRevenue",
            "receivedRevenue",
            "receivedRevenue1...100",
            "trackingPermissionAccepted",
            "backgroundRewardsBoostAccepted",
            "inviteUser",
            "userGotDailyPrizeBadge",
            "userGotWitnesserBadge",
            "userGotInfluencerBadge",
            "userGotGeominerBadge",
            "userGotHodlrBadge",
            "did25thMine",
            "did50thMine",
            "did100thMine",
            "did250thMine",
            "did500thMine",
            "did1000thMine",
            "userStartedTrial",
            "paidUserRenewed",
            "trialToPaidUser",
            "userCanceledSubscription",
            "initialGeodropCollected",
            "initialLocationAccepted",
            "initialLegalNoticeAccepted",
            "firstGamePlayed",
            "subscriptionRenewCompleted",
            "subscriptionPurchaseCompleted",
            "didFirstMine",
            "didSecondMine",
            "didThirdMine",
            "didFourthMine",
            "didFifthMine",
            "didSixthMine",
            "firstOpen",
            "receivedSpecialOfferRevenue",
            "receivedRewardedPlayRevenue"
        )
    )

    var pixelWhitelist = ArrayList<String>(
        listOf(
            "subscriptionConverted",
            "appBackgrounded",
            "appForegrounded"
        )
    )

    var pixelEnabled = true

    var reportVisits = true
    var reportActivity = true

    /**
     * logSamplePercent is a Double and minedMaphashLogSamplePercent is a Long, so a remote 12.5 is
     * accepted for the first through getDouble but makes toLong throw for the second.
     */
    var logSamplePercent = 10.0

    var minedMaphashLogSamplePercent = 10L

    var idleDuration = 300000L

    /**
     * Every mine threshold is a Long, so its remote value must be integer text; a value such as
     * 10.5 aborts update.
     */
    var minesToEstablishUser = 10L
    var minesToIntroBigWins = 3L
    var minesToIntroVirtualSentinel = 4L
    var minesToIntroBackgroundRewards = 5L
    var minesToIntroGeominingModes = 6L
    var minesToIntroRedeem = 7L
    var minesToIntroUpsell = 8L
    var minesToIntroEarnMore = 11L
    var minesToIntroAppReminders = 9L
    var minesToIntroSurveys = 17L
    var minesToIntroBonusDrops = 13L
    var minesToIntroRewardedVerifications = 14L
    var minesToUnlockAutoCollectAbility = 15L
    var minesToIntroDrivingAnalysis = 16L
    var minesToIntroRewardedVisits = 19L
    var minesToIntroBigEarns = 20L
    var minesToIntroSweepstakes = 21L
    var minesToIntroTeamLift = 23L
    var minesToIntroReferralRewards = 24L
    var minesToIntroCoinbaseAccount = 27L
    var minesToIntroProfile = 33L
    var minesToIntroLocationFeedback = 29L
    var minesToUnlockDropAbility = 30L
    var minesToIntroHomeBase = 37L
    var minesToIntroHodlRewards = 40L
    var minesToIntroAudioAds = 45L
    var minesToUnlockClaimAbility = 50L
    var minesToIntroLeaderboardRewards = 60L
    var minesToPushReferrals = 65L
    var minesToIntroRewardedInstalls = 75L

    var showTeamIndicator = true
    var showHomeBaseIndicator = true
    var showMobIndicator = true
    var showAccountSupportButton = true
    var showDriveAnalysisQualifiedOnRing = true
    var showEconomyIndicator = false
    var showSpecialOffers = true
    var showSpecialSweepstakes = false

    /**
     * teamMeters is the last value in getCkey and takes the letter R there.
     */
    var teamMeters = 1609.34

    var defaultMapTilt = 60.0
    var defaultMapZoom = 17.0

    //homebase
    var homeBaseIncrementInterval = 60 * 60 * 1000L // 1 hour
    var homeBaseExpirationInterval = 24 * 60 * 60 * 1000L // 24 hours
    var homeBaseMinesRequired = 3L

    //mobs
    var mobMeters = 250.0

    /**
     * The campaign id settings are single strings, and update copies them as-is; splitting them is
     * left to whoever reads the field.
     */
    var startWithSurveysCampaignIds = ""
    var startWithRewardedPlayCampaignIds = ""
    var startWithDrivingAnalysisCampaignIds = ""
    var startWithSpecialOffersCampaignIds = ""
    var startWithChoiceCampaignIds = ""

    var allowAbTest = false
    var allowLegacyLogin = false
    var allowSurveyProviderAb = false
    var allowRewardedInstallsAb = true

    /**
     * feature flags:
     */
    var allowRewardedScans = false
    var allowRewardedInstalls = false
    var allowRewardedVerifications = false
    var allowForegroundService = true
    var allowLocalNotifications = true
    var allowBigWinWitness = true
    var allowRewardedPlayIndicator = false
    var allowRewardedTasksIndicator = true
    var allowRewardedScansIndicator = false
    var allowSurveys = true
    var allowSurveyCountries = "ALL"
    var allowTapResearch = true
    var allowSweepstakes = true
    var allowSweepstakesCountries = "US,UK,GB"
    var allowSweepstakesText = "I am an age 18+ US/UK Resident"
    var allowSpecialOffers = false
    var allowRewardedSurveysIndicator = true
    var allowBusinessEntries = true
    var allowSpecialOffersRewardedTasks = true
    var allowBigEarnsButton = true
    var bigEarnsNotificationHoursInterval = 24L
    var allowSweepstakesWinnersIndicator = true

    var allowCoinbaseXyoRedeeming = true
    var allowCustomTileColors = false
    var allowMineOthersTiles = true
    var allowLiteTrial = false
    var allowNfcPurchase = false
    var allowBlePurchase = false
    var allowRewardedVisits = false
    var allowIronSourceOfferwall = true
    var allowAccountDelete = false
    var allowOdeeoAds = true
    var allowInviteLinkShare = true
    var allowNftMinting = true
    var allowRemoteGeodropCollect = true
    var allowXyPixel2 = false
    var allowSense360 = true
    var hideOthersTiles = false
    var allowXyPixel = false
    var allowNoSentinelAutoCollect = true
    var allowPrizeWheelNotifications = true
    var allowPremiumRedeemPromos = true
    /**
     * 86400 seconds is 24 hours, and the second interval of 259200 seconds is 72 hours.
     */
    var prizeWheelNotificationSeconds = 86400L
    var prizeWheelNotificationSeconds2 = 259200L
    var allowHomeBaseGhostMode = true
    var allowPilgrimVisits = true

    var allowNearbyUsers = true

    var allowMapStyleSelection = true

    var allowNearbyUserProfileInspection = true

    var allowLeaderboardProfileInspection = true

    var autoCollectEnabled = true

    var bigWinDuration = 10000L

    var regWinDuration = 3000L

    var optimizeClaimDrops = true
    var optimizeGetNearbyDrops = true
    var optimizeShouldBigWinWitness = true
    var optimizeShouldSweepstakesWitness = true
    var optimizeShouldGeoclaimInfo = true

    var hodlFormatDigits = 1L
    var maximumHodlRewards = 50000L

    var gameMovesMax = 5L
    var gameMovesMin = 3L

    var onboardJson = ""

    /**
     * reference urls
     */
    var blePurchaseUrl = "https://my.vendor.example/sentinelx-ble"
    /**
     * Every reference link is a plain String property, so a response key of the same name replaces
     * it with no check on its format.
     */
    var nfcPurchaseUrl = "https://my.vendor.example/sentinelx-nfc"
    var urlFaq = "https://vendor.example/faq/"
    var urlGraphql = "https://api.vendor.example/dev/graphql"
    var urlChangeUsernameInfo = "https://support.vendor.example/"
    var urlSupport = "https://support.vendor.example"
    var urlSupportRequest = "https://support.vendor.example/hc/en-us/requests/new"
    var urlSpecialDevicesInfo = "https://support.vendor.example/hc/en-us/articles/360051315614"
    var urlRedeemInfo = "https://support.vendor.example/hc/en-us/categories/360002099433"
    var urlParkDev = "https://parkdev.vendor.example"
    var urlParkProd = "https://parkprod.vendor.example"
    var urlProd = "https://prod.vendor.example"
    var urlDev = "https://dev.vendor.example"
    var urlDevLocal = "http://192.168.86.39:8080"
    var urlRing = "https://prod.vendor.example"
    var urlCustomToken = "https://functions.backend.example/coin_subscriptions/custom-token"
    var urlBugReport = "https://forms.vendor.example/to/bug-report"
    var urlBuyNowNfc = "https://shop.vendor.example/sentinelx-nfc/?utm_source=mobile-app"
    var urlBuyNowBle = "https://shop.vendor.example/sentinelx-ble/?utm_source=mobile-app"
    var urlNfcInfo = "https://support.vendor.example/hc/en-us/articles/360051315614"
    var urlDrivingAnalysisInfo = "https://support.vendor.example/hc/en-us/articles/6587012769175"
    var urlAddressInfo = "https://support.vendor.example/hc/en-us/articles/360036145194"
    var urlCoinbaseEmailInfo = "https://support.vendor.example/hc/en-us/articles/360037927953"
    var urlCoinbaseSignup = "https://coinbase-consumer.sjv.io/AFFILIATE_ID"
    var urlEnhancementsInfo = "https://support.vendor.example/hc/en-us/articles/360053865554"
    var urlSubscriptionMenuInfo = "https://support.vendor.example/hc/en-us/articles/360053865554"
    var urlAccountDetailsInfo = "https://support.vendor.example/hc/en-us/articles/360049044013"
    var urlHodlInfo = "https://support.vendor.example/hc/en-us/articles/360035370314"
    var urlGeoclaimInfo = "https://helpdesk.vendor.example/hc/en-us/categories/360002104613"
    var urlGeoclaimRewardsInfo = "https://support.vendor.example/hc/en-us/articles/360033267714-When-do-I-get-my-Geoclaim-Rewards-"
    var urlGeodropInfo = "https://support.vendor.example/hc/en-us/categories/360002099633"
    var urlReferralInfo = "https://support.vendor.example/hc/en-us/articles/360034676253"
    var urlHomeBaseInfo = "https://support.vendor.example/hc/en-us/articles/360044676394"
    var urlBonusDropInfo = "https://support.vendor.example/hc/en-us/articles/360042841734"
    var urlRedeemAdditionalOptions = "https://my.vendor.example/redeem"
    var urlBusinessEntriesInfo = "https://support.vendor.example/hc/en-us/articles/4409840178455"
    var urlRewardedTasksInfo = "https://support.vendor.example/hc/en-us/articles/360060561053"
    var urlRewardedVisitsInfo = "https://support.vendor.example/hc/en-us/articles/360058812313"
    var urlRewardedScansInfo = "https://support.vendor.example/hc/en-us/articles/360058812333"
    var urlSharingRewardsInfo = "https://support.vendor.example/hc/en-us/articles/4477572321303"
    var urlSpecialOffersInfo = "https://support.vendor.example/hc/en-us/articles/4419805358487"
    var urlSweepstakeRules = "https://support.vendor.example/hc/en-us/articles/360058411214"
    var urlSweepstakeTerms = "https://my.vendor.example/sweepstakes-terms"
    var urlRewardedVerificationsInfo = "https://support.vendor.example/hc/en-us/articles/1500001541681"
    var urlNearbyUsersInfo = "https://support.vendor.example/hc/en-us/articles/4478595515671"
    var urlSweepstakeWinnersInfo = "https://support.vendor.example/hc/en-us/articles/360062433614"
    var urlSweepstakeGoldenInfo = "https://support.vendor.example/hc/en-us/articles/4404360971415"
    var urlSweepstakeGoldenLearnMore = "https://vendor.example/sweepstakes/bora-bora"
    var urlSweepstakeFreeEntry =
        "https://support.vendor.example/hc/en-us/articles/360058411214#h_01ERNG5QD886NF9Y9JG5YAXVNN"
    var urlNfcNotEnabled = "https://support.vendor.example/hc/en-us/articles/1500002952322"
    var urlVisitGiveawayInfo = "https://support.vendor.example/hc/en-us/articles/4408117745687"
    var urlTeamLiftInfo = "https://support.vendor.example/hc/en-us/articles/360044376133"
    var urlBigWinInfo = "https://support.vendor.example/hc/en-us/articles/360041640233"
    var urlSentinelSharingInfo = "https://support.vendor.example/hc/en-us/articles/360033329153"
    var urlBackgroundMiningInfo = "https://support.vendor.example/hc/en-us/articles/360041941033"
    var urlLeaderboardInfo = "https://support.vendor.example/hc/en-us/articles/8711700696727"
    var urlNewCoinInfo = "https://blog.vendor.example/native-currency-update"
    var urlBigEarnsInfo = "https://support.vendor.example/hc/en-us/articles/8377702441495"

    /**
     * ui text
     */
    var verifyOutOfRangeText =
        "The venue you are trying to verify is too far away. You must be at the location " +
                "of the business so that you can see posted hours and take a photo. Once at the " +
                "business try again to earn up to 500 COIN!"

    var confirmNewBusinessText =
        "We are currently only accepting submissions of new business that are in the " +
                "92122 or 10011 zip codes. Please also only submit businesses that are openly " +
                "customer-facing (where you can walk in and out freely without appointments). To be " +
                "eligible for a reward, you must be at the new business you are reporting."

    /**
     * 60 * 3 = 180 seconds (three minutes).
     */
    var idleRingIntervalSeconds = 60L * 3

    var updateUrl = "market://details?id=network.xyo.coin&cb=20190408"
    var shareUrl = "http://vendor.example"

    var blockInaccurateLocation = true

    var verifyBounty = 500L
    var verifyMeters = 1000L
    var verifyBarMeters = 15000L
    var useTiers = true
    var useIronSourceMediation = true

    var scanMultiplier = 10.4
    var visitMultiplier = 13.0

    var locationChangeMinMs = 200L
    var locationRequstInterval = 500L
    var locationRequstFastestInterval = 300L

    var gallevoEligibleUids = ""
    var gallevoEligibleStates = ""
    var yahooGdprCountries =
        "AT,BE,BG,HR,CZ,DK,EE,FI,FR,DE,GR,HU,IE,IT,LV,LT,LU,MT,NL,PL,RO,SK,SI,ES,SE,GB,UK"
    var tapResearchCountries =
        "US,CA,GB,DE,FR,AU,ES,IT,NO,SE,NL,DK,FI,PL,MX,BR,NZ,IN,HK,CN,KR,SG,JP,PH,ZA"
    var liteCountries = ""
    var liteAbCountries = ""

    var upsellForceIndex = 0L
    /**
     * update replaces upsellSubSource and upsellImageUrl independently, so a response that carries
     * only one of them can leave the two lists at different lengths.
     */
    var upsellSubSource = arrayListOf("default")
    var upsellImageUrl = arrayListOf("default")

    /**
     * 60 * 60 * 24 gives 86400 seconds, which is one day.
     */
    var sweepstakesNotifyIntervalSeconds = 60 * 60 * 24L

    var sweepstakesSources = arrayListOf(
        "reverse_funnel_sweepstakes"
    )
    /**
     * This is 600 seconds, and the remote alert check below works out to 300 seconds.
     */
    var surveyIndicatorIntervalSeconds = 60 * 10L
    var rewardedScanIntervalSeconds = 60L
    var rewardedVerificationIntervalSeconds = 60L
    var rewardedVerificationReminderHoursInterval = 24L
    var remoteAlertCheckIntervalSeconds = 60 * 5L

    var allowGiftedRewardsForSweepstakes = false

    /**
     * maphashPadding, claimCost and the three bonus point values feed getCkey as Doubles, so their
     * text in the key always has a decimal point, as in D0.003.
     */
    var maphashPadding = 0.003

    var claimCost = 5.0

    var geodropBonusPoints = 0.25
    var geomineBonusPoints = 0.5
    var geoclaimBonusPoints = 0.1

    var rewardedScanReward = 25L

    var inMarketAdAmount = 20L

    var coinToUsd = 0.0005
    var coinCollectedToSecureAccount = 2500.0
    var coinbaseRedeemExclusions = "UK,SG,JP"
    var coinbaseAffiliateUrl = "https://www.coinbase.com/signup"

    var maxGeodropAmount = 100.0
    var minGeodropAmount = 10.0

    var logToAppsFlier = true

    var shouldWakeUpDevices = true

    var sentinelSharingRequiresBridge = false

    var nearbyScanMeters = 500L

    var nfcScanInterval = 4L * 60L * 60L * 1000L // 4 hours in milis

    /**
     * time in epoch milliseconds of the last completed update.
     */
    var lastUpdateMillis = 0L

    var allowVpnDetection = false

    /**
     * defines the number of minutes before assuming config needs refreshed
     */
    var configCacheMinutes = 5L

    var allowXyoSdk = true

    /**
     * XYO panel
     */
    var xyoPanelArchivistUrl = "https://archivist.vendor.example"
    /**
     * 86400 seconds here is 24 hours, the same span as the sweepstakes notify interval.
     */
    var xyoPanelIntervalSeconds = 86400L
    var xyoPanelArchiveName = "coin-app"

    var xyoWhitelistedVisits = ""

    var xyoReportVisits = false

    var xyoReportVisitInterval = 5L

    var xyoReportVisitSampling = 10L

    var xyoReportWhitelistedVisits = false

    var xyoWitnessesAllowed = false

    var visitGiveawayInterval = 30L

    var xyoWorldAllowed = true

    var xyoWorldInterval = 60L * 60L

    var xyoWorldMinMines = 25L

    var xyoWorldMinSessionMines = 10L

    var xyoWorldPrecision = 10L

    var xyoWorldUrl = "https://world.vendor.example/"

    var xyoWorldAreaExpireSeconds = 60L * 60L

    var allowCarrierDetection = false

    var showDrivingAnalysisReminderAlert = true

    var backgroundRewardSecondsNotificationMin = 1800L

    var accuracyRequired = 300.0

    var hoursOldVipThreshold = 24L
    var hoursActiveVipThreshold = 6L
    var expiredCoinThreshold = 10000L

    var reverseGeocodeUpdateTimeCountry = 60 * 1000 * 5L
    var reverseGeocodeUpdateTimePostalCode = 30 * 1000L

    var geodropEnabled = true
    var tapjoyEnabled = true
    var revuOfferwallEnabled = true
    var revuOfferwallUrl = "https://publishers.revenueuniverse.com/mobile/PUBLISHER_ID/offers/1?uid="
    var tapjoyOfferwallPlacement = "Premium Adventures"

    var ironSourceOfferwallDisabledMessage =
        "Could not start Rewarded Play try again later"

    var geoclaimSuccessMilliseconds = 1000L

    var dooberAnimationDuration = 3000L

    var backgroundRewardsABTestEnabled = true

    var allowRewardedVerificationsIndicator = true

    var checkSubscriptionLogging = true
    var checkGPSAccuracy = true
    var checkMockLocation = true
    var checkAlerts = true

    var ironSourceCheckGdpr = false

    var geoclaimWaitForSuccess = false

    var showSpecialOffersOrganic = false

    var upsellRefreshInterval: Long = 1000 * 60 * 60 * 24L // 24 hours

    /**
     * Copies the nested promo object into the promotion fields. Both window times are zeroed
     * first, so a missing promo, or a promo without start or end, leaves that end of the window at
     * 0 and not at the default or the previous value. When promo is null the text fields keep
     * their previous values. start and end are objects holding _seconds, multiplied by 1000 to
     * give milliseconds, so {"_seconds": 1700} becomes 1700000.
     */
    private fun processPromo(promo: JSONObject?) {
        promotionStartTime = 0
        promotionEndTime = 0
        if (promo != null) {
            promotionBody = promo.optString("body", "")
            promotionImage = promo.optString("image", "")
            promotionTitle = promo.optString("title", "")
            promotionLaunchDialog = promo.optString("launchDialog", "")
            promotionButtonLeftText = promo.optString("buttonLeftText", "")
            promotionButtonRightText = promo.optString("buttonRightText", "")
            promotionType = promo.optString("type", "")

            if (promo.has("start")) {
                // A start value that is not an object makes getJSONObject throw, which ends update
                // before lastUpdateMillis is stamped; a missing _seconds gives 0.
                promotionStartTime = promo.getJSONObject("start").optLong("_seconds", 0) * 1000
            }

            if (promo.has("end")) {
                promotionEndTime = promo.getJSONObject("end").optLong("_seconds", 0) * 1000
            }
        }
        // These lines log even when promo was null, so in that case the log shows the zeroed
        // window times.
        info("promotionBody $promotionBody")
        info("promotionImage $promotionImage")
        info("promotionTitle $promotionTitle")
        info("promotionLaunchDialog $promotionLaunchDialog")
        info("promotionButtonLeftText $promotionButtonLeftText")
        info("promotionButtonRightText $promotionButtonRightText")
        info("promotionType $promotionType")
        info("promotionStartTime $promotionStartTime")
        info("promotionEndTime $promotionEndTime")
    }

    // builds a key by prefixing each gameplay value with a letter
    fun getCkey(): String {
        // Letters are matched to values by position only: value i gets chars[i], so the 18 values
        // use A to R and the letters S to Z go unused.
        val chars = arrayOf(
            "A",
            "B",
            "C",
            "D",
            "E",
            "F",
            "G",
            "H",
            "I",
            "J",
            "K",
            "L",
            "M",
            "N",
            "O",
            "P",
            "Q",
            "R",
            "S",
            "T",
            "U",
            "V",
            "W",
            "X",
            "Y",
            "Z"
        )
        // The order of this array fixes the key, so inserting, moving or removing an entry shifts
        // every later letter. Each value uses Kotlin's toString, so Longs print without a decimal
        // point and Doubles with one; with the defaults the key begins
        // A3000B3000C3000D0.003E250.0F10.0G100.0.
        val values = arrayOf(
            "${miningDuration.toString()}",
            "${rechargeDuration.toString()}",
            "${regWinDuration.toString()}",
            "${maphashPadding.toString()}",
            "${mobMeters.toString()}",

            "${minGeodropAmount.toString()}",
            "${maxGeodropAmount.toString()}",
            "${miningDurationPlus.toString()}",
            "${rechargeDurationPlus.toString()}",
            "${miningDurationPro.toString()}",

            "${rechargeDurationPro.toString()}",
            "${miningDurationMaster.toString()}",
            "${rechargeDurationMaster.toString()}",
            "${claimCost.toString()}",
            "${geomineBonusPoints.toString()}",
            "${geodropBonusPoints.toString()}",

            "${geoclaimBonusPoints.toString()}",
            "${teamMeters.toString()}"
        )

        var ckey = ""
        for (i in values.indices) {
            val value = values[i]
            // Any value beyond the 26th would be left out of the key instead of indexing past the
            // end of chars.
            if (i < chars.size)
                ckey += "${chars[i]}$value"
        }
        return ckey
    }

    /**
     * updates settings from the given JSON response.
     */
    fun update(response: JSONObject) {

        info("RemoteSettingsManager update")

        // The list is replaced with an empty ArrayList before getJSONArray runs. A key whose value
        // is not an array therefore leaves the list empty, and the exception ends update before
        // the later lists, the reflective pass, the promo and the timestamp are applied. Element
        // order and duplicates are kept as given.
        if (response.has("deviceNames")) {
            deviceNames = ArrayList()
            val devices = response.getJSONArray("deviceNames")
            for (i in 0 until devices.length()) {
                deviceNames.add(devices.getString(i))
            }
        }

        // This block follows the deviceNames pattern; the local variable is named devices in every
        // block but holds this key's array.
        if (response.has("appsFlierWhitelist")) {
            appsFlierWhitelist = ArrayList()
            val devices = response.getJSONArray("appsFlierWhitelist")
            for (i in 0 until devices.length()) {
                appsFlierWhitelist.add(devices.getString(i))
            }
        }

        if (response.has("pixelWhitelist")) {
            pixelWhitelist = ArrayList()
            val devices = response.getJSONArray("pixelWhitelist")
            for (i in 0 until devices.length()) {
                pixelWhitelist.add(devices.getString(i))
            }
        }

        if (response.has("upsellImageUrl")) {
            upsellImageUrl = ArrayList()
            val devices = response.getJSONArray("upsellImageUrl")
            for (i in 0 until devices.length()) {
                upsellImageUrl.add(devices.getString(i))
            }
        }

        if (response.has("upsellSubSource")) {
            upsellSubSource = ArrayList()
            val devices = response.getJSONArray("upsellSubSource")
            for (i in 0 until devices.length()) {
                upsellSubSource.add(devices.getString(i))
            }
        }

        if (response.has("sweepstakesSources")) {
            sweepstakesSources = ArrayList()
            val devices = response.getJSONArray("sweepstakesSources")
            for (i in 0 until devices.length()) {
                sweepstakesSources.add(devices.getString(i))
            }
        }

        /**
         * sets every mutable property whose name appears in the response, using reflection.
         */
        val remoteSettings = RemoteSettingsManager::class
        // memberProperties returns every non-extension property of the class; the loop below keeps
        // only the ones with a setter.
        val properties = remoteSettings.memberProperties

        val propertyList = mutableListOf<KMutableProperty<*>>()
        for (property in properties) {
            // Only var properties expose a setter; every property declared in this class is a var,
            // so all of them pass this check.
            if (property is KMutableProperty<*>) {
                propertyList.add(property)
            }
        }
        for (property in propertyList) {
            // Keys must match property names exactly, including case and spellings such as
            // locationRequstInterval. A response key with no matching property is ignored, and a
            // matching key whose type fits no branch below, as with the ArrayList settings, is
            // left to the explicit loops above.
            if (response.has(property.name)) {
                // A non-null Kotlin Boolean, Double or Long reports its primitive Java class here.
                // The javaObjectType branches therefore match only nullable declarations, and this
                // class declares none.
                val propertyType = property.returnType.javaType
                if (propertyType == Boolean::class.java)
                    // getBoolean accepts a JSON boolean or the strings true and false in any case;
                    // anything else throws JSONException and ends the rest of update.
                    property.setter.call(this, response.getBoolean(property.name))
                else
                    if (propertyType == Boolean::class.javaObjectType)
                        property.setter.call(this, response.getBoolean(property.name))
                    else
                        if (propertyType == Double::class.java)
                            // getDouble accepts a number or numeric text, so a remote 250 is
                            // stored as 250.0.
                            property.setter.call(this, response.getDouble(property.name))
                        else
                            if (propertyType == Double::class.javaObjectType)
                                property.setter.call(this, response.getDouble(property.name))
                            else
                                if (propertyType == Long::class.java)
                                    // Long settings are read as text and parsed with toLong: 30 or
                                    // "30" gives 30L, but 12.5 throws NumberFormatException and
                                    // ends update before the promo and the timestamp are applied.
                                    property.setter.call(
                                        this,
                                        response.getString(property.name).toLong()
                                    )
                                else
                                    if (propertyType == Long::class.javaObjectType)
                                        property.setter.call(
                                            this,
                                            response.getString(property.name).toLong()
                                        )
                                    else
                                        if (propertyType == String::class.java)
                                            // String settings take the value as text, so URL and
                                            // country-list settings accept whatever the response
                                            // holds.
                                            property.setter.call(
                                                this,
                                                response.getString(property.name)
                                            )
            }
            // This line runs for every mutable property, matched or not, so each update logs the
            // full current settings, including the lists and the previous lastUpdateMillis.
            info("RemoteSettings ${property.name} = ${property.getter.call(this)}")
        }

        // This call runs after the reflective pass, so the nested promo object overrides any
        // top-level keys named like the promotion fields. optJSONObject gives null when promo is
        // absent or not an object, and processPromo then zeroes the window.
        processPromo(response.optJSONObject("promo"))

        // The stamp is set only after every step above has succeeded, so an exception leaves the
        // old stamp and needsUpdate stays true once the cache period is over. It also overrides
        // any lastUpdateMillis value the response set by reflection.
        lastUpdateMillis = System.currentTimeMillis()
    }

    /**
     * Reports whether the cache period has passed. With configCacheMinutes at 5 the window is
     * 300000 ms, so after an update at time t the result turns true only once the current time
     * exceeds t + 300000. Before the first update lastUpdateMillis is 0, so the first call returns
     * true. update can change configCacheMinutes itself, and a value of 0 makes every call true
     * once the clock has moved past the stamped millisecond.
     */
    fun needsUpdate(): Boolean {
        // check if enough time has passed since last update
        val currentTimeMillis = System.currentTimeMillis()
        val n = currentTimeMillis > lastUpdateMillis + configCacheMinutes * 60000
        return n
    }

}
