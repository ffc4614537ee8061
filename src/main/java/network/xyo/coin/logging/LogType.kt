package network.xyo.coin.logging

/**
 * Each constant's name is its exact camel-case spelling, so the name string changes whenever a
 * constant is renamed. Adding constants anywhere but the end also shifts the ordinal of every
 * constant after that point.
 */
enum class LogType {
    /**
     * First constant, so its ordinal is 0 and it comes first in values().
     */
    none,

    /**
     * firstOpen and firstLogin only record that the event happened. Nothing in this enum enforces
     * once-only.
     */
    firstOpen, // app launched the first time
    firstLogin, // login for first time

    onboardingScreen1Shown, // onboarding screen 1 shown
    onboardingScreen2Shown, // onboarding screen 2 shown
    onboardingScreen3Shown, // onboarding screen 3 shown
    onboardingScreenFinished, // onboarding screen 3 dismissed

    /**
     * The initial* group is separate from the later unprefixed events with similar names, such as
     * mainScreen, locationRequested and geodropOpened. Each is its own constant and stays
     * distinct.
     */
    initialEmailScreenShown,
    initialPasswordScreenShown,
    initialLegalNoticeShown,
    initialLegalNoticeAccepted,
    initialMainScreenShown,
    initialLocationRequested,
    initialLocationAccepted,
    initialGeodropClaimed,
    initialGeodropOpened,
    initialGeodropCollected,
    respondedToReferrerPoll,
    userChangedPhoneNumber,

    errorRequestingToken,
    backendRequestException,

    /**
     * These four mark steps of one permission flow. Their order in the enum carries no meaning
     * beyond ordinal values.
     */
    locationServicesRequested, // when you prompt user for location services
    locationServicesEnabled, // when you request permission from user for location services
    userDidAcceptLocation, // when user accepts
    userDidDenyLocation, // when user declines

    /**
     * This covers every onboarding screen. The numbered onboardingScreen1Shown to
     * onboardingScreen3Shown constants identify a specific screen.
     */
    onboardingScreenShown, // onboarding screens, whether first and last one or not
    requestedAssetsScreen, // Settings Modal Click Log
    gotAccountInfoResponseError,

    showAssetInfo,

    shareTopGeomines,
    viewTopGeomines,

    shareGeoclaimRewards, // geoclaims screen share share button clicked

    checkMinVersionResponseFailure, // response from backend of minVersion check failed to login
    checkMinVersionResponseUpdateRequired, // response from backend of minVersion check says minVersion is newer than current version

    requestedGeodropScreen, // Settings Modal Click Log

    bigWinAlertShown,
    clickedSentinelDetectIcon,
    autoCollectOff,
    autoCollectUnavailable,
    autoCollectOn,

    accountPageOpened,

    usersNearbyAlertShown,
    economyModeAlertShown,

    shareSharedSentinelStats,

    inviteUser, // user invites a new user via form

    hodlCollect, // user collects hodl rewards

    geodropDropped,

    signInScreenShown, // display sign in screen

    requestedCreateAccount, // Show create account modal
    enterEmailScreenShown,

    requestedPasswordHelp, // 'forgot password' clicked
    sentPasswordReset,
    failedToSendPasswordReset,

    requestedSkipAccount,
    requestedPrivacyPolicy,
    requestedTerms,

    reviewPromptAnswered,

    gamePlayed,

    locationNotReady, // location not ready on map or anywhere
    getConfigResponseFailed,

    // don't log mapCurrentLocation when accuracy not good
    // don't log mapCurrentLocation when they reclicking current location button often
    // from home tab: clicking on floating CURRENT LOCATION button
    // from swap: clicking on hamburger menu and MAP
    mapCurrentLocation,

    /**
     * shareDropCollected and shareGeodropCollected are both declared and are distinct constants.
     */
    shareDropCollected,

