/*
 * Decides which feature screens and reward features the user may see, reading only flags, counts
 * and settings held on MainApplication. isEligibleForScreen maps each CoinEvent.DialogType to one
 * of these checks and falls back to the caller's default for any other type. isTapResearchAllowed
 * and isGallevoAllowed apply ordered rule chains in which the first matching rule decides the
 * answer. Nothing is cached, so each call reflects the current values on MainApplication.
 */
package network.xyo.coin

import network.xyo.coin.gallevo.GallevoManager

object Eligibility {

    /**
     * Types not listed in the when branches return the default argument, which is false unless the
     * caller passes true.
     */
    fun isEligibleForScreen(dialogType: CoinEvent.DialogType, default: Boolean = false): Boolean {
        return when (dialogType) {
            CoinEvent.DialogType.REWARDED_PLAY_SELECTION -> MainApplication.isRewardedInstallsAllowed
            CoinEvent.DialogType.SURVEYS -> MainApplication.isRewardedSurveysAllowed
            CoinEvent.DialogType.SWEEPSTAKES_OPTIONS -> MainApplication.isSweepstakesAllowed
            CoinEvent.DialogType.SWEEPSTAKES -> MainApplication.isSweepstakesAllowed
            CoinEvent.DialogType.REDEEM -> true
            CoinEvent.DialogType.REWARDED_SCANS -> MainApplication.isRewardedScansAllowed
            CoinEvent.DialogType.REWARDED_VISITS -> MainApplication.isRewardedVisitsAllowed
            // True if any one of the four reward flags is set; Boolean `or` here evaluates all
            // four operands rather than stopping at the first true one.
            CoinEvent.DialogType.REWARDED_TASKS -> {
                MainApplication.isRewardedVisitsAllowed or
                MainApplication.isRewardedScansAllowed or
                MainApplication.isRewardedSurveysAllowed or
                MainApplication.isRewardedInstallsAllowed
            }
            // Geoclaim has its own unlock threshold, while adding a geodrop and viewing drop
            // history share minesToUnlockDropAbility; for example, with lastMineCount 5 and a
            // threshold of 5 the screen is allowed.
            CoinEvent.DialogType.GEOCLAIM -> {
                MainApplication.lastMineCount >= MainApplication.settings.minesToUnlockClaimAbility
            }
            CoinEvent.DialogType.ADD_GEODROP -> {
                MainApplication.lastMineCount >= MainApplication.settings.minesToUnlockDropAbility
            }
            CoinEvent.DialogType.GEODROP_HISTORY -> {
                MainApplication.lastMineCount >= MainApplication.settings.minesToUnlockDropAbility
            }
            CoinEvent.DialogType.SPECIAL_OFFERS -> {
                MainApplication.isSpecialOffersEnabled
            }
            CoinEvent.DialogType.DRIVING_ANALYSIS -> {
                isGallevoAllowed()
            }
            CoinEvent.DialogType.TAP_RESEARCH -> {
                isTapResearchAllowed()
            }
            CoinEvent.DialogType.BIG_EARNS -> {
                MainApplication.settings.allowBigEarnsButton
            }
            CoinEvent.DialogType.REVU_OFFERWALL -> {
                MainApplication.isRewardedInstallsAllowed && MainApplication.settings.revuOfferwallEnabled
            }
            CoinEvent.DialogType.ADGEM_OFFERWALL -> {
                MainApplication.isRewardedInstallsAllowed
            }
            CoinEvent.DialogType.PRIVONOR_OFFERWALL -> {
                MainApplication.isRewardedInstallsAllowed
            }
            CoinEvent.DialogType.IRONSOURCE_OFFERWALL -> {
                MainApplication.isRewardedInstallsAllowed && MainApplication.settings.allowIronSourceOfferwall
            }
            CoinEvent.DialogType.TAPJOY_OFFERWALL -> {
                MainApplication.isRewardedInstallsAllowed
            }
            else -> return default
        }
    }

    /**
     * The master switch is checked first, then the country list: "ALL" allows every country, an
     * empty list allows none, and otherwise the user's country code must occur in the list.
     */
    fun isTapResearchAllowed(): Boolean {
        if (!MainApplication.settings.allowTapResearch)
            return false
        if (MainApplication.settings.tapResearchCountries == "ALL")
            return true
        if (MainApplication.settings.tapResearchCountries == "")
            return false
        if (MainApplication.countryCode == "") {
            return false
        } 
        // This is a substring test, so a list such as "US,CA" allows both "US" and "CA" without
        // any parsing.
        if (MainApplication.settings.tapResearchCountries.contains(MainApplication.countryCode))
            return true
        return false
    }

    /**
     * The rules run in a fixed order and the first that matches wins, so a registered user is
     * always allowed, whatever the state list says.
     */
    fun isGallevoAllowed(): Boolean {
        if (MainApplication.driveAnalysisRegistered)
            return true
        if (MainApplication.settings.gallevoEligibleStates == "ALL")
            return true
        // An empty state list returns false before the uid list is checked, so per-uid allowances
        // only take effect while some state list is configured.
        if (MainApplication.settings.gallevoEligibleStates == "")
            return false
        // The uid is converted to a string and matched as a substring of gallevoEligibleUids.
        if (MainApplication.settings.gallevoEligibleUids.contains(MainApplication.uid.toString()))
            return true
        if (!MainApplication.isUS)
            return false
        if (MainApplication.getUSState == "")
            return false
        if (MainApplication.settings.gallevoEligibleStates.contains(MainApplication.getUSState))
            return true
        // Reached only by a US user with a known state that is not in the list; an SDK that is
        // already set up still grants access.
        if (GallevoManager.isSdkSetup())
            return true
        return false
    }
}
