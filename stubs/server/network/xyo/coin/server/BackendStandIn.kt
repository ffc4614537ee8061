// Stand-in for the app's backend (its cloud functions cannot be had): an HTTP server on 127.0.0.1
// that answers every command BackendManager posts, from per-user state kept in memory and computed
// from the requests. It checks what the real one would: the body checksum in X-Timestamp, and for
// signed-in commands a token that names the uid of the request. `maintenance` makes it answer 555.
package network.xyo.coin.server

import com.android.volley.RequestQueue
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mapbox.mapboxsdk.geometry.LatLng
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlin.random.Random
import network.xyo.coin.BackendManager
import org.robolectric.util.ReflectionHelpers

class BackendStandIn {
    companion object {
        /** Digits of the maphash that name a geoclaim area. */
        const val CLAIM_DIGITS = 14
    }

    /** The remote config handed out by getConfigAndroid; tests may change entries. */
    val config = JsonObject().apply {
        addProperty("minRequiredVersion", 0)
        addProperty("appStoreNewestVersion", 1)
        addProperty("configCacheMinutes", 5)
        addProperty("allowAbTest", true)
        addProperty("allowLegacyLogin", false)
        addProperty("requireValidEmail", true)
        addProperty("allowXyoSdk", false)
        addProperty("allowXyPixel2", false)
        addProperty("allowForegroundService", true)
    }
    @Volatile var maintenance = false

    class User(val uid: String) {
        var xyoCollected = 0.0
        /** COIN that expired from the account (getAccountInfo expiredCoin); 0 unless a run sets it. */
        var expiredCoin = 0.0
        var mineCount = 0
        var username = ""
        var profileImageUrl = ""
        /** The profile picture last uploaded (base64 JPEG), and how many were uploaded (each gets its own address). */
        var profileImage = ""
        var profileImageUploads = 0
        var phoneNumber = ""
        var ethAddress = ""
        var coinbaseEmail = ""
        val shipping = JsonObject()
        val minedMaphashes = LinkedHashMap<String, Long>()
        /** Where each tile was mined (latitude, longitude). */
        val minedAt = HashMap<String, Pair<Double, Double>>()
        var minedAmount = 0.0
        /** Each geomine's epoch (ms) and amount, in order; tests may add some. */
        val geomines = CopyOnWriteArrayList<Pair<Long, Double>>()
        /** Others' drops this user has claimed and not yet opened. */
        val claimedDrops = ArrayList<JsonObject>()
        /** Amounts of this user's drops that others opened, not yet reported. */
        val receipts = ArrayList<Double>()
        val drops = ArrayList<JsonObject>()
        val achievements = ArrayList<String>()
        val sharedSentinels = ArrayList<JsonObject>()
        /** Rewards of this user's shared sentinels for others' geomines in range (beaconId, epoch in ms, amount). */
        val sentinelRewards = ArrayList<JsonObject>()
        val redeemHistory = ArrayList<JsonObject>()
        /** Assets other than COIN the user holds (account, asset, collected, voucherId). */
        val collectedAssets = ArrayList<JsonObject>()
        var firstSeenEpoch = System.currentTimeMillis() / 1000
        var backgroundSecondsPending = 0L
        /** All background rewards collected so far. */
        var backgroundRewardsCollected = 0.0
        var hodlCollected = 0.0
        var hodlNextCollectEpoch = 0L
        /** Background reward seconds charged by time spent in the app (ring foregroundSeconds), up to 8 hours. */
        var backgroundCharge = 0
        var referrerUid = ""
        var bonusPoints = 0.0
        var wheelSpins = 0
        /** When the user's app last rang (or checked for a wheel spin), in ms; 0 before the first ring. */
        var lastRingEpoch = 0L
        val witnessedBigWins = HashSet<String>()
        /** Free sweepstakes entries the user has been given and not used yet. */
        var freeSweepstakeEntries = 0
        /** sweepstake id -> entries held. */
        val sweepstakeEntries = HashMap<String, Long>()
        /** Photos uploaded for rewarded verifications: url -> base64 JPEG. */
        val verificationPhotos = LinkedHashMap<String, String>()
        /** Venue id -> the fields (fieldName -> value) this user last sent for it through updateVenueDetails. */
        val venueUpdates = HashMap<String, JsonObject>()
        /** Rewards of this user's verifications, pending until checked (getNearbyVenues gtvRewards). */
        var verificationRewardsPending = 0
        /** The driver registration of the driving analysis (state, zipcode, insurer, epoch in ms). */
        var driverRegistration: JsonObject? = null
        /** Analysed drives of the driving analysis (distance_km and its 0..5 ratings); tests may add some. */
        val drives = CopyOnWriteArrayList<JsonObject>()
    }

    val users = ConcurrentHashMap<String, User>()
    /** uid -> the custom token last issued to that user (GET custom-token). */
    val customTokens = ConcurrentHashMap<String, String>()
    /** deviceId -> checkin key -> value, as the app reported them. */
    val checkins = ConcurrentHashMap<String, MutableMap<String, String>>()
    /** deviceId -> the app installs (appInstallDate) it has sent requests from. */
    val deviceInstalls = ConcurrentHashMap<String, MutableSet<Long>>()
    /** Every command received, in order. */
    val commands = CopyOnWriteArrayList<String>()
    /** The partner offers getSpecialOffers lists (title, reward, info, link with {uid}, imageUrl); tests may add some. */
    val specialOffers = JsonArray()
    /**
     * The sweepstakes (id, title, item, icon, quantity, amountPerEntry, endDate, special, and
     * winnerUid once drawn); tests may add some. Entries and winners are answered per user.
     */
    val sweepstakes = CopyOnWriteArrayList<JsonObject>()
    /**
     * What can be redeemed (getCoinRedeemList redeemOptions): from the start an item priced in COIN
     * and the "xyo" currency option (its cost is the withdrawal minimum); and the asset descriptions
     * (getAssets assets). Tests may add some.
     */
    val redeemOptions = JsonParser.parseString("""[
        {"id": "card", "active": true, "title": "Gift Card", "description": "A 10 dollar gift card, sent by e-mail", "imageUrl": "",
         "xyoCost": 1000, "discountedCost": 1000, "requiresAccountEmail": true},
        {"id": "xyo", "active": true, "title": "XYO", "description": "XYO tokens, sent to your wallet", "imageUrl": "", "xyoCost": 10000,
         "discountedCost": 10000, "xyoConversion": 2.0, "discountedXyoConversion": 2.0, "requiresWalletAddress": true}]""").asJsonArray
    val assetInfo = JsonArray()
    /** sweepstake id -> emoji name -> how many congratulated the winner with it. */
    val sweepstakeReactions = ConcurrentHashMap<String, MutableMap<String, Int>>()
    /** Geoclaim areas (the first CLAIM_DIGITS maphash digits) -> uid -> amount paid to claim. */
    val claimAreas = ConcurrentHashMap<String, MutableMap<String, Double>>()
    /** Geoclaim rewards paid to area owners for geomines in their area (uid, quadkey, epoch in ms, amount). */
    val claimEarnings = CopyOnWriteArrayList<JsonObject>()
    /** Drops placed on the map by anyone (quadkey, uid, amount, id). */
    val mapDrops = CopyOnWriteArrayList<JsonObject>()
    /** Big geomines of the recent window (reference, amount, plan, epoch); tests may add some. */
    val bigWins = CopyOnWriteArrayList<JsonObject>()
    /** reference -> uids that witnessed it, in order; the first maxBigWinWitnesses are rewarded. */
    val bigWinWitnesses = ConcurrentHashMap<String, MutableList<String>>()
    val maxBigWinWitnesses = 3
    /** COIN pending for each business a user enters (and each venue verified), paid once it is checked. */
    val BUSINESS_ENTRY_REWARD = 25
    /** Sponsored XYO World areas: maphash prefix -> area infos (sponsor, title, message, image, link); tests may add some. */
    val xyoWorldAreas = ConcurrentHashMap<String, MutableList<JsonObject>>()
    /** Businesses entered by users (name, address, photo, isClosedDown, latitude, longitude, timestamp, uid). */
    val businessEntries = CopyOnWriteArrayList<JsonObject>()
    /** Photos uploaded for business entries: url -> base64 JPEG. */
    val businessPhotos = ConcurrentHashMap<String, String>()
    /** nfcId -> how many nfcValidateScan scans of that card were accepted. */
    val nfcScans = ConcurrentHashMap<String, Int>()
    /** Venues getNearbyVenues lists for verification (id, name, address, latitude, longitude, hours, reward); tests may add some. */
    val venues = CopyOnWriteArrayList<JsonObject>()
    /** Recent large rewarded task earnings shown in Big Earns; tests may add some. */
    val bigEarns = CopyOnWriteArrayList<JsonObject>()