    /**
     * The tile-clear constants are not declared in prompt, then answer order. Code should not
     * assume ordinal order matches the flow.
     */
    tileClearAccepted,
    tileClearPrompted,
    tileClearRefused,
    requestedAccountScreen, // Menu Bar Click Log
    /**
     * The mine milestones are separate constants. Here they cover counts 1 to 6, and did25thMine
     * to did1000thMine cover the larger counts. A count with no matching constant, such as 7, has
     * no milestone value.
     */
    didFirstMine, // 1st time user records a "mine" of a maphash
    didSecondMine, // 2nd time user records a "mine" of a maphash
    didThirdMine, // 3rd time user records a "mine" of a maphash
    didFourthMine, // 4th time user records a "mine" of a maphash
    didFifthMine, // 5th time user records a "mine" of a maphash
    didSixthMine, // 6th time user records a "mine" of a maphash
    failedToMineMaphash, // there was a problem saving a maphash mine
    accuracyRequirementNotMet, // user location accuracy doesn't meet requirements to record a mine

    requestedInfoScreen,
    requestedPlanInfo,

    signedOut,
    userChangedEmail,

    shareAchievement, // Successfully sent share sheet for mimbles shareable image
    showAchievement, // user clicked "tap to learn more" on in-game achievement message

    qrRewardRedeemed,

    urlRewardRedeemed,

    /**
     * The withdraw responses declare gotWithdrawRequestResponse and
     * gotWithdrawRequestResponseFailure here, plus gotWithdrawRequestResponseFailed further down.
     * All three are distinct values.
     */
    gotWithdrawRequestResponse,
    gotWithdrawRequestResponseFailure,

    getGeominingKit,

    accountScreenInfoClicked,
    accountSupportRequested,

    devicesScreenUpgradeClicked, // Upgrade button clicked - show mining kit modal
    devicesScreenShown, // Mining Kit Screen

    /**
     * The subscription purchase steps are declared as failed, completed, requested, upgrade. That
     * is not the order in which they happen.
     */
    subscriptionPurchaseFailed, // failed to pay for subscription through Play services
    subscriptionPurchaseCompleted, // successfully paid for subscription through Play services
    subscriptionPurchaseRequested, // initiated payment for subscription through Play services
    subscriptionUpgradeRequested, // upgrade button clicked - show upgrade modal to begin payment process

    // these are related to PAID subscriptions:
    subscriptionRenewCompleted, // when user renews automatically -> subscription_state pivot table
    subscriptionConverted,
    userStartedTrial,
    trialToPaidUser,
    paidUserRenewed, // user renewed subscription_state pivot table
    userCanceledSubscription, // user manual cancels -> subscription_state pivot table
    /**
     * The trial milestones are distinct constants for the 24 and 48 marks. No other interval has a
     * constant.
     */
    trialMaintained24,
    trialMaintained48,

    redeemRequested, // User clicked 'redeem rewards to zn wallet' from wallet

    redeemCanceled,

    bleRestartException, // an exception was thrown when trying to restart the bluetooth adapter

    showedAccountReminder,
    showedAccountReminderDisabled,

    shareFeedbackAccepted,
    shareFeedbackDenied,

    userTappedGeodrop, // when user clicks map marker with hodl value, works for geodrop or personal geodrops that were for personal amounts

    firstGeomineAlertShown,

    reviewPromptShown,
    requestedInfoSupport,
    requestedGeoclaimContestRules,

    shakeEnable,
    shakeDisable,

    firstGamePlayed,

    shareHodlRewards,

    shareBigWin,

    mapStyleChanged,

    mapTrackingChanged, // follow & jump

    ringError,

    gotWithdrawRequestResponseFailed,

    requestedWithdrawal,

    //signin
    signedIn,

    signInMergeFailure,
    signInFailure,
    mergeSuccess,

    /**
     * The ad events come in Success, Failure and Error triples, for example requestedAd* and
     * viewedAd*. Each outcome needs its own constant.
     */
    userAcceptedAd,
    userRefusedAd,
    userOfferedAd,
    rewardedAdsEnable, // user enables rewarded ads setting
    rewardedAdsDisable, // user disables rewarded ads setting
    requestedAdSuccess,
    requestedAdFailure,
    requestedAdError,
    viewedAdSuccess,
    viewedAdFailure,
    viewedAdError,
    rewardedAdRequested, // Attempt to Load Ad (Interstitial or Rewarded Video)
    rewardedAdRequestedButNoneIsLoaded,
    rewardedAdStarted, //    Ad Play / Start
    rewardedAdClicked, // Ad Click Through
    rewardedAdCompleted, //  Ad Complete
    rewardedAdErrored, // Ad Closed without completion
    rewardedAdBoostAccepted, // User Clicked "Boost" user accepted watching ad to earn boost

