/*
 * Reports whether a package is installed and enabled. A missing package makes getApplicationInfo
 * throw, and the catch turns that into false.
 */
package network.xyo.coin.util

import android.content.pm.PackageManager

object PackageUtil {
    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
            applicationInfo.enabled
        } catch (e: Exception) {
            false
        }
    }
}
