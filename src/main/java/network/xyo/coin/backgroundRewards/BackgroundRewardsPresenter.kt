/*
 * Turns time spent outside the app into a backend-checked reward that the user can collect,
 * keeping its state in a shared BackgroundRewardsModel. onPause stamps the background start and
 * may schedule an alarm for when the current charge, in seconds, has run its course. onResume
 * cancels that alarm and adds the elapsed background seconds to the running total in
 * MainApplication. checkBackgroundRewards sends that total to the backend and, when a positive
 * amount comes back, marks rewards available and raises an event. collectBackgroundRewards then
 * claims the rewards and clears the total. Charge values also arrive through processRing, and
 * results reach the UI through the optional view and through sendEvent.
 */
package network.xyo.coin.backgroundRewards

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock

import androidx.core.app.NotificationManagerCompat

import network.xyo.coin.BackendManager
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.NotificationHandler
import network.xyo.coin.NotificationPublisher
import network.xyo.coin.account.AccountPresenter
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.map.MapPresenter
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

import org.json.JSONObject

/**
 * Calls on the view are skipped while no view is attached.
 */
class BackgroundRewardsPresenter(private val model: BackgroundRewardsModel, private var context: Context, private val mapPresenter: MapPresenter?) {
    var view : BackgroundRewardsView? = null
    /**
     * Must be set through attachAccountPresenter before getCurrentPlan is called, because that
     * method dereferences it with !!.
     */
    var accountPresenter : AccountPresenter? = null
    /**
     * Set by showBackgroundChargeDialog and read later by showChargeDialogUpsell, so the upsell
     * uses the reason of the last dialog shown.
     */
    var chargeDialogUpsellReason : CoinEvent.LastUpsellReason = CoinEvent.LastUpsellReason.background

    init {
        // Runs on construction so the channel exists before NotificationPublisher can post to it;
        // Android treats repeated creation with the same id as an update.
        createNotificationChannel()
    }

    val chargeCurrent: Int
        get() = model.chargeCurrent
    val chargePrevious: Int
        get() = model.chargePrevious
    val chargeMax: Int
        get() = model.chargeMax
    /**
     * Converts to Double before dividing so integer division does not truncate; for example,
     * current 30 and max 120 give 25.
     */
    val chargePercent: Int
        get() = ((model.chargeCurrent.toDouble() / model.chargeMax.toDouble()) * 100.0).toInt()

    private fun cancelAllNotifications() {
        val notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancelAll()
    }

    /**
     * Rebuilds the PendingIntent with the same request code and target as scheduleNotification,
     * which is what lets AlarmManager match and remove the pending alarm.
     */
    private fun cancelNotificationAlarm(requestCode:Int) {
        val intent  = getNotificationIntent(context, requestCode)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(intent)
    }

    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance shows the notification without sound.
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(NotificationHandler.CHANNEL_BACKGROUND_REWARDS, "Background Rewards", importance)
            channel.description = "Notification when Background Rewards are ready"
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * The request code serves both as the PendingIntent identity and as an extra for
     * NotificationPublisher; FLAG_UPDATE_CURRENT replaces the extras of an existing matching
     * intent.
     */
    private fun getNotificationIntent(context: Context, requestCode: Int): PendingIntent {
        val notificationIntent = Intent(context, NotificationPublisher::class.java)
        notificationIntent.putExtra("requestCode", requestCode)

        var flags = PendingIntent.FLAG_UPDATE_CURRENT

        return PendingIntent.getBroadcast(
                context,
                requestCode, notificationIntent, flags)
    }