    heardAdError,
    heardAdSuccess,

    // Big Geomines
    requestedBigGeominesScreen,
    witnessedBigGeomine, // when user sees a big geomine on the map
    requestedBigGeominesRefresh,

    bigWinInfoEnable,
    bigWinInfoDisable,
    bigWinIntroAlertShown,
    bigWinOpenAlertShown,

    deepLinkTriggered, // app opened by interacting with deep link - logged once per app generated/updated

    checkBackgroundRewardsSuccess,
    checkBackgroundRewardsFailure, // check info endpoint returns failure
    checkBackgroundRewardsError, // Pilgrim fails and notifies program of fatal error

    collectBackgroundRewardsError,
    collectBackgroundRewardsSuccess,
    collectBackgroundRewardsFailure,

    requestedBackgroundRewardsScreen,

    backgroundRewardABTestEscaped,

    checkedBackgroundRewardNotifications,
    uncheckedBackgroundRewardNotifications,
    backgroundRewardsEnable,
    backgroundRewardsDisable,

    cryptoRedeemEnable, // user enables crypto redeem setting
    cryptoRedeemDisable, // user disables crypto redeem setting

    // point pushes
    showedGeoclaimsUnlockedAlert,
    showedGeodropsUnlockedAlert,
    showedAutoCollectUnlockedAlert,

    onboardingDeviceSeenBefore, // we've seen this mining kit before

    // bonus drops
    checkedBonusDropNotifications,
    uncheckedBonusDropNotifications,
    requestedBonusDropsScreen,
    premiumBonusDropAlertShown,
    regularBonusDropAlertShown,

    organicInstall,

    /**
     * Install sources are one constant per source, with organicInstall kept separate. A new source
     * needs a new constant rather than a parameter.
     */
    installFromReferral,
    installFromGoogle,
    installFromFacebook,
    installFromSnapchat,
    installFromWebsite,
    installFromFreePlusShipping,
    installFromTwitter,
    installFromRestricted,

    strongerPasswordToBeRecommended,
    secureAccountAlertShown,
    secureAccountAlertAccepted,
    masterOffered,
    masterAccepted,
    masterPurchased,
    liteOffered,
    liteAccepted,
    litePurchased,
    liteTrialOffered,
    liteTrialAccepted,
    liteTrialPurchased,
    proTrialOffered,
    proTrialAccepted,
    proTrialPurchased,
    upsellMoreInfoTapped,
    premiumPlanOffered,
    premiumPlanAccepted,
    premiumPlanPurchased,
    initialUpsellShown,
    initialUpsellAccepted,
    initialUpsellPurchased,
    rewardedTrialStartOffered,
    rewardedTrialStartAccepted,
    earnMoreUpsellShown,
    earnMoreUpsellAccepted,
    proDetailsIntroShown,
    proDetailsIntroAccepted,
    proDetailsIntroDenied,

    showedTeamLiftAlert,

    premiumBackgroundRewardsAlertShown, // alert user unlocked premium offers that will earn more xyo
    regularBackgroundRewardsAlertShown,

    showedHomeBaseAlert,

    showedHomeBaseScreen,
    homeBaseIntroAlertShown,
    homeBaseExpired,
    homeBaseCleared,

    homeBaseEnable,
    homeBaseDisable,

    /**
     * These larger mine milestones continue the didFirstMine to didSixthMine series, at 25, 50,
     * 100, 250, 500 and 1000.
     */
    did25thMine,
    did50thMine,
    did100thMine,
    did250thMine,
    did500thMine,
    did1000thMine,

    requestTileClearRejected,

    specialOffersRequested, // background rewards screen - "special offers" button

    subscriptionActivatedScreenShown,

    recordDripEvent,
    applyDripTag,
    removeDripTag,

    userChangedUsername, // username
    usernameChangeError,
    profilePicUpdated, // user changed profile pic on settings page

    userRequestedLeaderboard, // user navigated to leaderboard
    /**
     * For leaderboard requests, Failure means a non-success status, as the comments say. Error is
     * a separate constant.
     */
    getLeaderboardError,
    getLeaderboardFailure, // called when status != success
    getLeaderboardSuccess, // called when status == success

