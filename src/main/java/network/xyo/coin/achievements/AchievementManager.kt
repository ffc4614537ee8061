/*
 * Keeps the user's achievement list in memory and syncs it with the backend. loadAchievements and
 * addAchievement send a command through BackendManager.backendRequest. Each successful reply goes
 * through processAchievementResponse, which swaps in the parsed list and then runs the single
 * registered load callback. The query methods and showAchievement read whatever list is current,
 * so their results depend on whether a load has finished. loadAchievements and onCreate empty the
 * list first.
 */
package network.xyo.coin.achievements

import android.app.Activity
import com.google.gson.Gson
import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONObject

class AchievementManager {
    /**
     * Replaced with a new list by processAchievementResponse but cleared in place by
     * loadAchievements and onCreate, so a reference taken earlier may not show later loads.
     */
    var achievements = arrayListOf<Achievement>()
        private set

    /**
     * Holds one callback only: each call to setLoadAchievementCallback replaces the previous one.
     */
    private var loadAchievementsCallback: (() -> Unit)? = null

    /**
     * A null response, or one without an achievements key, leaves the current list as it is, yet
     * the load callback still runs at the end.
     */
    internal fun processAchievementResponse(response: JSONObject?) {
        if (response != null && response.has("achievements")) {
            val achievementArray =
                Gson().fromJson(response.getJSONArray("achievements").toString(), Array<Achievement>::class.java)
            achievements = achievementArray.toCollection(ArrayList())
        }

        for (achievement in achievements) {
            info("has achievement ${achievement.achievement} nftMinted: ${achievement.nftMinted} nftUrl: ${achievement.nftUrl}")
            if (achievement.type == "piece") {
                if (achievement.group == "explorer") {
                }
            }
        }


        loadAchievementsCallback?.invoke()
    }

    fun addAchievement(name: String) {
        val payload = JSONObject()
        payload.put("command", "addAchievement")
        payload.put("achievement", name)
        // The list is refreshed only on success. An AchievementAdded event is then sent for each
        // returned entry with a matching name, even if that achievement was already held before
        // this call.
        BackendManager.backendRequest("MainMapActivityAddAchievement", payload) { e, response ->
            if (e != null) {
                info("addAchievement exception $e")
            } else {
                info("added achievement $name")
                processAchievementResponse(response)
                for (achievement in achievements) {
                    if (achievement.achievement == name) {
                        info("new achievement added $name")
                        sendEvent(CoinEvent.AchievementAdded(achievement))
                    }
                }
            }
        }
    }

    /**
     * An entry is dropped only when both its group and its type match. For example, group explorer
     * with type piece removes explorer pieces but keeps explorer entries of other types and pieces
     * from other groups.
     */
    fun getAchievementsExclude(group: String, type: String): ArrayList<Achievement> {
        val result = arrayListOf<Achievement>()
        for (chk in achievements) {
            if ((chk.type != type) || (chk.group != group)) {
                result.add(chk)
            }
        }
        return result
    }

    /**
     * Keeps every entry whose rank equals the highest rank in its group. For example, ranks 1, 3
     * and 3 in one group store 3 in topRanks, so both rank-3 entries are shown and the rank-1
     * entry is not.
     */
    fun getAchievementsForDisplay(): ArrayList<Achievement> {
        val achievements = arrayListOf<Achievement>()
        // This will build a list of the tallest tower for each group
        // If it is an explorer achievement, this will add up to the number we have
        // Otherwise, we will get the ranks from this map
        val topRanks = mutableMapOf<String?, Int>()
        var explorerCount = 0
        for (achievement in this.achievements) {
            if (achievement.group == "explorer") {
                explorerCount++
                continue
            }
            if (!achievement.group.isNullOrBlank()) {
                val topRank = topRanks[achievement.group]
                if (topRank == null || topRank < achievement.rank) {
                    topRanks[achievement.group] = achievement.rank
                }
            }
        }

        for (achievement in this.achievements) {
            // Explorer entries are hidden only when exactly four exist. Otherwise each one is
            // kept, because explorer never gets an entry in topRanks.
            if (achievement.group == "explorer" && explorerCount == 4)
                continue
            // Entries with a null or blank group always pass this test.
            if (achievement.group.isNullOrBlank() || topRanks[achievement.group] == null ||
                topRanks[achievement.group] == achievement.rank) {
                achievements.add(achievement)
            }
        }

        return achievements
    }

    fun hasAchievement(name: String): Boolean {
        for (chk in achievements) {
            if (chk.achievement == name) return true
        }
        return false
    }

    fun loadAchievements() {
        info("calling loadAchievements")
        // Cleared before the request is sent. Until the reply arrives, or after a failed request,
        // the list stays empty and the load callback does not run.
        achievements.clear()

        val args = JSONObject()
        args.put("command", "getAchievements")
        BackendManager.backendRequest("MainMapActivityGetAchievement", args) { e, response ->
            if (e != null) {
                info("getAchievements exception $e")
            } else {
                processAchievementResponse(response)
            }
        }
    }

    fun showAchievement(activity: Activity, achievement: Achievement, isNewAchievement: Boolean) {
        // Skips the dialog when the activity is already finishing.
        if (activity.isFinishing) {
            return
        }
        val achievementList = arrayListOf(achievement)
        info("adding group: ${achievement.group} achievement: ${achievement.achievement}")

        // if this achievement has a group, show all achievements from the group, highest value first
        if (!achievement.group.isNullOrBlank()) {
            for (subGroup in achievements) {
                // Group members are matched by name, so any other entry that shares the shown
                // achievement's name is left out.
                if (subGroup.group == achievement.group &&
                    subGroup.achievement != achievement.achievement) {
                    achievementList.add(subGroup)
                    info("adding group: ${subGroup.group} achievement: ${subGroup.achievement}")
                }
            }
        }

        if (achievementList.size > 1) {
            // The highest rank comes first; ranks 2, 5 and 1 become 5, 2, 1.
            achievementList.sortByDescending { it.rank }
        }
        val dialog = AchievementDialog(activity, achievementList, isNewAchievement)
        dialog.show()
    }

    fun onCreate() {
        achievements.clear()
    }

    fun setLoadAchievementCallback(callback: () -> Unit) {
        loadAchievementsCallback = callback
    }
}
