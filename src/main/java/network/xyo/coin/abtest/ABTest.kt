/*
 * Tracks A/B test membership through values stored in MainApplication. setupUserGroup picks a
 * random bucket once, and setupABTest marks the current test active and reports it to analytics
 * and the backend. The is*Active checks compare that bucket with a percentage cutoff. Reading
 * userGroup before any bucket is stored throws NumberFormatException, because an empty string
 * cannot be parsed as Int.
 */
package network.xyo.coin.abtest

import network.xyo.coin.BackendManager
import network.xyo.coin.MainApplication
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.info

object ABTest {
    val currentTest = "loginAb"

    fun setupABTest() {
        MainApplication.activeForTest = currentTest
        Lumberjack.setAnalyticsUserProperty("ActiveForTest",MainApplication.activeForTest)
        BackendManager.checkin("ActiveForTest", MainApplication.activeForTest, true)
        Lumberjack.log(
            LogType.activateForTest, mapOf(
                "testName" to MainApplication.activeForTest,
                "userGroup" to MainApplication.userGroup
            )
        )

    }

    fun setupUserGroup() {
        // Math.random() returns values in [0, 1), so scaling by 100 and truncating gives 0..99,
        // and adding 1 gives 1..100.
        val userGroup = (Math.random() * 100).toInt() + 1
        info("setting userGroup to $userGroup")
        MainApplication.userGroup = userGroup.toString()
        BackendManager.checkin("FirstRun", userGroup, true)
    }

    fun clearABTest() {
        MainApplication.activeForTest = ""
        Lumberjack.setAnalyticsUserProperty("ActiveForTest", MainApplication.activeForTest)

    }

    val activeForTest: String
        get() {
            return MainApplication.activeForTest
        }

    val userGroup: Int
        get() {
            return MainApplication.userGroup.toInt()
        }

    val isUserGroupSet: Boolean get() {
        return MainApplication.userGroup != ""
    }

    fun isGroupActive(percent: Int = 50): Boolean {
        // With percent 50, groups 51..100 pass, which is 50 of the 100 possible buckets; percent 0
        // matches none and percent 100 matches all.
        return userGroup > 100 - percent
    }

    fun isTestActive(testName: String, percent: Int = 50): Boolean {
        // Also requires the remote allowAbTest setting, which the variant below skips.
        return MainApplication.settings.allowAbTest && activeForTest == testName && userGroup > 100 - percent
    }

    fun isTestActiveIgnoreRemote(testName: String, percent: Int = 50): Boolean {
        return  activeForTest == testName && userGroup > 100 - percent
    }
}