    nfcScreenUpgradeClicked,
    requestedExtensionDevicesScreen, // remove device modal screen shown

    // nfc scanning / validation
    scannedSentinelNfc,
    nfcScannedForSharing,
    nfcValidateError,
    nfcValidateSuccess,
    nfcValidateFailure,
    nfcSharingSuccess,
    nfcSharingFailure,
    nfcScannedForRegistration,
    registerNfcSuccess,
    registerNfcError,
    registerNfcFailure,

    // enhancements
    requestedEnhancementsScreen,
    requestedBadgesScreen,

    // xyo world
    xyoWorldLogoTapped,
    xyoWorldSponsorTapped,
    showedXyoWorldInfo,
    xyoWorldInfoLearnMore,
    xyoWorldBarSwiped,
    xyoWorldBarClosed,
    userGotHodlrBadge,
    userGotGeominerBadge,
    userGotInfluencerBadge,
    userGotDailyPrizeBadge,
    userGotWitnesserBadge,

    // referrals
    pushForReferralsAlertShown,
    referralPushInvite, // invite request sent to backend
    referralPushInviteSuccess, // invite request returned successfully backend
    inviteUserSuccess,

    // rewarded surveys
    requestedSurveysScreen,
    surveyIntroAlertShown,
    surveyQueueEnable, // user enables rewarded surveys setting
    surveyQueueDisable, // user disables rewarded surveys setting
    surveyQueueClicked,
    showedSurveysWelcomeAlert,
    showedSurveysExitAlert,

    pilgrimStarted, // when pilgrim timer sucessfully starts (clicking alert => onboarding => wifi request granted)

    /**
     * The share*Collected constants mirror reward sources. Several have a matching
     * received*Revenue constant further down, for example shareTapJoyRewardsCollected and
     * receivedTapJoyRevenue.
     */
    shareGeodropCollected,
    shareDailyPrizeCollected,
    shareBonusDropCollected,
    shareSurveyRewardsCollected,
    shareFeedbackRewardsCollected,
    shareVerificationRewardsCollected,
    sharePrivoNorRewardsCollected,
    shareTapJoyRewardsCollected,
    shareAdGemRewardsCollected,
    shareSpecialOfferRewardsCollected,
    shareTapResearchRewardsCollected,
    shareRevuRewardsCollected,
    shareIronSourceRewardsCollected,
    shareBoostRewardsCollected,
    shareFyberRewardsCollected,
    shareDrivingRewardsCollected,

    // social sharing
    shareLeaderboardRanking, // percentile leaderboard ranking share

    checkedBackgroundBoost,
    uncheckedBackgroundBoost,
    backgroundRewardsIntroAlert,
    backgroundRewardsBoostAlert,
    backgroundRewardsBoostAccepted,
    backgroundRewardsBoostDenied,
    backgroundRewardsRevizedAlert,
    backgroundRewardsRevizedAlertAccepted, // opt-in revised tasks
    backgroundRewardsRevizedAlertDenied, // opted-out of revised tasks

    rewardedVisitsEnable, // visit rewards setting enabled
    rewardedVisitsDisable, // visit rewards setting disabled
    rewardedScansEnable,
    rewardedScansDisable,
    rewardedFeedbackEnable,
    rewardedFeedbackDisable,

    requestedRewardedScansScreen, // pre-alertLists rewarded scans list screen
    requestedRewardedScansNavigation,

    showedRewardedVisitAlert,
    acceptedRewardedVisitAlert,
    rewardedScanCompleted,
    rewardedScanFailedToScan,
    rewardedScanFailedToOpen,
    visitRewardsIntroAlertShown,

    nearbyScansAlertShown,
    nearbyScansAlertAccepted,
    nearbyScansAlertDenied,

    /**
     * receivedRevenue and generatedRevenue are generic. The received*Revenue constants that follow
     * name one source each.
     */
    receivedRevenue,
    receivedSurveyRevenue,
    receivedSense360Revenue,
    receivedInMarketRevenue,
    receivedAdRevenue,
    receivedPrivoNorRevenue,
    receivedTapJoyRevenue,
    receivedAdGemRevenue,
    receivedIronSourceRevenue,
    receivedFyberRevenue,
    generatedRevenue,
    receivedRebillyRevenue,
    receivedSpecialOfferRevenue,
    receivedRevuRevenue,
    receivedRewardedPlayRevenue,
    additionalRedeemOptionsRequested,
    amountDetailsRequested,

