/*
 * Opens the account page in a viewing activity, its address tagged with tracking values from
 * MainApplication and utm_term, and adds the token when one is given.
 */
package network.xyo.coin

import android.content.Context
import android.content.Intent
import android.net.Uri
import network.xyo.coin.util.info

internal class AccountUrlLauncher(
    private val utm_term: String,
    private val context: Context
) : (String) -> Unit {

    override fun invoke(token: String) {
        var url = "https://web.example/account?utm_source=${MainApplication.media_source}&utm_medium=coin-android&utm_term=$utm_term&utm_campaign=${MainApplication.campaign}&utm_content=${MainApplication.ad_id}"

        // An empty token marks a failed token fetch; the page still opens, only without the token
        // parameter.
        if (token == "") {
            info("get custom token failed")
        } else {
            url += ("&token=$token")
        }

        info("openAccountUrl $url")
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
