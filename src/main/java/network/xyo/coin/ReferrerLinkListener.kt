/*
 * Hands the link-creation result to the callback: the created URL on success, an empty string on
 * error.
 */
package network.xyo.coin

import com.appsflyer.CreateOneLinkHttpTask
import network.xyo.coin.util.info

class ReferrerLinkListener(private val callback: (String) -> Unit) : CreateOneLinkHttpTask.ResponseListener {
    override fun onResponse(url: String) {
        info("getReferrerLink $url")
        callback(url)
    }

    override fun onResponseError(s: String) {
        info("getReferrerLink ERROR $s")
        callback("")
    }
}