    // geopower redesign
    requestedRewardedTasksScreen,
    requestedRewardedVisitsScreen,

    // sweepstakes
    getSweepstakeListError,
    getSweepstakeListSuccess,
    getSweepstakeListFailure,
    enterSweepstakesSuccess,
    enterSweepstakesError,
    enterSweepstakesFailure,
    useFreeEntriesError,
    useFreeEntriesFailure,
    usedFreeEntries,
    notifiedSweepstakesWin,
    requestedSweepstakesWinnersScreen,
    failedToUseFreeEntries, // user tried to use free entries but something went wrong
    useGoldenTicketEntriesError,
    useGoldenTicketEntriesSuccess,
    getStartedGoldenTicket,
    useGoldenTicketEntriesFailure,
    checkGoldenTicketError,
    checkGoldenTicketSuccess,
    checkGoldenTicketFailure,
    proGoldenTicketOffered, // clicking a special offer with a golden ticket icon
    proGoldenTicketAccepted, // upsell presented to select a premium subscription
    proGoldenTicketPurchased, // successful subscription made
    /**
     * The New variants are separate constants from proGoldenTicketOffered, proGoldenTicketAccepted
     * and proGoldenTicketPurchased.
     */
    proGoldenTicketNewOffered, // we see the "offer area" for incentivized rewarded actions premium subscription upsold or user who has canceled their golden sub
    proGoldenTicketNewAccepted, // we accept the upsell for the new UI
    proGoldenTicketNewPurchased, // we purchase the upsold subscription for the new UI
    goldenTicketAlertShown, // we show the golden ticket alert after watching an ad
    shareSweepstakesWin, // Should support the "share" button on the winning modal, defined as: "User shared that they won golden ticket in-app"
    winnerCheckedSweepstakesResults, // Gets triggered when the winner successfully checks their prior sweepstakes wins, still used during error states
    userCheckedSweepstakesResults, // Gets triggered when a user successfully checks other people's sweepstakes wins, still used during error states
    winnerOpenedReactionsToSweepstakesWin, // Gets triggered when the winner selects a slide out icon on the sweepstakes winner page, user can stay on the page
    userOpenedReactionsToSweepstakesWin, // Gets triggered when a user selects a slide out icon on the sweepstakes winner page, user can stay on the page
    userReactedToSweepstakesWinner, // Tracks when a user reacts to the winner successfully (this could be done through any of the slideout components)
    showedSweepstakesIntoAlert, // Shows intro alert for sweepstakes winner

    // verifications
    getVerificationListSuccess,
    getVerificationListFailure,
    getVerificationListError,
    requestedRewardedVerificationsScreen,
    requestedRewardedVerification, // 'verify' button clicked on venue list screen
    requestedRewardedVerificationSubmit, // submit request sent
    reportNewVenueRequest, // user initiated report new venue flow.
    reportNewVenueStart, // user is on screen to start scanning venue barcode
    reportNewVenueSubmit, // submitting venue data to backend
    reportNewVenueOutOfRange,
    requestedRewardedVerificationNavigation,
    rewardedVerificationsIntroAlertShown,
    rewardedVerificationsNearby,
    rewardedVerificationsReminderAlertShown,
    rewardedVerificationsBarShown,
    rewardedVerificationsBarTapped,
    rewardedVerificationsBarClosed,

    verifyHelpRequested,

    /**
     * There is one constant per venue report reason. reportedVenueOther covers any reason without
     * its own value.
     */
    reportedVenueTempClosed,
    reportedVenuePermClosed,
    reportedVenueUnknownClosed,
    reportedVenueInaccessible,
    reportedVenueMissing,
    reportedVenueMoved,
    reportedVenueResidential,
    reportedVenueOther,

    minedMaphash,
    firstMineOfTheDay,

    // visits - scan edge case
    userIdBlankForVisits,
    userIdBlankForScans,

    // alt surveys
    requestedAltSurveysScreen,
    showNativeSurvey,

