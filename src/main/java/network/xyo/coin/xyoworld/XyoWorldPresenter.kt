/*
 * Decides what the area bar shows as the maphash changes. checkMaphash trims the hash to the
 * configured precision. A new prefix is recorded in the model, then shown from an unexpired cache
 * entry or fetched from the backend. Replies for an outdated prefix are dropped; the rest are
 * parsed, cached and shown. View calls do nothing until attachView supplies a view.
 */
package network.xyo.coin.xyoworld

import com.google.gson.Gson

import network.xyo.coin.BackendManager
import network.xyo.coin.MainApplication
import network.xyo.coin.util.info

import org.json.JSONObject

class XyoWorldPresenter(private val model: XyoWorldModel) {
    var view: XyoWorldView? = null
    var wasClosed = false

    private fun showArea(area: XyoWorldArea) {
        info("area maphash ${area.maphash}")
        info("area expire ms ${area.expireTime - System.currentTimeMillis()}")
        info("area areaInfo ${area.areaInfo.size}")
        if (area.areaInfo.size > 0) {
            view?.showArea(area.areaInfo)
        } else {
            view?.hideBar()
        }
    }

    fun checkMaphash(maphash: String) {
        // Short hashes are ignored, which keeps the substring in range; with precision 5, "abc" is
        // skipped and "abcdefg" becomes "abcde".
        if (maphash.length < MainApplication.settings.xyoWorldPrecision) {
            info("checkMaphash maphash is too small $maphash")
            return
        }
        info("maphash $maphash")
        val choppedHash = maphash.substring(0,MainApplication.settings.xyoWorldPrecision.toInt())
        info("choppedHash $choppedHash")
        if (choppedHash != model.lastXyoWorldMaphash) {
                handleMaphashChange(choppedHash)
        } else {
            // A null view yields null rather than false, so nothing happens.
            if (view?.isBarVisible() == false) {
                view?.showBar()
                view?.showBarTitle()
            }
        }
    }

    fun getXyoWorldInfo(maphash:String) {
        val request = JSONObject()
        request.put("command", "getXyoWorldInfo")
        request.put("maphash", maphash)
        BackendManager.backendRequest("getXyoWorldInfo", request) {
            e: Exception?,
            response: JSONObject? ->

            if (e != null) {
                // Nothing is cached on failure, and the same prefix is not requested again until
                // the hash leaves it and returns.
                info("getXyoWorldInfo exception $e")
                return@backendRequest
            }

            // A reply that arrives after the user has reached another cell would otherwise show
            // stale areas.
            if (maphash != model.lastXyoWorldMaphash) {
                info("getXyoWorldInfo reply for earlier maphash $maphash dropped")
                return@backendRequest
            }

            processXyoWorldInfo(response)
        }
    }

    fun handleBarCloseButtonPress() {
        wasClosed = true
        hideBar()
    }

    fun handleMaphashChange(maphash: String) {
        info("XyoWorldPresenter handleMaphashChange $maphash MainApplication.settings.xyoWorldPrecision ${MainApplication.settings.xyoWorldPrecision}")
        // This is set before the lookup, so a later reply can be matched against it.
        model.lastXyoWorldMaphash = maphash
        // look for cached area
        val area = model.getArea(maphash)
        if (area != null) {
            showArea(area)
        } else {
            getXyoWorldInfo(maphash)
        }
    }

    fun processXyoWorldInfo(response: JSONObject?) {
        info("processXyoWorldInfo response $response")

        var areaInfoArray = ArrayList<XyoWorldAreaInfo>()

        // extract area info
        if (response != null && response.has("data")) {
            // A null response or a missing data field leaves the list empty, so an empty area is
            // cached and the bar is hidden.
            areaInfoArray = Gson().fromJson(response.getJSONArray("data").toString(),Array<XyoWorldAreaInfo>::class.java).toCollection(ArrayList())
        }

        // cache area
        val areaExpiration = System.currentTimeMillis() + (MainApplication.settings.xyoWorldAreaExpireSeconds * 1000)
        // Keys by lastXyoWorldMaphash; replies for an earlier maphash are dropped before
        // reaching here, so this matches the requested hash.
        val area = model.putArea(model.lastXyoWorldMaphash, areaInfoArray, areaExpiration)

        showArea(area)
    }

    fun attachView(view: XyoWorldView) {
        this.view = view
    }

    fun hideBar() {
        view?.hideBar()
    }

    fun onPause() {
        view?.onPause()
    }

    fun onResume() {
        view?.onResume()
    }

    fun showBar() {
        view?.showBar()
    }
}