    private var server: HttpServer? = null
    val port: Int get() = server!!.address.port
    val url: String get() = "http://127.0.0.1:$port/"

    fun start(): BackendStandIn {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/") { handle(it) }
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
        s.start()
        server = s
        return this
    }

    /**
     * Also cancels the app's requests still on their way: the tests share one process, and their
     * answers would otherwise reach the next test's app before it is set up.
     */
    fun stop() {
        server?.stop(0)
        server = null
        ReflectionHelpers.getStaticField<RequestQueue>(BackendManager::class.java, "volleyQueue").cancelAll { true }
    }

    private fun checksum(src: String): String {
        var seed = 0x8675309
        for ((idx, char) in src.withIndex()) seed += (idx + 1) * char.code
        return seed.toString(16)
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            if (maintenance) return reply(exchange, 555, JsonObject())
            if (exchange.requestMethod == "GET" && exchange.requestURI.path == "/custom-token") return customToken(exchange)
            if (exchange.requestMethod == "GET" && exchange.requestURI.path.endsWith(".jpg")) return picture(exchange)
            if (exchange.requestMethod != "POST") return reply(exchange, 405, error("POST only"))
            if (exchange.requestHeaders.getFirst("X-Timestamp") != checksum(body)) return reply(exchange, 400, error("bad checksum"))
            val request = JsonParser.parseString(body).asJsonObject
            val command = request.str("command")
            commands.add(command)
            val deviceId = request.str("deviceId")
            val install = request.num("appInstallDate").toLong()
            val seenBefore = deviceInstalls[deviceId]?.any { it != install } == true
            deviceInstalls.getOrPut(deviceId) { ConcurrentHashMap.newKeySet() }.add(install)
            if (command !in unauthenticated) {
                val uid = request.str("uid")
                if (uid == "" || tokenUid(request.str("token")) != uid) return reply(exchange, 401, error("not signed in"))
            }
            val response = if (command == "hasDeviceBeenSeenBefore") ok("seen" to seenBefore) else answer(command, request, deviceId)
            reply(exchange, 200, response)
        } catch (e: Exception) {
            reply(exchange, 500, error("server error ${e.message}"))
        }
    }

    /** The web pages' sign-in token, issued to the known user whose ID token is in X-Auth-Token. */
    private fun customToken(exchange: HttpExchange) {
        val uid = tokenUid(exchange.requestHeaders.getFirst("X-Auth-Token") ?: "")
        if (uid == null || !users.containsKey(uid)) return reply(exchange, 401, error("not signed in"))
        val token = Base64.getUrlEncoder().withoutPadding().encodeToString("$uid:${System.nanoTime()}".toByteArray())
        customTokens[uid] = token
        reply(exchange, 200, ok("customToken" to token))
    }

    /** A kept picture (profile, business or verification photo) at the address it was handed out under, as JPEG. */
    private fun picture(exchange: HttpExchange) {
        val address = url + exchange.requestURI.path.drop(1)
        val kept = users.values.firstOrNull { it.profileImageUrl == address && it.profileImage != "" }?.profileImage
            ?: businessPhotos[address] ?: users.values.firstNotNullOfOrNull { it.verificationPhotos[address] }
            ?: return reply(exchange, 404, error("No picture here."))
        val bytes = Base64.getMimeDecoder().decode(kept)
        exchange.responseHeaders.add("Content-Type", "image/jpeg")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** The venues within the app's 40 km of the position sent that this user has not verified (or reported) yet, nearest first, each with its distance in metres. */
    private fun nearbyVenues(u: User, r: JsonObject): List<JsonObject> {
        val at = LatLng(r.num("latitude"), r.num("longitude"))
        return venues.filter { !u.venueUpdates.containsKey(it.str("id")) }
            .map { v -> v.deepCopy().apply { addProperty("distance", at.distanceTo(LatLng(v.num("latitude"), v.num("longitude")))) } }
            .filter { it.num("distance") <= 40_000 }.sortedBy { it.num("distance") }
    }

    private fun tokenUid(token: String): String? = try {
        String(Base64.getUrlDecoder().decode(token)).substringBefore(":")
    } catch (e: Exception) {
        null
    }

    private fun reply(exchange: HttpExchange, status: Int, json: JsonObject) {
        val bytes = json.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun JsonObject.str(key: String): String = get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""
    private fun JsonObject.num(key: String): Double = get(key)?.takeUnless { it.isJsonNull }?.let { runCatching { it.asDouble }.getOrNull() } ?: 0.0
    private fun JsonObject.bool(key: String): Boolean = get(key)?.takeUnless { it.isJsonNull }?.let { runCatching { it.asBoolean }.getOrNull() } ?: false

    private fun error(message: String) = JsonObject().apply { addProperty("success", false); addProperty("message", message) }
    private fun ok(vararg fields: Pair<String, Any?>) = JsonObject().apply {
        addProperty("success", true)
        addProperty("message", "")
        for ((k, v) in fields) put(k, v)
    }

    private fun JsonObject.put(key: String, value: Any?) {
        when (value) {
            null -> add(key, null)
            is JsonElement -> add(key, value)
            is Number -> addProperty(key, value)
            is Boolean -> addProperty(key, value)
            is List<*> -> add(key, JsonArray().also { a -> value.forEach { if (it is JsonElement) a.add(it) else a.add(it?.toString()) } })
            else -> addProperty(key, value.toString())
        }
    }

    private val unauthenticated = setOf("getConfigAndroid", "hasDeviceBeenSeenBefore", "checkin", "storeAppsflyerInfo")

    private fun user(request: JsonObject) = users.getOrPut(request.str("uid")) { User(request.str("uid")) }

    private fun answer(command: String, r: JsonObject, deviceId: String): JsonObject {
        when (command) {
            "getConfigAndroid" -> return config.deepCopy()
            "checkin" -> {
                checkins.getOrPut(r.str("id").ifEmpty { deviceId }) { ConcurrentHashMap() }[r.str("key")] = r.get("value")?.toString() ?: ""
                return ok()
            }
            "storeAppsflyerInfo", "storeConversionInfo", "applyDripTag", "removeDripTag", "recordDripEvent",
            "reportUser", "updatedAccountEmail", "clearClientEvent", "restoreRebillySubscription" -> return ok()
        }
        val u = user(r)
        checkins.getOrPut(deviceId) { ConcurrentHashMap() }
        return when (command) {
            "ring" -> ring(u, r)
            "getAddressInfo" -> ok("ethAddress" to u.ethAddress, "coinbaseEmail" to u.coinbaseEmail, "fullName" to u.shipping.str("fullName"),
                "streetAddress" to u.shipping.str("streetAddress"), "streetAddress2" to u.shipping.str("streetAddress2"), "city" to u.shipping.str("city"),
                "state" to u.shipping.str("state"), "zipcode" to u.shipping.str("zipcode"), "country" to u.shipping.str("country"),
                "phoneNumber" to u.phoneNumber, "profileImageUrl" to u.profileImageUrl, "username" to u.username,
                "verifyingAddress" to false, "verifyingCoinbase" to false, "verifyingEth" to false,
                "daysOld" to daysOld(u), "mineCount" to u.mineCount)
            "changeUsername" -> {
                val name = r.str("username")
                if (name != "" && !Regex("^[A-Za-z0-9_]{3,20}$").matches(name)) error("Usernames are 3 to 20 letters, digits or underscores.")
                else if (name != "" && users.values.any { it !== u && it.username.equals(name, true) }) error("That username is taken.")
                else { u.username = name; ok() }
            }
            "deleteProfileImage" -> { u.profileImageUrl = ""; u.profileImage = ""; ok() }
            "updateProfileImage" -> if (r.str("imageDataBase64").isBlank()) error("No picture received.") else {
                u.profileImage = r.str("imageDataBase64"); u.profileImageUrl = "${url}profile/${u.uid}-${++u.profileImageUploads}.jpg"; ok("profileImageUrl" to u.profileImageUrl)
            }
            "setCoinbaseEmail" -> {
                val email = r.str("coinbaseEmail")
                if (email != "" && !Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email)) error("Invalid Coinbase email.") else { u.coinbaseEmail = email; ok() }
            }
            "setEthereumAddress" -> {
                val a = r.str("ethAddress")
                if (a != "" && !Regex("^0x[0-9a-fA-F]{40}$").matches(a)) error("Invalid Ethereum address.") else { u.ethAddress = a; ok() }
            }
            "updatePhoneNumber" -> {
                val number = r.str("phoneNumber")
                if (number != "" && number.count { it.isDigit() } < 10) error("Invalid phone number.") else { u.phoneNumber = number; ok() }
            }
            "setShippingAddress" -> {
                val required = listOf("fullName", "streetAddress", "city", "state", "zipcode", "country")
                if (r.bool("verify") && required.any { r.str(it).isBlank() }) return error("Please fill in every line of the shipping address.")
                for (k in listOf("fullName", "streetAddress", "streetAddress2", "city", "state", "zipcode", "country", "phoneNumber")) u.shipping.addProperty(k, r.str(k))
                ok()
            }
            "getHoursActiveInfo" -> ok("hoursActive" to ((System.currentTimeMillis() / 1000 - u.firstSeenEpoch) / 3600))
            "getOtherUserInfo" -> {
                val other = users.values.firstOrNull { it.username == r.str("username") }
                if (other == null) error("User not found.") else ok("username" to other.username, "profileImageUrl" to other.profileImageUrl, "mineCount" to other.mineCount, "daysOld" to daysOld(other))
            }
            "getNearbyGeodrops" -> ok("drops" to nearbyDrops(u, r))
            "mergeAnonAccount" -> ok()
            "congratulateSweepstakeWinner" -> {
                val counts = sweepstakeReactions.getOrPut(r.str("id")) { ConcurrentHashMap() }
                counts[r.str("emojiName")] = (counts[r.str("emojiName")] ?: 0) + 1
                ok()
            }
            "getSpecialOffers" -> ok("data" to specialOffers.deepCopy())
            "requestAd" -> ok("amount" to 5)
            "refusedAd" -> ok()
            "viewedAd", "heardAd" -> credit(u, if (r.has("reward")) r.num("reward") else 5.0, "ecpm" to 0)
            "getAssets" -> ok("assets" to assetInfo.deepCopy(), "collected" to u.collectedAssets.toList())
            "withdrawalRequest" -> {
                val amount = r.num("amount")
                val minimum = 10000.0
                when {
                    r.str("coinType") != "xyo" -> error("Only COIN can be withdrawn.").apply { addProperty("type", "coin type") }
                    amount < minimum -> error("Below the minimum withdrawal.").apply { addProperty("type", "minimum amount"); addProperty("amount", minimum.toLong().toString()) }
                    amount > u.xyoCollected -> error("Not enough COIN to withdraw.").apply { addProperty("type", "balance") }
                    else -> { u.xyoCollected -= amount; ok("type" to "xyo", "amount" to amount) }
                }
            }
            "redeemVoucher" -> {
                val asset = u.collectedAssets.firstOrNull { it.str("voucherId") != "" && it.str("voucherId") == r.str("voucherId") }
                if (asset == null) error("Voucher not found.") else { u.collectedAssets.remove(asset); ok() }
            }
            "redeemCoinItem" -> {
                val option = redeemOptions.map { it.asJsonObject }.firstOrNull { it.str("id") == r.str("id") }
                val cost = r.num("xyoCost") + r.num("processingFee")
                when {
                    option == null || !option.bool("active") -> error("This item is not available.")
                    option.bool("requiresShippingAddress") && u.shipping.str("streetAddress") == "" -> error("A shipping address is needed.").apply { addProperty("errorCode", 1011) }
                    option.bool("requiresWalletAddress") && !r.bool("useCoinbase") && u.ethAddress == "" -> error("A wallet address is needed.").apply { addProperty("errorCode", 1012) }
                    cost <= 0 || cost > u.xyoCollected -> error("Not enough COIN for this item.")
                    else -> {
                        u.xyoCollected -= cost
                        val now = System.currentTimeMillis()
                        u.redeemHistory.add(0, JsonObject().apply {
                            addProperty("reference", "R${now}-${u.redeemHistory.size + 1}"); addProperty("id", option.str("id")); addProperty("title", option.str("title"))
                            addProperty("imageUrl", option.str("imageUrl")); addProperty("description", option.str("description")); addProperty("state", "requested")
                            addProperty("xyoCost", cost); addProperty("yyyymmdd", java.text.SimpleDateFormat("yyyyMMdd").format(java.util.Date(now))); addProperty("epoch", now)
                        })
                        ok("xyoCollected" to u.xyoCollected)
                    }
                }
            }
            "useGoldenTicketEntries" -> error("A complete golden ticket is needed for these entries.")
            "getCoinRedeemList" -> ok("isPremium" to false, "activeSubscription" to false, "discountPercentage" to 0, "redeemOptions" to redeemOptions.deepCopy())
            "getCoinSweepstakeList" -> ok("isPremium" to false, "freeEntries" to u.freeSweepstakeEntries,
                "data" to JsonObject().apply { add("allCurrentSweepstakeOptions", JsonArray().also { a -> sweepstakes.forEach { a.add(sweepstakeFor(u, it)) } }) })
            "enterSweepstakes" -> {
                val sweepstake = sweepstakes.firstOrNull { it.str("id") == r.str("id") }
                val count = r.num("entryCount").toLong()
                val cost = if (sweepstake == null) 0.0 else count * sweepstake.num("amountPerEntry")
                when {
                    sweepstake == null || sweepstake.str("winnerUid") != "" -> error("This sweepstake is closed.")
                    count < 1 -> error("Choose at least one entry.")
                    r.bool("free") && count > u.freeSweepstakeEntries -> error("You do not have that many free entries.")
                    !r.bool("free") && cost > u.xyoCollected -> error("Not enough COIN for these entries.")
                    else -> {
                        if (r.bool("free")) u.freeSweepstakeEntries -= count.toInt() else u.xyoCollected -= cost
                        u.sweepstakeEntries[sweepstake.str("id")] = (u.sweepstakeEntries[sweepstake.str("id")] ?: 0L) + count
                        ok("data" to JsonObject().apply { add("upsertSweepstakeEntries", JsonObject().apply { add("userEntry", JsonObject().apply {
                            addProperty("entries", u.sweepstakeEntries[sweepstake.str("id")]); addProperty("updatedXyoCollected", u.xyoCollected) }) }) })
                    }
                }
            }
            "checkGoldenTicket" -> ok("hasSubscription" to false, "daysToNextPiece" to 0, "pieces" to 0, "ticketImage" to "")
            "getRedeemHistory" -> ok("redeemHistory" to u.redeemHistory.toList())
            "redeemCancel" -> {
                val item = u.redeemHistory.firstOrNull { it.str("reference") == r.str("reference") }
                if (item == null) error("Nothing to cancel.") else { u.redeemHistory.remove(item); u.xyoCollected += item.num("xyoCost"); ok() }
            }
            "getClaimAreaInfo" -> claimAreaInfo(u, r.str("quadkey").take(CLAIM_DIGITS))
            "claim" -> {
                val amount = r.num("amount")
                val area = r.str("quadkey").take(CLAIM_DIGITS)
                if (area.length < CLAIM_DIGITS) error("Invalid Geoclaim area.")
                else if (amount > u.xyoCollected) error("Not enough COIN to claim this area.")
                else {
                    u.xyoCollected -= amount
                    val owners = claimAreas.getOrPut(area) { ConcurrentHashMap() }
                    owners[u.uid] = (owners[u.uid] ?: 0.0) + amount
                    ok("newXyoCollected" to u.xyoCollected, "claimAreaInfo" to claimAreaInfo(u, area))
                }
            }
            "getClaimEarnings" -> {
                // this user's rewards of the current campaign, one row per campaign day (1 = its Monday)
                val start = campaignStart()
                val days = claimEarnings.filter { it.str("uid") == u.uid && it.num("epoch") >= start }.groupBy { ((it.num("epoch") - start) / 86_400_000L).toInt() + 1 }
                ok("results" to days.toSortedMap().map { (day, earned) -> JsonObject().apply { addProperty("day", day)
                    addProperty("areas", earned.map { it.str("quadkey") }.toSet().size); addProperty("amount", earned.sumOf { it.num("amount") }) } },
                    "campaignStartEpoch" to start, "campaignEndEpoch" to start + 7 * 86_400_000L)
            }
            "collectOneClaimedDrop" -> {
                if (u.claimedDrops.isEmpty()) error("No drops to collect.")
                else {
                    val drop = u.claimedDrops.removeAt(0)
                    users.values.firstOrNull { it.uid == drop.str("uid") }?.receipts?.add(drop.num("amount"))
                    credit(u, drop.num("amount"), "remainingDrops" to u.claimedDrops.size,
                        "drop" to JsonObject().apply { addProperty("message", drop.str("message"))
                            // the fields DropsModel.collectDrop reads, as the drop was kept with them
                            for (key in listOf("title", "trackingUrl", "imageUrl", "buttonText", "bonusDrop", "dailyPrize", "surveyReward", "gtvDrop", "adGemDrop",
                                "adGemDropAlt", "ironSourceDrop", "privoNorDrop", "tapJoyDrop", "sense360Drop", "premiumTaskBonus", "premiumTaskBonusSubscription",
                                "dropType", "company", "revenueMultiplier")) drop.get(key)?.let { add(key, it) } })
                }
            }
            "addDrop" -> {
                val amount = r.num("amount") + r.num("fee")
                if (amount <= 0 || amount > u.xyoCollected) error("Not enough COIN for this Geodrop.")
                else {
                    u.xyoCollected -= amount
                    val drop = JsonObject().apply {
                        addProperty("id", "drop${mapDrops.size + 1}"); addProperty("uid", u.uid); addProperty("quadkey", r.str("quadkey").take(20))
                        addProperty("latitude", r.num("latitude")); addProperty("longitude", r.num("longitude"))
                        addProperty("amount", r.num("amount")); addProperty("droppedEpoch", System.currentTimeMillis() / 1000)
                        addProperty("message", r.str("message"))
                    }
                    mapDrops.add(drop); u.drops.add(drop); ok()
                }
            }
            "addDestinationDrop", "addExerciseDrop" -> if (r.str("maphash").length < 20) error("No place for the Geodrop.") else {
                // a bonus Geodrop for this user alone: at the destination (1 COIN a mile, at least 5; one at a time) or where the exercise was done
                val destination = command == "addDestinationDrop"
                if (destination) clearDestinationDrop(u)
                mapDrops.add(JsonObject().apply {
                    addProperty("id", "drop${mapDrops.size + 1}"); addProperty("uid", ""); addProperty("forUid", u.uid); addProperty("quadkey", r.str("maphash").take(20))
                    addProperty("latitude", r.num("latitude")); addProperty("longitude", r.num("longitude")); addProperty("type", if (destination) "destination" else r.str("type"))
                    addProperty("amount", if (destination) maxOf(5.0, Math.round(r.num("miles")).toDouble()) else 5.0); addProperty("droppedEpoch", System.currentTimeMillis() / 1000)
                    addProperty("message", if (destination) "You made it to your destination!" else "Exercise complete!")
                })
                ok()
            }
            "clearDestinationDrop" -> { clearDestinationDrop(u); ok() }
            "listDrops" -> ok("drops" to u.drops.toList())
            "recallDrop" -> {
                val drop = u.drops.firstOrNull { it.str("id") == r.str("id") }
                if (drop == null) error("Drop not found.")
                else { u.drops.remove(drop); mapDrops.remove(drop); u.xyoCollected += drop.num("amount")
                    ok("drops" to u.drops.toList(), "amount" to drop.num("amount"), "xyoCollected" to u.xyoCollected) }
            }
            "getDropReceipts" -> {
                val receipts = u.receipts.map { JsonObject().apply { addProperty("amount", it) } }
                u.receipts.clear()
                ok("receipts" to receipts)
            }
            "requestTileClear" -> ok("level" to 1)
            "isUserEligibleForSpecialOffer" -> ok("result" to false)
            "checkSubscriptionLogging" -> ok("conversion" to false, "renewal" to false)
            "updateSubscription" -> error("No purchase found.")
            "mintAchievement" -> error("Minting is not available.")
            "addAchievement" -> { if (r.str("achievement") !in u.achievements) u.achievements.add(r.str("achievement")); ok("achievements" to achievementList(u)) }
            "getAchievements" -> ok("achievements" to achievementList(u))
            "checkBackgroundRewards" -> {
                // only the seconds the charge holds are rewarded, and they use it up
                val rewarded = minOf(r.num("secondsElapsed").toLong(), u.backgroundCharge.toLong())
                u.backgroundCharge -= rewarded.toInt()
                u.backgroundSecondsPending += rewarded
                ok("secondsElapsed" to r.num("secondsElapsed"), "secondsRewarded" to rewarded, "amount" to u.backgroundSecondsPending / 60.0,
                    "backgroundCharge" to u.backgroundCharge)
            }
            "collectBackgroundRewards" -> { val amount = u.backgroundSecondsPending / 60.0; u.backgroundSecondsPending = 0; u.backgroundRewardsCollected += amount; credit(u, amount) }
            "getNextBonusDropInfo" -> ok("currentMultiplier" to bonusMultiplier(u), "currentPoints" to u.bonusPoints % 100, "nextLevelPoints" to 100,
                "nextDropTime" to System.currentTimeMillis() + 3 * 86_400_000L, "dropDayOfWeek" to 0, "currentDayOfWeek" to 4, "totalReceived" to 0, "maxMultiplier" to 6)
            "getHodlInfo" -> ok("sources" to listOf(JsonObject().apply { addProperty("name", "COIN balance"); addProperty("icon", ""); addProperty("amount", u.xyoCollected)
                    addProperty("type", "coin"); addProperty("multiplier", 1); addProperty("coinValue", u.xyoCollected); addProperty("dailyReward", hodlReward(u))
                    addProperty("dailyPercentage", 0.001); addProperty("annualPercentage", 0.365) }),
                "readyToCollect" to (System.currentTimeMillis() >= u.hodlNextCollectEpoch), "dailyReward" to hodlReward(u), "totalCollected" to u.hodlCollected,
                "fhrMember" to false, "nextCollectEpoch" to u.hodlNextCollectEpoch, "hodlTotal" to u.xyoCollected)
            "collectHodlRewards" -> if (System.currentTimeMillis() < u.hodlNextCollectEpoch) error("HODL rewards were already collected today.") else {
                // a day's reward of 0.1% of the balance held, once every 24 hours
                val reward = hodlReward(u)
                u.hodlCollected += reward; u.xyoCollected += reward; u.hodlNextCollectEpoch = System.currentTimeMillis() + 86_400_000L
                ok("xyoHodlRewards" to reward, "xyoTotalHodlRewards" to u.hodlCollected, "hodlNextCollectEpoch" to u.hodlNextCollectEpoch, "xyoCollected" to u.xyoCollected)
            }
            "listSharedSentinels" -> ok("sentinels" to u.sharedSentinels.map { s -> s.deepCopy().apply {
                addProperty("total", u.sentinelRewards.filter { it.str("beaconId") == s.str("beaconId") }.sumOf { it.num("amount") }) } })
            "shareSentinel" -> { u.sharedSentinels.add(JsonObject().apply { for (k in listOf("beaconId", "color", "name", "type")) addProperty(k, r.str(k)); addProperty("id", r.str("beaconId")); addProperty("total", 0) }); ok() }
            "removeSentinel" -> { u.sharedSentinels.removeIf { it.str("beaconId") == r.str("beaconId") }; ok() }
            "getSharedSentinelStats" -> {
                // the sentinel's rewards of the last `days` days, a row per UTC day, newest first
                val since = System.currentTimeMillis() - r.num("days").toLong() * 86_400_000L
                val rewards = u.sentinelRewards.filter { it.str("beaconId") == r.str("beaconId") && it.num("epoch") >= since }
                ok("results" to rewards.groupBy { it.num("epoch").toLong() / 86_400_000L * 86_400_000L }.toSortedMap(reverseOrder()).map { (day, paid) ->
                    JsonObject().apply { addProperty("epoch", day); addProperty("amount", paid.sumOf { it.num("amount") }) } })
            }
            "getTopGeomines" -> ok("results" to topGeomines(u, r.num("days").toInt(), r.num("limit").toInt()))
            "nfcValidateScan", "registerNfcCardForReferrals" -> if (r.str("nfcId") == "") error("Invalid card.") else {
                if (command == "nfcValidateScan") nfcScans.merge(r.str("nfcId"), 1, Int::plus); ok()
            }
            "nfcGetInfo" -> ok("count" to (nfcScans[r.str("nfcId")] ?: 0))
            "getNearbyVenues" -> {
                val nearby = nearbyVenues(u, r)
                ok("data" to JsonObject().apply {
                    add("getNearbyVenues", JsonObject().apply { addProperty("total", nearby.size); add("data", JsonArray().apply { nearby.forEach { add(it) } }) })
                    add("gtvRewards", JsonObject().apply { addProperty("pending", u.verificationRewardsPending) })
                })
            }
            "isVerificationNearby" -> {
                val nearby = nearbyVenues(u, r).size
                ok("result" to nearby, "totalPotentialReward" to nearby * BUSINESS_ENTRY_REWARD, "validateReward" to BUSINESS_ENTRY_REWARD)
            }
            "getBusinessEntries" -> ok("entries" to businessEntries.filter { it.num("timestamp") > r.num("timestamp") },
                "pendingRewardsTotal" to businessEntries.count { it.str("uid") == u.uid } * BUSINESS_ENTRY_REWARD)
            "addBusinessPhoto" -> if (r.str("imageDataBase64").isBlank()) error("No photo received.") else {
                val photoUrl = "${url}business-photos/${businessPhotos.size + 1}.jpg"
                businessPhotos[photoUrl] = r.str("imageDataBase64"); ok("imageUrl" to photoUrl)
            }
            "addBusinessEntry" -> when {
                r.str("name").isBlank() || r.str("address").isBlank() -> error("A business needs a name and an address.")
                !businessPhotos.containsKey(r.str("photo")) -> error("The photo of the business is missing.")
                businessEntries.any { it.str("name").equals(r.str("name"), true) && it.str("address").equals(r.str("address"), true) } ->
                    ok("pendingRewards" to 0, "rewardReason" to "This business was already entered.")
                else -> {
                    businessEntries.add(JsonObject().apply {
                        for (k in listOf("name", "address", "photo")) addProperty(k, r.str(k))
                        addProperty("isClosedDown", r.bool("isClosedDown")); addProperty("latitude", r.num("latitude")); addProperty("longitude", r.num("longitude"))
                        addProperty("timestamp", System.currentTimeMillis()); addProperty("uid", u.uid)
                    })
                    ok("pendingRewards" to BUSINESS_ENTRY_REWARD)
                }
            }
            "addVerificationPicture" -> if (r.str("imageDataBase64").isBlank()) error("No photo received.") else {
                val photoUrl = "${url}verification-photos/${u.uid}/${u.verificationPhotos.size + 1}.jpg"
                u.verificationPhotos[photoUrl] = r.str("imageDataBase64"); ok("imageUrl" to photoUrl)
            }
            "updateVenueDetails" -> {
                val fields = JsonObject()
                r.getAsJsonArray("fields")?.forEach { f -> f.asJsonObject.let { fields.add(it.str("fieldName"), it.get("value")) } }
                val photo = fields.get("photo")?.takeUnless { it.isJsonNull }?.asString
                when {
                    r.str("id").isBlank() || fields.size() == 0 -> error("Nothing to update.")
                    photo != null && !u.verificationPhotos.containsKey(photo) -> error("The photo of the business is missing.")
                    else -> {
                        // a verification of a known venue with its photo earns a pending reward, once per venue; a closed report earns none
                        val rewarded = photo != null && r.str("id") != "new" && !u.venueUpdates.containsKey(r.str("id"))
                        u.venueUpdates[r.str("id")] = fields
                        if (rewarded) u.verificationRewardsPending += BUSINESS_ENTRY_REWARD
                        ok("data" to JsonObject().apply { add("updateVenueDetails", JsonObject().apply {
                            addProperty("rewardPending", if (rewarded) BUSINESS_ENTRY_REWARD else 0)
                            addProperty("rewardReason", if (rewarded) "" else if (photo == null) "Reports are not rewarded." else "This venue was already verified.")
                        }) })
                    }
                }
            }
            "getRecentBigWins" -> {
                val wins = bigWins.map { w -> w.deepCopy().apply { addProperty("acknowledged", w.str("reference") in u.witnessedBigWins) } }
                ok("windowMinutes" to 60, "maxWinners" to maxBigWinWitnesses, "newestEpoch" to (bigWins.maxOfOrNull { it.num("epoch").toLong() } ?: 0L),
                    "total" to bigWins.size, "acknowledged" to u.witnessedBigWins.size, "pending" to bigWins.size - u.witnessedBigWins.size,
                    "bigWinsToday" to bigWins.size, "yourWitnessCountToday" to u.witnessedBigWins.size, "yourWitnessCountTotal" to u.witnessedBigWins.size, "wins" to wins)
            }
            "acknowledgeBigWin" -> {
                val ref = r.str("reference")
                val witnesses = bigWinWitnesses.getOrPut(ref) { CopyOnWriteArrayList() }
                if (bigWins.none { it.str("reference") == ref }) error("This Big Geomine has expired.")
                else if (u.uid in witnesses) error("You already witnessed this Big Geomine.")
                else {
                    witnesses.add(u.uid); u.witnessedBigWins.add(ref)
                    val rank = witnesses.size
                    credit(u, if (rank <= maxBigWinWitnesses) 5.0 else 0.0, "rank" to rank, "reward" to if (rank <= maxBigWinWitnesses) 5.0 else 0.0)
                }
            }
            "getReferredUsers" -> {
                val referred = users.values.filter { it.referrerUid == u.uid }
                ok("users" to referred.map { JsonObject().apply { addProperty("username", it.username); addProperty("profileImageUrl", it.profileImageUrl)
                    addProperty("totalMineCount", it.mineCount); addProperty("daysOld", daysOld(it)); addProperty("activeSubscription", "basic") } },
                    "installs" to referred.size, "earnings" to referred.sumOf { it.xyoCollected } * 0.1)
            }
            "checkWheelSpin" -> if (wheelSpinAfterAbsence(u) < 1) error("No wheel spin is waiting.") else {
                u.wheelSpins--
                // the wheel has eight prizes of 5..40 COIN, one per 45 degrees
                val slot = (System.nanoTime() % 8).toInt()
                credit(u, 5.0 * (slot + 1), "endDegrees" to slot * 45 + 22)
            }
            "getBigEarns" -> ok("items" to bigEarns.toList())
            "getXyoWorldInfo" -> ok("data" to xyoWorldAreas.filterKeys { r.str("maphash").startsWith(it) }.values.flatten())
            "getLeaderboard" -> leaderboard(u, r)
            "registerDriver" -> {
                u.driverRegistration = JsonObject().apply {
                    for (k in listOf("state", "zipcode", "insurer")) addProperty(k, r.str(k))
                    addProperty("epoch", System.currentTimeMillis())
                }
                ok()
            }
            "getDrivingAnalysisInfo" -> drivingAnalysisInfo(u)
            "getDrivingAnalysisOffer" -> {
                val info = drivingAnalysisInfo(u)
                if (!info.bool("driveAnalysisQualified")) error("The Driving Analysis is not complete yet.")
                else ok("score" to "${info.num("gallevo_score").toInt()}/100", "url" to "${url}driving/offer/${u.uid}",
                    "title" to "Driving Analysis Complete", "message" to "Your driving qualifies you for an insurance offer.", "buttonText" to "See Offer")
            }
            "getGallevoRedirect" -> if (!r.str("url").startsWith("${url}driving/offer/")) error("Unknown offer.")
                else ok("url" to "${url}driving/redirect/${u.uid}")
            else -> error("Unknown command: $command")
        }
    }

    /** One sweepstake as the user sees it: their entries, whether they won, and the drawn winner's profile. */
    private fun sweepstakeFor(u: User, sweepstake: JsonObject): JsonObject {
        val option = sweepstake.deepCopy()
        val winnerUid = option.str("winnerUid")
        option.remove("winnerUid")
        option.add("userEntry", JsonObject().apply {
            addProperty("entries", u.sweepstakeEntries[option.str("id")] ?: 0L); addProperty("winner", winnerUid != "" && winnerUid == u.uid) })
        val winner = users[winnerUid]
        option.add("winners", JsonArray().also { a -> if (winner != null) a.add(JsonObject().apply {
            addProperty("username", winner.username); addProperty("profileImage", winner.profileImageUrl); addProperty("mineCount", winner.mineCount)
            addProperty("daysOld", daysOld(winner)); addProperty("plan", "basic"); addProperty("confirmed", true)
            add("reactions", JsonObject().also { o -> sweepstakeReactions[option.str("id")]?.forEach { (k, v) -> o.addProperty(k, v) } })
        }) })
        option.addProperty("freeEntryOk", winnerUid == "")
        option.addProperty("notSeen", winnerUid != "")
        return option
    }

    /** An area's owners and what the user paid and ranks there. */
    private fun claimAreaInfo(u: User, area: String): JsonObject {
        val owners = claimAreas[area] ?: emptyMap<String, Double>()
        val rank = owners.entries.sortedByDescending { it.value }.indexOfFirst { it.key == u.uid } + 1
        val start = campaignStart()
        val earned = claimEarnings.filter { it.str("quadkey") == area && it.num("epoch") >= start }
        return ok("quadkey" to area, "campaign" to "Geoclaim", "users" to owners.size, "totalPaid" to owners.values.sum(), "totalEarned" to earned.sumOf { it.num("amount") },
            "userPaid" to (owners[u.uid] ?: 0.0), "userRank" to rank, "userEarned" to earned.filter { it.str("uid") == u.uid }.sumOf { it.num("amount") },
            "campaignStartEpoch" to start, "campaignEndEpoch" to start + 7 * 86_400_000L)
    }

    /** Geoclaim campaigns are one week long and start at the beginning of every UTC Monday (epoch day 0 was a Thursday). */
    private fun campaignStart(): Long {
        val day = System.currentTimeMillis() / 86_400_000L
        return (day - (day + 3) % 7) * 86_400_000L
    }

    /** Users ranked by what they geomined: everyone, or (scope local) those who mined inside the quadkey's area. */
    private fun leaderboard(u: User, r: JsonObject): JsonObject {
        val area = r.str("quadkey")
        val ranked = users.values
            .map { it to if (r.str("scope") == "local") it.minedMaphashes.keys.count { m -> m.startsWith(area) } * 10.0 else it.minedAmount }
            .filter { it.second > 0 }
            .sortedByDescending { it.second }
        val leaders = ranked.take(25).mapIndexed { i, (user, amount) -> JsonObject().apply {
            addProperty("rank", i + 1); addProperty("username", user.username.ifEmpty { "Geominer ${user.uid.take(4)}" })
            addProperty("profileImageUrl", user.profileImageUrl); addProperty("amount", amount)
        } }
        val mine = ranked.indexOfFirst { it.first === u }
        return ok("leaders" to leaders, "userRank" to mine + 1, "userAmount" to (if (mine >= 0) ranked[mine].second else 0.0))
    }

    /** The user's biggest geomines of the last `days` days (0: all time), at most `limit`, as {epoch, amount}. */
    private fun topGeomines(u: User, days: Int, limit: Int): List<JsonObject> {
        val since = if (days == 0) 0L else System.currentTimeMillis() - days * 86_400_000L
        return u.geomines.filter { it.first >= since }.sortedByDescending { it.second }.take(limit).map { (epoch, amount) ->
            JsonObject().apply { addProperty("epoch", epoch); addProperty("amount", amount) }
        }
    }

    private fun credit(u: User, amount: Double, vararg extra: Pair<String, Any?>): JsonObject {
        u.xyoCollected += amount
        return ok("amount" to amount, "xyoCollected" to u.xyoCollected, *extra)
    }

    /** The user's achievements as the app reads them; each can be minted as an NFT, none is yet. */
    private fun achievementList(u: User) = u.achievements.map { name ->
        JsonObject().apply { addProperty("achievement", name); addProperty("date", "2026-01-01T00:00:00Z"); addProperty("title", name)
            addProperty("description", ""); addProperty("nftAvailable", true); addProperty("nftMinted", false); addProperty("nftUrl", "") }
    }

    private fun hodlReward(u: User) = Math.round(u.xyoCollected * 0.001 * 100) / 100.0

    /** Every 100 bonus points raise the next bonus drop's multiplier by 0.5, up to 6. */
    private fun bonusMultiplier(u: User) = minOf(6.0, 1.0 + (u.bonusPoints / 100).toInt() * 0.5)

    /**
     * The driving analysis of a registered driver: days since registration (30 make it complete,
     * with at least one drive), drive count and distance, each rating averaged over the drives that
     * have it, and the score (average rating out of 5, as a share of 100).
     */
    private fun drivingAnalysisInfo(u: User): JsonObject {
        val registered = u.driverRegistration ?: return ok("maxOverallScore" to 100, "maxDaysLeft" to 30, "daysTesting" to -1,
            "pendingRewards" to 0, "trip_count" to 0, "distance_km" to 0, "driveAnalysisQualified" to false)
        val days = ((System.currentTimeMillis() - registered.num("epoch").toLong()) / 86400000L).toInt()
        val ratingNames = listOf("overspeeding_rating", "rapid_acceleration_rating", "hard_turn_rating", "hard_brake_rating", "phone_use_rating")
        val ratings = ratingNames.associateWith { name -> u.drives.filter { it.has(name) }.map { it.num(name) }.takeIf { it.isNotEmpty() }?.average() }
        val info = ok("maxOverallScore" to 100, "maxDaysLeft" to 30, "daysTesting" to days, "pendingRewards" to u.drives.size * 100,
            "trip_count" to u.drives.size, "distance_km" to u.drives.sumOf { it.num("distance_km") },
            "driveAnalysisQualified" to (days >= 30 && u.drives.isNotEmpty()))
        ratings.forEach { (name, value) -> if (value != null) info.addProperty(name, value) }
        val present = ratings.values.filterNotNull()
        if (present.isNotEmpty()) info.addProperty("gallevo_score", present.average() / 5.0 * 100.0)
        return info
    }

    private fun daysOld(u: User) = ((System.currentTimeMillis() / 1000 - u.firstSeenEpoch) / 86400).toInt()

    /** Whether a maphash (a tile or a cell) lies in the area between the request's minMaphash and maxMaphash. */
    private fun inArea(r: JsonObject, maphash: String): Boolean {
        val min = r.str("minMaphash"); val max = r.str("maxMaphash")
        return min != "" && max != "" && maphash >= min.take(maphash.length) && maphash <= max.take(maphash.length)
    }

    /** The drops in the request's area that the user may see: everyone's, and the bonus drops meant for this user. */
    private fun nearbyDrops(u: User, r: JsonObject) = mapDrops.filter { it.str("forUid") in listOf("", u.uid) && inArea(r, it.str("quadkey")) }

    private fun clearDestinationDrop(u: User) = mapDrops.removeIf { it.str("forUid") == u.uid && it.str("type") == "destination" }

    /**
     * The app reminds a user who has not opened it for prizeWheelNotificationSeconds that a wheel spin
     * was found: coming back (a ring, or the spin check from that reminder) after so long away earns one.
     */
    @Synchronized private fun wheelSpinAfterAbsence(u: User): Int {
        val now = System.currentTimeMillis()
        val away = (config.get("prizeWheelNotificationSeconds")?.asLong ?: 86400L) * 1000
        if (u.lastRingEpoch > 0 && now - u.lastRingEpoch >= away) u.wheelSpins++
        u.lastRingEpoch = now
        return u.wheelSpins
    }

    /** The refresh / mine request: mining a tile (the first 20 maphash digits) pays once per tile per hour. */
    private fun ring(u: User, r: JsonObject): JsonObject {
        val response = ok()
        wheelSpinAfterAbsence(u)
        if (u.referrerUid == "" && r.str("referrerUid") != u.uid) u.referrerUid = r.str("referrerUid")
        u.bonusPoints += r.num("pendingBonusDropPoints")
        u.backgroundCharge = minOf(28800, u.backgroundCharge + r.num("foregroundSeconds").toInt())
        response.add("backgroundCharge", JsonObject().apply { addProperty("current", u.backgroundCharge); addProperty("previous", 0); addProperty("max", 28800) })
        response.add("bigWins", JsonObject().apply { addProperty("newestEpoch", bigWins.maxOfOrNull { it.num("epoch").toLong() } ?: 0L) })
        val maphash = r.str("maphash").take(20)
        if (r.bool("isMining") && maphash != "") {
            val now = System.currentTimeMillis()
            val last = u.minedMaphashes[maphash]
            val mine = JsonObject()
            if (last != null && now - last < 3_600_000) {
                mine.addProperty("success", false)
                mine.addProperty("message", "This area has already been mined. Wait until it replenishes or move to another unmined area and try again.")
            } else {
                u.minedMaphashes[maphash] = now
                u.minedAt[maphash] = r.num("latitude") to r.num("longitude")
                u.mineCount++
                val amount = 10.0
                u.xyoCollected += amount
                u.minedAmount += amount
                u.geomines.add(now to amount)
                geomineRewards(u, r, amount)
                mine.addProperty("success", true)
                mine.addProperty("economy", false)
                mine.addProperty("mineCount", u.mineCount)
                mine.addProperty("isBigWin", false)
                mine.addProperty("minedAmount", amount)
                mine.addProperty("message", "")
                // A new account's first six geomines count toward the intro gift: 0 for the first.
                if (u.mineCount <= 6) response.add("introGift", JsonObject().apply { addProperty("count", u.mineCount - 1) })
            }
            response.add("mineMaphash", mine)
        }
        // After a tile game the tile asked for is cleared: no longer mined by anyone, and minable again.
        if (r.bool("clearExistingMaphash")) users.values.forEach { it.minedMaphashes.remove(r.str("maphashToClear")); it.minedAt.remove(r.str("maphashToClear")) }
        response.add("getAccountInfo", JsonObject().apply {
            addProperty("success", true); addProperty("mineCount", u.mineCount); addProperty("xyoCollected", u.xyoCollected)
            addProperty("ethAddress", u.ethAddress); addProperty("employee", false); addProperty("prizeQueue", 0); addProperty("activeSubscription", "basic")
            addProperty("daysOld", daysOld(u)); addProperty("hoursOld", daysOld(u) * 24); addProperty("adsDisabled", true); addProperty("previousSubscriber", false)
            addProperty("earnedRevenue", 0); addProperty("rebillyRevenueToReport", 0); addProperty("nfcSeen", false); addProperty("rebillyId", "")
            addProperty("username", u.username); addProperty("expiredCoin", u.expiredCoin); addProperty("currentMultiplier", bonusMultiplier(u)); addProperty("currentSubPoints", u.bonusPoints % 100)
            addProperty("nextLevelPoints", 100); addProperty("backgroundRewardsCollected", u.backgroundRewardsCollected); addProperty("xyoFromInMarket", 0)
        })
        // Others' drops on the tile mined, or on the tile asked for by claimDrop, become this user's to open.
        val claimTile = r.str("claimDrop").ifEmpty { if (r.bool("claimDrops")) maphash else "" }.take(20)
        if (claimTile != "") {
            val found = mapDrops.filter { it.str("uid") != u.uid && it.str("forUid") in listOf("", u.uid) && it.str("quadkey") == claimTile }
            mapDrops.removeAll(found.toSet())
            users.values.forEach { it.drops.removeAll(found.toSet()) }
            u.claimedDrops.addAll(found)
            response.add("claimedDrops", JsonObject().apply { addProperty("success", true); addProperty("claimed", found.size) })
        }
        // The geoclaim area of the position rung from.
        val area = r.str("maphash").take(CLAIM_DIGITS)
        if (r.bool("geoclaimInfo") && area.length == CLAIM_DIGITS) {
            val info = claimAreaInfo(u, area)
            response.add("claimInfo", JsonObject().apply {
                addProperty("quadkey", area); addProperty("campaign", "Geoclaim"); addProperty("totalEarned", info.num("totalEarned"))
                addProperty("quadkeyTotalUsers", info.num("users")); addProperty("quadkeyTotalPaid", info.num("totalPaid"))
                addProperty("quadkeyUserPaid", info.num("userPaid")); addProperty("quadkeyUserRank", info.num("userRank"))
            })
        }
        if (r.bool("nearbyDrops")) response.add("nearbyDrops", JsonObject().apply {
            addProperty("pendingEmailDrops", 0); addProperty("pendingReceipts", u.receipts.size); addProperty("pendingClaimed", u.claimedDrops.size)
            addProperty("userDropCount", u.drops.size); addProperty("userDropAmount", u.drops.sumOf { it.num("amount") })
            add("drops", JsonArray().also { a -> nearbyDrops(u, r).forEach { a.add(it) } })
        })
        response.add("getMaphashes", JsonObject().apply {
            addProperty("success", true); addProperty("message", "")
            add("maphashes", JsonArray().also { a ->
                users.values.forEachIndexed { index, other -> other.minedMaphashes.keys.filter { inArea(r, it) }.forEach { m ->
                    val at = other.minedAt[m] ?: (0.0 to 0.0)
                    a.add(JsonObject().apply { addProperty("minedMaphash", m); addProperty("lastMinerUid", other.uid); addProperty("deviceIndex", index)
                        addProperty("subscription", "basic"); addProperty("color", "#4A90E2"); addProperty("latitude", at.first); addProperty("longitude", at.second) })
                } }
            })
            // The miners of the tiles listed, one profile each (deviceIndex as in the list above).
            add("profiles", JsonArray().also { a ->
                users.values.forEachIndexed { index, other -> if (other.minedMaphashes.keys.any { inArea(r, it) }) a.add(JsonObject().apply {
                    addProperty("deviceIndex", index); addProperty("activeSubscription", "basic"); addProperty("daysOld", daysOld(other))
                    addProperty("mineCount", other.mineCount); addProperty("username", other.username); addProperty("profileImageUrl", other.profileImageUrl)
                    addProperty("isCurrentUser", other === u)
                }) }
            })
        })
        return response
    }

    /**
     * What others earn from u's geomine, 10% of it each: one owner of the geoclaim area it was done in,
     * picked at random by share of what was paid there, and the owner of each shared SentinelX of
     * another user that the ring lists in range (ibeacons).
     */
    private fun geomineRewards(u: User, r: JsonObject, amount: Double) {
        val reward = amount * 0.1
        val now = System.currentTimeMillis()
        val area = r.str("maphash").take(CLAIM_DIGITS)
        val owners = claimAreas[area]?.entries?.toList().orEmpty()
        if (owners.isNotEmpty()) {
            var pick = Random.nextDouble() * owners.sumOf { it.value }
            val owner = owners.firstOrNull { pick -= it.value; pick < 0 } ?: owners.last()
            users[owner.key]?.let { it.xyoCollected += reward }
            claimEarnings.add(JsonObject().apply { addProperty("uid", owner.key); addProperty("quadkey", area); addProperty("epoch", now); addProperty("amount", reward) })
        }
        val inRange = (r.get("ibeacons") as? JsonArray)?.map { it.asString }.orEmpty()
        users.values.filter { it !== u }.forEach { owner -> owner.sharedSentinels.filter { it.str("beaconId") in inRange }.forEach { sentinel ->
            owner.xyoCollected += reward
            owner.sentinelRewards.add(JsonObject().apply { addProperty("beaconId", sentinel.str("beaconId")); addProperty("epoch", now); addProperty("amount", reward) })
        } }
    }
}
