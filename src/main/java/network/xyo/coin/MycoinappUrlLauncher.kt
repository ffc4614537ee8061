/*
 * Opens the page named by urlEndPart under the fixed host in a viewing activity, appending the
 * token when one is given.
 */
package network.xyo.coin

import android.content.Context
import android.content.Intent
import android.net.Uri
import network.xyo.coin.util.info

internal class MycoinappUrlLauncher(
    private val urlEndPart: String,
    private val context: Context
) : (String) -> Unit {

    override fun invoke(token: String) {
        var url = "https://web.example/$urlEndPart"

        if (token == "") {
            info("get custom token failed")
        } else {
            // The code itself adds no query before this point, so the token is opened with ?.
            url += ("?token=$token")
        }

        info("openMycoinappUrlWithLogin $url")
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