    /**
     * Returns the seconds since the previous call, or since onResume, and moves the stamp forward
     * so that consecutive calls measure back-to-back intervals. It returns 0 while no stamp is
     * set. A 45 second gap returns 45; a 90 second gap is capped to 10.
     */
    fun getForegroundSeconds() : Int {
        if (model.foregroundTime == 0L) {
            return 0
        }

        var currentTime = System.currentTimeMillis()
        // The division truncates milliseconds: 59,900 ms counts as 59 seconds.
        var sinceForegrounded = ((currentTime - model.foregroundTime) / 1000).toInt()

        model.foregroundTime = currentTime

        // If more than 60 seconds passed since the last check, only 10 seconds
        // are counted
        if (sinceForegrounded > 60) {
            sinceForegrounded = 10
        }

        return sinceForegrounded
    }


    /**
     * delay is in milliseconds. ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep,
     * so the alarm still fires if the device sleeps meanwhile and can wake it.
     */
    private fun scheduleNotification(requestCode:Int, delay:Int) {
        val intent = getNotificationIntent(context, requestCode)

        val futureTime = SystemClock.elapsedRealtime() + delay

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureTime, intent)
    }

    fun attachView(view: BackgroundRewardsView) {
        this.view = view
    }

    fun attachAccountPresenter(accountPresenter: AccountPresenter) {
        this.accountPresenter = accountPresenter
    }



    fun onPause() {
        // Recorded even when notifications are off, because onResume relies on it to credit
        // background time.
        MainApplication.backgroundStartTime = System.currentTimeMillis()

        if (MainApplication.backgroundRewardsDisabled) {
            info("background rewards notifications are disabled")
        } else if (MainApplication.settings.allowLocalNotifications && MainApplication.receiveRewardNotifications) {
            // Only schedules when the charge reaches the notification minimum; a charge of 300
            // schedules the alarm 300,000 ms from now.
            if (model.chargeCurrent >= MainApplication.settings.backgroundRewardSecondsNotificationMin) {
                info("setting notificatin for ${model.chargeCurrent} seconds")

                scheduleNotification(NotificationPublisher.REQUEST_CODE_BACKGROUND_REWARDS_FULL, model.chargeCurrent * 1000)
            } else {
                info("not enough charge time for notification")
            }
        }

        view?.closeDialogs()
    }

    fun onResume() {
        model.foregroundTime = System.currentTimeMillis()
        // Uses the same request code as onPause, so the background-full alarm will not fire while
        // the app is in front.
        cancelNotificationAlarm(NotificationPublisher.REQUEST_CODE_BACKGROUND_REWARDS_FULL)

        cancelAllNotifications()

        // Add the time they were in the background
        if (MainApplication.backgroundStartTime != 0L) {
            var diff = System.currentTimeMillis() - MainApplication.backgroundStartTime
            // Reset before crediting so that a second onResume without an onPause does not add the
            // same interval twice.
            MainApplication.backgroundStartTime = 0L
            // Whole seconds only: an absence of 125,400 ms adds 125.
            MainApplication.addBackgroundSeconds(diff / 1000)
            info("Current background seconds accumulated ${MainApplication.accumulatedBackgroundSeconds}")
        } else {
            info("no background seconds because backgroundStartTime is 0")
        }
    }

    /**
     * Reads charge values from a ring response; current, previous and max each default to 0 when
     * absent. A parse failure in the charge block is logged and the view is not notified.
     */
    fun processRing(response: JSONObject) {
        if (response.has("backgroundCharge")) {
            try {
                val backgroundCharge = response.getJSONObject("backgroundCharge")

                model.chargeCurrent = if (backgroundCharge.has("current")) backgroundCharge.getInt("current") else 0
                model.chargePrevious = if (backgroundCharge.has("previous")) backgroundCharge.getInt("previous") else 0
                model.chargeMax = if (backgroundCharge.has("max")) backgroundCharge.getInt("max") else 0

                view?.chargeChanged()
            } catch (e: Exception) {
                info("exception $e")
            }
        }

        // This block sits outside the try, so a JSONException here reaches the caller.
        if (response.has("getAccountInfo")) {
            val info = response.getJSONObject("getAccountInfo")

            if (info.has("backgroundRewardsCollected")) {
                model.backgroundRewardsCollected = info.getDouble("backgroundRewardsCollected")
            }
        }
    }

    /**
     * Asks the backend what the accumulated background seconds are worth; the result arrives
     * asynchronously in the callback.
     */
    fun checkBackgroundRewards() {
        info("calling checkBackgroundRewards")

        // Cleared first, so a result from an earlier check cannot be shown if this one returns
        // early or fails.
        model.rewardsAvailable = false

        if (MainApplication.backgroundRewardsDisabled) {
            info("background rewards are disabled")

            return
        }

        // Falls back to an empty string when there is no map presenter or no current maphash.
        val maphash = mapPresenter?.currentGpsMaphash ?: ""

        info("background rewards maphash ${maphash}")

        // Uses the same minimum as the notification threshold in onPause.
        if (MainApplication.accumulatedBackgroundSeconds < MainApplication.settings.backgroundRewardSecondsNotificationMin) {
            // not enough time accumulated to bother calling collect
            info("not enough background time to call collect")
            return
        }

        info("checking background rewards for secondsElapsed = ${MainApplication.accumulatedBackgroundSeconds}")

        val request = JSONObject()
        request.put("command", "checkBackgroundRewards")
        request.put("secondsElapsed", MainApplication.accumulatedBackgroundSeconds)
        request.put("maphash", maphash)
        request.put("deviceId",MainApplication.deviceId)
        request.put("backgroundLocationEnabled",MainApplication.backgroundLocationPermissionApproved)

        BackendManager.backendRequest("MainMapActivityCheckBackgroundRewards", request) { err, response ->

            if (err == null && response != null) {
                if (response.has("success") && response.getBoolean("success")) {
                    Lumberjack.logS(LogType.checkBackgroundRewardsSuccess)
                    info("checkBackgroundRewards success $response")
                    // When any of the three fields is missing, nothing in the model changes and
                    // the accumulated seconds are kept.
                    if (response.has("secondsElapsed") && response.has("secondsRewarded") && response.has("amount")) {
                        val secondsElapsed = response.getLong("secondsElapsed")
                        val secondsRewarded = response.getLong("secondsRewarded")

                        if (response.has("backgroundCharge")) {
                            // Here backgroundCharge is a plain integer, unlike the object that
                            // processRing reads.
                            model.chargeCurrent = response.getInt("backgroundCharge")
                            view?.chargeChanged()
                        }

                        val amount = response.getDouble("amount")

                        if (amount > 0.0) {
                            // Only show the dialog if there is something to collect
                            model.rewardsAvailable = true
                            model.rewardsSecondsElapsed = secondsElapsed
                            model.rewardsSecondsRewarded = secondsRewarded
                            model.rewardsAmount = amount
                            sendEvent(CoinEvent.BackgroundRewardsAvailable(model.rewardsAmount))
                        } else {
                            // Don't leave this around and let it grow forever if there was nothing to
                            // be rewarded and it was already checked
                            MainApplication.clearBackgroundSeconds()
                        }
                    }

                } else {
                    Lumberjack.log(LogType.checkBackgroundRewardsError)
                    var reason = "Unknown error"
                    if (response.has("message")) {
                        reason = response.getString("message")
                    }
                    info("checkBackgroundRewards unknown error: $reason")
                }
            } else {
                info("checkBackgroundRewards server error")
                Lumberjack.logS(LogType.checkBackgroundRewardsFailure)

            }
        }
    }

    /**
     * Resets the available flag before the request, so the flag stays false even when the collect
     * fails.
     */
    fun collectBackgroundRewards() {
        model.rewardsAvailable = false

        val request = JSONObject()
        request.put("command", "collectBackgroundRewards")

        BackendManager.backendRequest("MainMapActivityCollectBackgroundRewards", request) { err, response ->

            if (err == null && response != null) {
                if (response.has("success") && response.getBoolean("success")) {
                    if (response.has("xyoCollected") && response.has("amount")) {
                        Lumberjack.logS(LogType.collectBackgroundRewardsSuccess)
                        val xyoCollected = response.getDouble("xyoCollected")
                        val amount = response.getDouble("amount")

                        // Cleared whenever the response carries both fields, even if amount is 0.
                        MainApplication.clearBackgroundSeconds()

                        if (amount > 0) {
                            // The second argument is the total minus this amount; for example,
                            // xyoCollected 150 and amount 10 give 140.
                            sendEvent(CoinEvent.IncrementBalance(amount, xyoCollected - amount, xyoCollected, 2000L))
                            sendEvent(CoinEvent.AmountToast(amount))
                        }

                        // Sent for every successful response with both fields, including a zero
                        // amount.
                        sendEvent(CoinEvent.BackgroundRewardsCollected(amount))
                    } else {
                        Lumberjack.log(LogType.collectBackgroundRewardsError)
                    }
                } else {
                    Lumberjack.log(LogType.collectBackgroundRewardsError)
                    var msg = "Unknown error"
                    if (response.has("message")) {
                        msg = response.getString("message")
                    }
                    sendEvent(CoinEvent.GenericAlert("NOTICE", msg, "Okay", 0))
                }
            } else {
                sendEvent(CoinEvent.GenericAlert("SERVER ERROR", "try again later", "Okay", 0))
                Lumberjack.logS(LogType.collectBackgroundRewardsFailure)
            }
        }
    }

    /**
     * Opens the collect dialog only after a check has found a positive amount.
     */
    fun showBackgroundMiningCollectDialog() {
        if (model.rewardsAvailable) {
            view?.showBackgroundMiningCollectDialog(model.rewardsSecondsElapsed, model.rewardsSecondsRewarded, model.rewardsAmount)
        } else {
            info("showBackgroundMiningCollectDialog no rewards available")
        }
    }

    /**
     * Fills the model with fixed sample values and shows the dialog without any backend call. It
     * also sets rewardsAvailable, so isBackgroundRewardsAvailableToCollect returns true
     * afterwards.
     */
    fun testBackgroundRewardsDialog() {
        model.rewardsAvailable = true
        model.rewardsSecondsElapsed = 3600L
        model.rewardsSecondsRewarded = 3600L
        model.rewardsAmount = 10.0

        view?.showBackgroundMiningCollectDialog(model.rewardsSecondsElapsed, model.rewardsSecondsRewarded, model.rewardsAmount)
    }

    fun getCurrentPlan(): String {
        return accountPresenter!!.currentPlan
    }

    fun getTotalBackgroundRewardsCollected() : Double {
        return model.backgroundRewardsCollected
    }

    fun isBackgroundRewardsAvailableToCollect() : Boolean {
        return model.rewardsAvailable
    }

    fun showIntro(currentPlan: String) {
        view?.showIntro(currentPlan)
    }

    fun showNewIntro() {
        view?.showNewIntro()
    }

    fun showRevisedIntro() {
        view?.showRevisedIntro()
    }

    fun showBackgroundLocationPermissionApproved() {
        view?.showBackgroundLocationPermissionApproved()
    }

    /**
     * A reason of none falls back to background; any other reason is stored for
     * showChargeDialogUpsell.
     */
    fun showBackgroundChargeDialog(reason: CoinEvent.LastUpsellReason) {

        if (reason == CoinEvent.LastUpsellReason.none) {
            // If the reason isn't specified fall back to the background reason
            chargeDialogUpsellReason = CoinEvent.LastUpsellReason.background
        } else {
            chargeDialogUpsellReason = reason
        }

        info("using chargeDialogUpsellReason $chargeDialogUpsellReason")

        view?.showBackgroundChargeDialog()
    }

    /**
     * Uses the reason from the last showBackgroundChargeDialog call, or background if that method
     * has not been called.
     */
    fun showChargeDialogUpsell() {
        sendEvent(CoinEvent.ShowUpsell(CoinEvent.UpsellOfferType.plusProDetails,
                chargeDialogUpsellReason))
    }

}
