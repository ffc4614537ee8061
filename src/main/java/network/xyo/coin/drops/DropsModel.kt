/*
 * Keeps the client's geodrop state and sends the backend commands for collecting, creating and
 * listing receipts of drops. Each request method builds a JSONObject with a "command" key, passes
 * it to BackendManager.coinRequest, and reports to its callback. On failure, the error text
 * depends on whether the result carried an exception. processRing reads ring responses to refresh
 * the counters and the nearby drops array, while collectDrop and getReceipts overwrite
 * remainingDropsToCollect and pendingReceipts.
 */
package network.xyo.coin.drops

import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.CoinResponse
import network.xyo.coin.util.BrandingUtil
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DropsModel {

	/**
	 * processRing also writes this, as pendingEmailDrops + pendingClaimed, so its value is
	 * whatever the last of the two writers set.
	 */
	var remainingDropsToCollect = 0 // updated when collectDrop an drop with results
	var drops : JSONArray? = null // updated in geo ring with drops around your location
	var pendingEmailDrops = 0
	var pendingClaimed = 0
	var pendingReceipts = 0
	var userDropCount = 0
	var userDropAmount = 0.0
	var dropWasClaimed = false
	var dropAbilityLocked = true

	/**
	 * Inside the success branch, getDouble, getInt and getJSONObject throw JSONException when a
	 * required key such as amount, remainingDrops or drop is absent.
	 */
	fun collectDrop(
		callback : (Boolean, DropDetail) -> Unit
	) {
		val msg = JSONObject().apply {
			put("command", "collectOneClaimedDrop")
		}
		BackendManager.coinRequest(msg) {
			if (it.success) {
				"collectDrop $it.response".info()
				val res = DropDetail().apply {
					amount = it.response.getDouble("amount")
					xyoCollected = it.response.getDouble("xyoCollected")
					remainingDropsToCollect = it.response.getInt("remainingDrops")
					// The this@DropsModel qualifier is needed because, inside apply, the bare name
					// refers to the DropDetail property.
					this@DropsModel.remainingDropsToCollect = remainingDropsToCollect
					val drop = it.response.getJSONObject("drop")
					title = if (drop.has("title")) drop.getString("title") else ""
					trackingUrl = if (drop.has("trackingUrl")) drop.getString("trackingUrl") else ""
					imageUrl = if (drop.has("imageUrl")) drop.getString("imageUrl") else ""
					// Falls back to "Learn More" when the key is missing, empty, or holds the
					// literal string "null".
					buttonText = if (drop.has("buttonText") && drop.getString("buttonText").isNotEmpty() && drop.getString("buttonText") != "null") drop.getString("buttonText") else "Learn More"
					advanced = trackingUrl != ""
					bonusDrop = drop.has("bonusDrop") && drop.getBoolean("bonusDrop")
					dailyPrize = drop.has("dailyPrize") && drop.getBoolean("dailyPrize")
					surveyDrop = drop.has("surveyReward") && drop.getBoolean("surveyReward")
					gtvDrop = drop.has("gtvDrop") && drop.getBoolean("gtvDrop")
					adGemDrop = drop.has("adGemDrop") && drop.getBoolean("adGemDrop")
					adGemDropAlt = drop.has("adGemDropAlt") && drop.getBoolean("adGemDropAlt")
					ironSourceDrop = drop.has("ironSourceDrop") && drop.getBoolean("ironSourceDrop")
					privoNorDrop = drop.has("privoNorDrop") && drop.getBoolean("privoNorDrop")
					tapJoyDrop = drop.has("tapJoyDrop") && drop.getBoolean("tapJoyDrop")
					sense360Drop = drop.has("sense360Drop") && drop.getBoolean("sense360Drop")
					premiumTaskBonus = drop.optBoolean("premiumTaskBonus", false)
					premiumTaskBonusSubscription = drop.optString("premiumTaskBonusSubscription", "")

					// Any drop with a tracking URL is typed "bossDrop", whatever dropType the
					// server sent.
					dropType = if (advanced) "bossDrop" else {
						drop.optString("dropType", "")
					}
					company = drop.optString("company", "")

					if (drop.has("revenueMultiplier")) {
						revenueMultiplier = drop.getDouble("revenueMultiplier")
					}

					// Whole amounts print without decimals, so 5.0 becomes "5" while 2.5 stays
					// "2.5".
					message = "Congrats! You found " +
						(if (amount % 1.0 == 0.0) Math.round(amount) else amount) +
						" " +
						BrandingUtil.coinName +
						" in a Geodrop box."

					// getString throws if "message" is missing, and a non-empty note replaces the
					// congratulation text.
					val xmessage = drop.getString("message")
					if (xmessage != "") {
						message = "Note from sender: \"$xmessage\""
						rawMessage = xmessage
					}
					// For these drop kinds, the raw server message wins even when it is empty,
					// overriding both earlier texts.
					if (advanced || bonusDrop || dailyPrize || premiumTaskBonus) {
						message = xmessage
					}
				}
				callback(true, res)
			} else {
				// On failure, the DropDetail is built only from the error text.
				callback(false, DropDetail(
					if (it.exception != null) "Network error try again later" else it.response.optString("message", "unknown error")
				))
			}
		}
	}

	/**
	 * email, amount, fee and message are typed Any and go into the JSON as given. On success, a
	 * NeedNearbyDrops event asks for the nearby list to be fetched again.
	 */
	fun createDrop(
		latitude : Double,
		longitude : Double,
		maphash : String,
		email : Any,
		amount : Any,
		fee : Any,
		message : Any,
		callback : (Boolean, String) -> Unit
	) {
		val msg = JSONObject().apply {
			put("command", "addDrop")
			put("latitude", latitude)
			put("longitude", longitude)
			put("quadkey", maphash)
			put("email", email)
			put("amount", amount)
			put("fee", fee)
			put("message", message)
		}
		BackendManager.coinRequest(msg) {
			if (it.success) {
				CoinEvent.NeedNearbyDrops().sendEvent()
				callback(true, "success")
			} else {
				val error = if (it.exception != null) "Network error try again later" else it.response.optString("message", "unknown error")
				callback(false, error)
			}
		}
	}

	fun getReceipts(
		callback : (Boolean, String, String) -> Unit
	) {
		val msg = JSONObject().apply {
			put("command", "getDropReceipts")
		}
		BackendManager.coinRequest(msg) {
			// title stays "ERROR" unless the request succeeds.
			var title = "ERROR"
			var message: String
			if (it.success) {
				// The pending count is cleared as soon as receipts arrive, before they are parsed.
				pendingReceipts = 0
				val receipts = it.response.getJSONArray("receipts")
				var count = 0
				var total = 0.0
				for (i in 0 until receipts.length()) {
					val receipt = receipts.getJSONObject(i)
					count++
					total += receipt.getDouble("amount")
				}
				// Here message briefly holds only the verb. For example, one receipt of 3.0 yields
				// "Success! 1 of your drops has been collected for a total of 3".
				message = if (count == 1) "has" else "have"
				title = (if (count == 1) "Geodrop" else "Geodrops") + " Receipt"
				message = "Success! $count of your drops $message been collected for a total of " +
					(if (total % 1.0 == 0.0) Math.round(total) else total) +
					" " +
					BrandingUtil.coinName
				callback(true, title, message)
			} else {
				// Unlike the other failure paths, this one uses it.message rather than the
				// response's message field.
				message = if (it.exception != null) "Network error try again later" else "Server error ${it.message}"
				callback(false, title, message)
			}
		}
	}

	@Throws(JSONException::class)
	fun processRing(response : JSONObject) {
		// Reset on every ring, so the flag reflects only the latest response.
		dropWasClaimed = false
		if (response.has("claimedDrops")) {
			val res = response.getJSONObject("claimedDrops")
			if (res.getBoolean("success") && res.getInt("claimed") > 0) {
				dropWasClaimed = true
			}
		}
		if (response.has("nearbyDrops")) {
			"DropsModel response has nearbyDrops".info()
			val res = response.getJSONObject("nearbyDrops")
			pendingEmailDrops = if (res.has("pendingEmailDrops")) res.getInt("pendingEmailDrops") else 0
			pendingReceipts = if (res.has("pendingReceipts")) res.getInt("pendingReceipts") else 0
			pendingClaimed = if (res.has("pendingClaimed")) res.getInt("pendingClaimed") else 0
			userDropCount = if (res.has("userDropCount")) res.getInt("userDropCount") else 0
			userDropAmount = if (res.has("userDropAmount")) res.getDouble("userDropAmount") else 0.0
			// For example, 2 pending email drops plus 1 pending claimed gives 3.
			remainingDropsToCollect = pendingEmailDrops + pendingClaimed
			// Cleared first so that an array from an earlier ring does not survive a response
			// without "drops".
			drops = null
			if (res.has("drops")) {
				"DropsModel response has nearbyDrops.drops".info()
				drops = res.getJSONArray("drops")
			}
		}
	}
}
