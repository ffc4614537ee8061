/*
 * Stores the app's persistent settings in one shared SharedPreferences instance, exposing them as
 * typed Kotlin properties whose keys match the property names. Each property getter reads through
 * a private typed reader, and each setter writes through a private typed writer. The generic get
 * and set pick one of those same readers or writers from the runtime type of the default or value
 * passed in, so code can read or write a setting by key without knowing its type. Anything never
 * written reads back as the default given at the call site.
 */
package network.xyo.coin

import android.content.SharedPreferences

import network.xyo.coin.util.info

object LocalConfig {

    /**
     * Captured once, when this object is first accessed, so MainApplication.sharedPref must
     * already be set by then.
     */
    val sharedPref: SharedPreferences = MainApplication.sharedPref

    private fun getBoolean(name: String, default: Boolean): Boolean =
        sharedPref.getBoolean(name, default)

    private fun getInt(name: String, default: Int): Int =
        sharedPref.getInt(name, default)

    /**
     * For a missing key, SharedPreferences returns the supplied default, so a non-null default
     * gives a non-null result here.
     */
    private fun getString(name: String, default: String): String = sharedPref.getString(
        name,
        default
    )!!

    private fun getLong(name: String, default: Long): Long =
        sharedPref.getLong(name, default)

    private fun getFloat(name: String, default: Float): Float =
        sharedPref.getFloat(name, default)

    private fun setBoolean(name: String, value: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a get right after a set already sees the new value.
        sharedPref.edit()
            .putBoolean(name, value)
            .apply()
    }

    private fun setInt(name: String, value: Int) {
        sharedPref.edit()
            .putInt(name, value)
            .apply()
    }

    private fun setString(name: String, value: String) {
        sharedPref.edit()
            .putString(name, value)
            .apply()
    }

    private fun setLong(name: String, value: Long) {
        sharedPref.edit()
            .putLong(name, value)
            .apply()
    }

    private fun setFloat(name: String, value: Float) {
        sharedPref.edit()
            .putFloat(name, value)
            .apply()
    }

    /**
     * Picks the reader from the default's runtime type, e.g. get("seenOnboarding", false) goes to
     * getBoolean. The default must match the type the key was stored with: a literal 0 is an Int,
     * so reading a key stored as a Long needs 0L, because SharedPreferences throws
     * ClassCastException on a type mismatch. Any other default type is logged and returns an empty
     * string.
     */
    fun get(name: String, default: Any): Any =
        when (default) {
            is String -> getString(name, default)
            is Long -> getLong(name, default)
            is Boolean -> getBoolean(name, default)
            is Int -> getInt(name, default)
            is Float -> getFloat(name, default)
            else -> {
                info("LocalConfig get() $name type not found for default $default")
                ""
            }
        }

    /**
     * Uses the same type dispatch as get, so the value's type decides the stored type: 5 stores an
     * Int and 5L stores a Long. Any other type is logged and nothing is written.
     */
    fun set(name: String, value: Any) =
        when (value) {
            is String -> setString(name, value)
            is Long -> setLong(name, value)
            is Boolean -> setBoolean(name, value)
            is Int -> setInt(name, value)
            is Float -> setFloat(name, value)
            else -> {
                info("LocalConfig set() $name type not found for value $value")
            }
        }
    /**
     * Defaults to true, so it reads as true until something sets it to false.
     */
    var isFirstApplicationRun: Boolean
        get() = getBoolean("isFirstApplicationRun", true)
        set(value) = setBoolean("isFirstApplicationRun", value)
    var seenOnboarding: Boolean
        get() = getBoolean("seenOnboarding", false)
        set(value) = setBoolean("seenOnboarding", value)
    /**
     * Stored as a Long and defaulting to 0, so it must be read through get with a Long default
     * such as 0L.
     */
    var lastViewBigEarnsTooltip: Long
        get() = getLong("lastViewBigEarnsTooltip", 0)
        set(value) = setLong("lastViewBigEarnsTooltip", value)
    var useDevBackend: Boolean
        get() = getBoolean("useDevBackend", false)
        set(value) = setBoolean("useDevBackend", value)
    var hasStrongPassword: Boolean
        get() = getBoolean("hasStrongPassword", true)
        set(value) = setBoolean("hasStrongPassword", value)
    var purchasingAchievement: String
        get() = getString("purchasingAchievement", "")
        set(value) = setString("purchasingAchievement", value)
    var showLeaderboardRewardsIntro: Boolean
        get() = getBoolean("showLeaderboardRewardsIntro", true)
        set(value) = setBoolean("showLeaderboardRewardsIntro", value)
    var showBigEarnsIntro: Boolean
        get() = getBoolean("showBigEarnsIntro", true)
        set(value) = setBoolean("showBigEarnsIntro", value)
    var seenProPurchaseInfo: Boolean
        get() = getBoolean("seenProPurchaseInfo", false)
        set(value) = setBoolean("seenProPurchaseInfo", value)
    var fromOnboarding: Boolean
        get() = getBoolean("fromOnboarding", false)
        set(value) = setBoolean("fromOnboarding", value)
    var seenDriveAnalysisQualified: Boolean
        get() = getBoolean("seenDriveAnalysisQualified", false)
        set(value) = setBoolean("seenDriveAnalysisQualified", value)
    var haveRequestedBackgroundLocationPermission: Boolean
        get() = getBoolean("haveRequestedBackgroundLocationPermission", false)
        set(value) = setBoolean("haveRequestedBackgroundLocationPermission", value)
    var overrideScreenZoom: Boolean
        get() = getBoolean("overrideScreenZoom", false)
        set(value) = setBoolean("overrideScreenZoom", value)
    var gallevoEnabled: Boolean
        get() = getBoolean("gallevoEnabled", false)
        set(value) = setBoolean("gallevoEnabled", value)
    /**
     * A plain string that is empty until written; this object does not split or parse it.
     */
    var gallevoStartedUids: String
        get() = getString("gallevoStartedUids", "")
        set(value) = setString("gallevoStartedUids", value)
    /**
     * Empty until written; this object does not check its format.
     */
    var installYYMMDD: String
        get() = getString("installYYMMDD", "")
        set(value) = setString("installYYMMDD", value)
    var hasGamifiedDestination: Boolean
        get() = getBoolean("hasGamifiedDestination", false)
        set(value) = setBoolean("hasGamifiedDestination", value)
    var checkExpiredCoin: Boolean
        get() = getBoolean("checkExpiredCoin", true)
        set(value) = setBoolean("checkExpiredCoin", value)
    var seenSecureAccountAlert: Boolean
        get() = getBoolean("seenSecureAccountAlert", false)
        set(value) = setBoolean("seenSecureAccountAlert", value)
    var initialLocationAccepted: Boolean
        get() = getBoolean("initialLocationAccepted", false)
        set(value) = setBoolean("initialLocationAccepted", value)

    /**
     * Both NFC fields default to an empty string and are stored separately, so they are never
     * written together.
     */
    var nfcId: String
        get() = getString("nfcId", "")
        set(value) = setString("nfcId", value)

    var nfcType: String
        get() = getString("nfcType", "")
        set(value) = setString("nfcType", value)

    /**
     * Defaults to true, like checkExpiredCoin, until it is set to false.
     */
    var checkVipUser: Boolean
        get() = getBoolean("checkVipUser", true)
        set(value) = setBoolean("checkVipUser", value)

}