    // feedback
    locationFeedbackIntroAlertShown,
    // gamified travel
    openedGeominingModeSelection,
    selectedGamifiedTravelMode,
    selectedPhysicalExerciseMode,
    selectedMentalExerciseMode,
    selectedOpenExplorationMode,
    finishedGamifiedTravelMode,
    finishedPhysicalExerciseMode,
    finishedMentalExerciseMode,

    // foreground/background
    appBackgrounded,
    appForegrounded,

    promotionAlertShown, // a mixpanel promotion alert is shown
    promotionAlertAccepted, // a mixpanel promotion alert is accepted
    promotionAlertRejected, // a mixpanel promotion alert is rejected

    deeplinkedRewardedPlay, // used by mixpanel to trigger a rewarded play

    geodropOpened,

    getNextAlertSuccess,
    getNextAlertError,
    getNextAlertFailure,
    acknowledgeAlertSuccess,
    acknowledgeAlertFailure,

    openedAppWithWheelSpinNotification,

    appRemindersIntroAlertShown,
    appRemindersScreenShown,
    appReminderCleared,
    appReminderSetup,
    appReminderOpenedApp,

    virtualSentinelIntroAlertShown,

    /**
     * This constant name contains a public service name. Renaming it changes its name string like
     * any other constant.
     */
    coinbaseAccountCreate, //coinbase account
    keepGoingAlertShown, // when we show the last refused ad a second chance and they reclick an ad

    requestedBugReport,
    requestedFaq,
    requestedSupport,

    accountCreateSuccess, //for creating user session

    installDataReceived,
    activateForTest,
    bigWinOccurred,
    specialOffersScreenOpened,
    openedSpecialOffer,
    startedSpecialOffer,
    keepGoingAlertAltShown,
    referralIntroInvite,
    referralIntroInviteSuccess,
    nearbyUsersScreenOpened,
    fullScreenUpsellShown,
    fullScreenUpsellAccepted,
    initialFullScreenUpsellShown,
    initialFullScreenUpsellAccepted,
    getHoursActiveInfoSuccess,
    getHoursActiveInfoError,
    identifiedVipUser,
    sendReturningUserGiftSuccess,
    sendReturningUserGiftError,
    drivingAnalysisScreenOpened,
    drivingAnalysisIntroAlertShown,
    showedDrivingAnalysisOffer,
    clickedDrivingAnalysisOffer,
    getDrivingAnalysisOfferSuccess,
    getDrivingAnalysisOfferError,
    getDrivingAnalysisRedirectSuccess,
    getDrivingAnalysisRedirectError,
    drivingAnalysisOffReminderAlertShown,
    premiumEntriesAlertShown,
    premiumEntriesAlertAccepted,
    premiumDiscountsAlertShown,
    premiumDiscountsAlertAccepted,
    premiumRedeemIntervalAlertShown,
    premiumRedeemIntervalAlertAccepted,
    currentCarInsuranceCoverageAnswered,
    odeeoInitialized,
    audioAdShown,
    audioAdClosed,
    audioAdClicked,
    audioAdRewarded,
    audioAdsEnabled,
    audioAdsDisable,
    audioAdsIntroAlertShown,
    audioAdsIntroAlertAccepted,
    audioAdsIntroAlertDenied,
    receivedAudioAdRevenue,
    openedAdditionalSpecialOffers,
    mintNftRequested, // mint NFT is created in the database
    mintNftPurchaseComplete, // they purchase it
    mintNftPurchaseFailed, // something fails in the purchase
    viewMintendNft, // they view the minted nft
    mintAchievementFailed, // mint failure
    mintAchievementSucceeded, // mint success
    failedToPurchaseCommonMint, // purchase common mint failure
    purchasedFirstCommonMint, // purchase common mint success w/ discount
    purchasedCommonMint, // purchase common mint success

    getBigEarnsSuccess, // get BigEarns list of info screens successfully
    getBigEarnsFailure, // non-200 status during getting BigEarns screens
    requestedBigEarnsScreen, // viewed BigEarns screen

    /**
     * startPoint* constants name each start option separately. startPointIneligible and
     * startPointSelectionIneligible are distinct values.
     */
    startPointSurveys,
    startPointRewardedPlay,
    startPointSpecialOffers,
    startPointDrivingAnalysis,
    startPointIneligible,
    startPointSelectionIneligible,
    startPointSelectionScreenShown,
    startPointSelected,
}
