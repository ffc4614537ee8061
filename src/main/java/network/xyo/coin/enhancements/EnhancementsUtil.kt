/*
 * Builds the list of enhancement rows shown for a subscription plan, each one an EnhancementsItem
 * with a title, description, drawable and a flag. getEnhancementItems picks two parallel 22-slot
 * tables by plan name: prefix strings that are prepended to descriptions, and flags passed as each
 * item's fourth argument. Each row reads its own slot by index, so the order of the list is set by
 * the add calls, not by slot number. Some rows depend on MainApplication settings read on every
 * call, and the audio-ads row is built apart from the tables through isPremium.
 */
package network.xyo.coin.enhancements

import network.xyo.coin.MainApplication
import network.xyo.coin.R

object EnhancementsUtil {

    /**
     * Exact, case-sensitive match: only "plus", "pro" and "master" count as premium, so "basic",
     * "lite" and any unknown plan give false.
     */
    private fun isPremium(currentPlan: String): Boolean {
        return when (currentPlan) {
            "plus", "pro", "master" -> true
            else -> {
                false
            }
        }
    }

    fun getEnhancementItems(currentPlan: String, sentinelNearby: Boolean): ArrayList<EnhancementsItem>
    {

        // Prefixes used when no branch below replaces them; only slot 19 is non-empty here.
        var text1 = arrayListOf("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "% ", "", "")
        // Slot 0 feeds the SentinelX row, so its prefix is empty unless a sentinel is nearby.
        val sentinel = if(sentinelNearby) "10% " else ""
        val sentinelPro = if(sentinelNearby) "12x " else ""

        // Each plan branch reassigns text1 and returns its flag list; both lists must keep 22
        // entries, since rows index up to slot 21 and a shorter list would throw
        // IndexOutOfBoundsException.
        val enables = when (currentPlan) {
            "basic" -> {
                text1 = arrayListOf(sentinelPro, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "% ", "", "")
                // For basic, slot 0 depends on the device: with sentinelNearby true the SentinelX
                // row gets flag false and prefix "12x ", otherwise flag true and no prefix.
                arrayListOf(!sentinelNearby, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true)
            }
            "lite" -> {
                text1 = arrayListOf(sentinel, "12x ", "3x ", "3x ", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "% ", "", "")
                arrayListOf(false, false, false, false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true)
            }
            "plus" -> {
                text1 = arrayListOf(sentinel, "24x ", "2x ", "2x ", "", "2x ", "", "", "2x ", "2x ", "2x ", "2x ", "2x ", "2x ", "2x ", "", "", "5% ", "2x ", "Up to 5% ", "", "3x ")
                // For plus, only slots 6, 7, 15 and 16 are true, which are Geoclaim Shield,
                // Geoclaim Bonus, Remote Geoclaim and Remote Geodrop.
                arrayListOf(false, false, false, false, false, false, true, true, false, false, false, false, false, false, false, true, true, false, false, false, false, false)
            }
            "pro" -> {
                text1 = arrayListOf(sentinel, "36x ", "3x ", "3x ", "", "3x ", "", "1x ", "3x ", "3x ", "3x ", "3x ", "3x ", "3x ", "3x ", "", "", "10% ", "2x ", "Up to 10% ", "", "3x ")
                arrayListOf(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, true, true, false, false, false, false, false)
            }
            "master" -> {
                text1 = arrayListOf(sentinel, "72x ", "6x ", "6x ", "", "6x ", "", "2x ", "6x ", "6x ", "6x ", "6x ", "6x ", "6x ", "6x ", "", "", "10% ", "2x ", "Up to 10% ", "", "3x ")
                // Master passes false for all 22 slots.
                arrayListOf(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false)
            }
            else -> arrayListOf(true, true, true, true, true, true, true, true, true, true,true,true,true,true,true,true,true,true,true,true,true,true)
        }


        val premium = isPremium(currentPlan)

        val enhancements = ArrayList<EnhancementsItem>()
        // Slots are read out of order, e.g. Big Geomines (slot 5) is added before Team Lift (slot
        // 4), so editing a table means matching slot numbers, not list positions.
        enhancements.add(EnhancementsItem("Geomining Rewards", text1[1] + "More Geomining Rewards", R.drawable.geomining_circle, enables[1] as Boolean))
        enhancements.add(EnhancementsItem("Geomining Speed", text1[2] + "Faster Geomining Speed", R.drawable.geomining_speed, enables[2] as Boolean))
        enhancements.add(EnhancementsItem("Geomining Recharge", text1[3] + "Faster Geomining Recharge", R.drawable.geomining_recharge, enables[3] as Boolean))
        enhancements.add(EnhancementsItem("Big Geomines", text1[5] + "Chance of Big Geomines", R.drawable.intro_big_geomine, enables[5] as Boolean))
        enhancements.add(EnhancementsItem("Team Lift", text1[4] + "Premium Users Nearby Bonus", R.drawable.intro_team_lift, enables[4] as Boolean))
        enhancements.add(EnhancementsItem("Geodrop Boost", text1[14] + "Higher Max Per Geodrop", R.drawable.geodrop_parachute, enables[14] as Boolean))
        enhancements.add(EnhancementsItem("Remote Geodrop", text1[16] + "Geodrop at a Distance", R.drawable.geodrop_remote, enables[16] as Boolean))
        enhancements.add(EnhancementsItem("Geoclaim Boost", text1[13] + "Faster Geoclaiming", R.drawable.geoclaim_flag, enables[13] as Boolean))
        enhancements.add(EnhancementsItem("Remote Geoclaim", text1[15] + "Geoclaim at a Distance", R.drawable.geoclaim_remote, enables[15] as Boolean))
        enhancements.add(EnhancementsItem("Geoclaim Shield", text1[6] + "Geomining Rewards Protected", R.drawable.geoclaim_shield, enables[6] as Boolean))
        enhancements.add(EnhancementsItem("Geoclaim Bonus", text1[7] + "Match on Geoclaim Rewards", R.drawable.geoclaim_bonus, enables[7] as Boolean))
        enhancements.add(EnhancementsItem("Background Rewards", text1[8] + "More Background Rewards", R.drawable.intro_background_rewards, enables[8] as Boolean))
        enhancements.add(EnhancementsItem("Background Time", text1[9] + "More Background Time", R.drawable.background_time, enables[9] as Boolean))
        enhancements.add(EnhancementsItem("Background Recharge", text1[10] + "Faster Background Recharge", R.drawable.background_recharge, enables[10] as Boolean))
        enhancements.add(EnhancementsItem("Bonus Drop Rewards", text1[11] + "More Bonus Drop Rewards", R.drawable.intro_bonus_drop, enables[11] as Boolean))
        enhancements.add(EnhancementsItem("Bonus Drop Power Up", text1[12] + "Faster Bonus Drop Power Up", R.drawable.bonus_power, enables[12] as Boolean))
        enhancements.add(EnhancementsItem("Rewarded Task Boost", text1[17] + "More Task Rewards Daily", R.drawable.task_bonus_circle, enables[17] as Boolean))
        enhancements.add(EnhancementsItem("Video Ads Boost", text1[21] + "More Ad Rewards", R.drawable.premium_ads, enables[21] as Boolean))
        // This row ignores both tables; its text and flag come only from whether the plan is
        // premium.
        enhancements.add(audioAdsBoost(currentPlan, premium))

        if (MainApplication.isSweepstakesAllowed()) {
            // The description here is fixed and does not use text1; only the flag comes from slot
            // 20.
            enhancements.add(EnhancementsItem("Premium Entries", "Daily entries to each sweepstakes", R.drawable.premium_entries, enables[20] as Boolean))
        }
        // This setting is checked twice, once per redeem row, so either both redeem rows are added
        // or neither is.
        if(MainApplication.settings.allowPremiumRedeemPromos) {
            enhancements.add(EnhancementsItem("Premium Redeem Interval", "Redeem 2x more frequently", R.drawable.premium_redeem_interval, enables[18] as Boolean))
        }
        if(MainApplication.settings.allowPremiumRedeemPromos) {
            enhancements.add(EnhancementsItem("Premium Redeem Discount", text1[19] + "Discount on Redeems", R.drawable.premium_redeem_discounts, enables[19] as Boolean))
        }
        // Added after the optional rows, so SentinelX is always the last item whatever the
        // settings.
        enhancements.add(EnhancementsItem("SentinelX Boost", text1[0] + "More Geomining Rewards", R.drawable.extension_device, enables[0] as Boolean))

        return enhancements
    }
    private fun audioAdsBoost(currentPlan: String, premium: Boolean): EnhancementsItem {
        // Starts as the non-premium row with flag true; for "pro", for example, premium is true,
        // so the text becomes "2x More Audio Ad Rewards" and disabled becomes false.
        val enhancementsItem = EnhancementsItem("Audio Ads Boost", "More Audio Ad Rewards", R.drawable.premium_audio_ads, true)
        if (premium) {
            enhancementsItem.description = "2x More Audio Ad Rewards"
            enhancementsItem.disabled = false
        }
        return enhancementsItem
    }

}
