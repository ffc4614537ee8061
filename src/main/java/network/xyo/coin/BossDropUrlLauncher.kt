/*
 * Opens baseUrl in a viewing activity, appending the token as a query parameter when one is given.
 */
package network.xyo.coin

import android.content.Context
import android.content.Intent
import android.net.Uri
import network.xyo.coin.util.info

internal class BossDropUrlLauncher(
    private val baseUrl: String,
    private val context: Context
) : (String) -> Unit {

    override fun invoke(token: String) {
        var url = baseUrl
        if (token == "") {
            info("get custom token failed")
        } else {
            // Uses & when baseUrl already has a query, so "p?a=1" becomes "p?a=1&token=T" and "p"
            // becomes "p?token=T".
            url += (if (baseUrl.contains("?")) "&token=$token" else "?token=$token")
        }

        info("openBossDropUrl $url")
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
