/*
 * A foreground Android service that keeps receiving location fixes and turns them into local
 * notifications about geoclaim areas and geodrops. onCreate registers the notification channels
 * before onStartCommand posts the foreground notification and starts the location loop; a STOP
 * action stops the service instead. Fixes arrive on the main looper, and handleLocation lets
 * through at most one per minute; depending on the user's alert flags, it compares a quadkey
 * prefix with the last one seen or asks the backend for drops near the fix. The fused client, its
 * callback, the throttle timestamp and the last area key are state shared across these calls.
 */
package network.xyo.coin

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.Looper

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import network.xyo.coin.map.QuadKey
import network.xyo.coin.permissions.PermissionsBoss
import network.xyo.coin.util.DistanceUtil
import network.xyo.coin.util.info

import org.json.JSONArray
import org.json.JSONObject

class ForeverService : Service() {
    /**
     * These channel IDs must match the channels created in setupNotificationChannels; on Android O
     * and later, a notification built for an unregistered ID is not shown.
     */
    private val FOREGROUND_SERVICE_CHANNEL_ID = "foreground_service_channel_03"
    private val GEODROP_NEARBY_CHANNEL_ID = "geodrop_nearby_channel_01"
    private val GEOCLAIM_CHANGED_CHANNEL_ID = "geoclaim_changed_channel_01"

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback

    /**
     * Wall-clock time in milliseconds of the last fix that passed the throttle in handleLocation.
     */
    private var lastHandleLocation: Long = 0
    /**
     * Holds the prefix of the quadkey for the current area; it starts empty and is seeded by the
     * first fix.
     */
    private var lastGeoclaimQuadkey: String = ""

    /**
     * Posts a silent, low-priority notification that opens LoginActivity in a fresh task; the
     * fixed id 3 means a new detection replaces the previous notification instead of stacking.
     */
    private fun handleFoundNearbyDrop() {
        val name = GEODROP_NEARBY_CHANNEL_ID
        val title = "Geodrop Detected Nearby"
        val text = "There appears to be a Geodrop nearby. Tap here to see if you can find it."

        val intent = Intent(this, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        val pendingIntent = PendingIntent.getActivity(this, 0, intent, 0)
        val builder = NotificationCompat.Builder(this, name)
                .setSmallIcon(R.drawable.ic_coin_bigwin_stars)
                .setDefaults(0)
                .setSound(null)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
        if (text != "") {
            builder.setContentText(text)
        }
        with (NotificationManagerCompat.from(this)) {
            notify(3, builder.build())
        }


    }

    /**
     * Same shape as the geodrop notification, but with id 4 so the two alerts can coexist.
     */
    private fun handleGeoclaimAreaChanged() {
        val name = GEOCLAIM_CHANGED_CHANNEL_ID
        val title = "Geoclaim Area Changed"
        val text = "You are now in a different Geoclaim area. Tap here to see the current info and play the local game."

        val intent = Intent(this, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse("coinapp://geoclaim")

        val pendingIntent = PendingIntent.getActivity(this, 0, intent, 0)
        val builder = NotificationCompat.Builder(this, name)
                .setSmallIcon(R.drawable.ic_coin_bigwin_stars)
                .setDefaults(0)
                .setSound(null)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
        if (text != "") {
            builder.setContentText(text)
        }
        with (NotificationManagerCompat.from(this)) {
            notify(4, builder.build())
        }


    }

    private fun checkGeoclaimAreaChange(latitude: Double, longitude: Double) {
        info("checkGeoclaimAreaChange")
        var geoclaimQuadkey = QuadKey(latitude, longitude, 23).quadKey
        // Only the first 10 characters of the level-23 key are kept, so moves that stay within
        // that coarser prefix count as the same area.
        geoclaimQuadkey = geoclaimQuadkey.substring(0, 10)
        info("geoclaimQuadkey = ${geoclaimQuadkey}")
        // Seeding on the first fix means no notification is raised until the area actually changes
        // after the service starts.
        if (lastGeoclaimQuadkey == "") {
            lastGeoclaimQuadkey = geoclaimQuadkey
        }
        if (geoclaimQuadkey != lastGeoclaimQuadkey) {
            // new geoclaim area.
            lastGeoclaimQuadkey = geoclaimQuadkey
            // show geoclaim notification
            handleGeoclaimAreaChanged()
        }
    }

    private fun checkNearbyGeodrops(latitude: Double, longitude: Double) {
        info("checkNearbyGeodrops calling getNearbyGeodrops")
        // The key range is computed from a box of ±0.001 degrees around the fix, and the server is
        // asked for drops in that range.
        val (minMaphash, maxMaphash) = getMask(latitude, longitude, pad=0.001)        
        var params = JSONObject()
        params.put("command", "getNearbyGeodrops")
        params.put("minMaphash", minMaphash)
        params.put("maxMaphash", maxMaphash)
        params.put("latitude", latitude)
        params.put("longitude", longitude)

        // The callback only logs failures, so network errors, a missing success flag or a missing
        // drops array all end quietly without a notification.
        BackendManager.backendRequest("ForeverServiceGetNearbyGeodrops", params) { e, result ->
            if (e != null) {
                info("getNearbyGeodrops exception ${e}")
                return@backendRequest
            }
            if (result == null || !result.has("success") || !result.getBoolean("success") || !result.has("drops")) {
                info("invalid server response")
                return@backendRequest
            }
            val dropsList = result.getJSONArray("drops")
            handleNearbyDrops(latitude, longitude, dropsList)
        }
    }

    private fun handleNearbyDrops(latitude: Double, longitude: Double, dropsList: JSONArray) {
        var foundNearbyDrop = false
        try {
            // An empty array gives the range 0..-1, which has no elements, so the loop does not
            // run.
            for (i in 0..(dropsList.length() - 1)) {
                val obj = dropsList.get(i) as JSONObject
                val dropQuadkey = obj.getString("quadkey")

                // A drop's position is taken as the top-left corner of its quadkey tile, not the
                // tile centre.
                var dropQuadKey = QuadKey(dropQuadkey)
                val dropLatitude = dropQuadKey.topLeft.latitude
                val dropLongitude = dropQuadKey.topLeft.longitude
                val distFromDrop = DistanceUtil.getDistance(latitude, longitude, dropLatitude, dropLongitude)
                // Any drop within 275 of the fix, measured with DistanceUtil, sets the flag, so a
                // response yields at most one notification however many drops match.
                if (distFromDrop <= 275) {
                    foundNearbyDrop = true
                }
            }
        } catch (e: Exception) {
            info("handleNearbyDrops exception ${e}")
        }

        info("foundNearbyDrop ${foundNearbyDrop}")
        if (foundNearbyDrop) {
            handleFoundNearbyDrop()
        }
    }

    private fun handleLocation(latitude: Double, longitude: Double) {
        // The throttle uses a fixed 60000 ms window: with the last fix handled at t=0, a fix at
        // t=59000 is dropped and one at t=60000 is handled.
        if (lastHandleLocation + 60000 > System.currentTimeMillis())
            return
        lastHandleLocation = System.currentTimeMillis()

        // The alert flags are read on each handled fix, so toggling them takes effect at the next
        // fix without restarting the service.
        if (MainApplication.geoclaimAreaChangeAlert) {
            checkGeoclaimAreaChange(latitude, longitude)
        }
        if (MainApplication.geodropNearbyAlert) {
            checkNearbyGeodrops(latitude, longitude)
        }
    }

    /**
     * All three channels use low importance and hide badges; on Android O and later, creating a
     * channel whose ID already exists leaves its importance unchanged, so calling this on every
     * onCreate is harmless.
     */
    private fun setupNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance= NotificationManager.IMPORTANCE_LOW
            val serviceChannel = NotificationChannel(FOREGROUND_SERVICE_CHANNEL_ID, "COIN Service Running (ok to hide)", importance).apply {
                setShowBadge(false)
            }

            val notificationManager: NotificationManager = getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager

            // Register the channel with the system
            notificationManager.createNotificationChannel(serviceChannel)

            val geodropNearbyChannel = NotificationChannel(GEODROP_NEARBY_CHANNEL_ID, "Geodrop Nearby", importance).apply {
                setShowBadge(false)
                description = "Notification when a Geodrop is nearby"
            }

            val notificationManager2: NotificationManager = getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager

            // Register the channel with the system
            notificationManager2.createNotificationChannel(geodropNearbyChannel)

            val geoclaimChangedChannel = NotificationChannel(GEOCLAIM_CHANGED_CHANNEL_ID, "Geoclaim Area Changed", importance).apply {
                setShowBadge(false)
                description = "Notification when Geoclaim area changes"
            }

            val notificationManager3: NotificationManager = getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager

            // Register the channel with the system
            notificationManager3.createNotificationChannel(geoclaimChangedChannel)
        }
    }

    /**
     * The service is promoted to the foreground only on Android O and later; below that it stays
     * an ordinary started service. The notification uses id 1, which differs from the alert ids 3
     * and 4.
     */
    private fun startForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val title = "COIN Service Running"
            var message = "COIN Service Running (long press to hide this notification)"

            val name = FOREGROUND_SERVICE_CHANNEL_ID

            val intent = Intent(this, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            val pendingIntent = PendingIntent.getActivity(this, 888, intent, 0)

            val notific = Notification.Builder(this, name)
                    .setSmallIcon(R.drawable.ic_coin_notification_logo)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(message)
                    .build()
            startForeground(1, notific)
        }
    }

    private fun startLocationLoop() {
        // Resetting the timestamp here makes handleLocation ignore fixes for the first minute
        // after each start command.
        lastHandleLocation = System.currentTimeMillis()
        // Updates are only requested when background location (fine location before API 29) is
        // granted. Otherwise locationCallback stays uninitialised, which onDestroy guards against.
        if (PermissionsBoss().hasBackgroundLocationPermissionEnabled(this)) {

            if (this::fusedLocationClient.isInitialized) {
                // The old callback must be removed before the fields are reassigned; once
                // overwritten, the earlier registration could no longer be cancelled and would
                // keep delivering fixes.
                fusedLocationClient.removeLocationUpdates(locationCallback)
            }
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    for (location in locationResult.locations) {
                        info("forever service locationCallback got location ${location?.latitude} ${location?.longitude} ${location?.time}")
                        if (location != null)
                            handleLocation(location.latitude, location.longitude)
                    }
                }
            }

            val locationRequest = LocationRequest.create()
            // Both intervals match the 60 s throttle in handleLocation, so faster fixes from other
            // apps are usually dropped there as well.
            locationRequest.interval = 60000
            locationRequest.fastestInterval = 60000
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // Delivering on the main looper keeps lastHandleLocation and lastGeoclaimQuadkey on
            // one thread together with onStartCommand, with no locking.
            fusedLocationClient.requestLocationUpdates(locationRequest,
                locationCallback,
                Looper.getMainLooper())
        } else {
            info("forever service location permission no granted")
        }
    }

    /**
     * Covers four points at ±pad around the position with one key range: the four level-23 keys
     * are compared for their longest common prefix, which is then padded with 0s for the minimum
     * and 3s for the maximum. For example, four keys that share their first 15 characters give the
     * prefix followed by 8 zeros as min and the prefix followed by 8 threes as max. Every key of
     * that length that starts with the prefix falls between the two.
     */
    fun getMask(latitude: Double, longitude: Double, pad: Double): kotlin.Array<String> {
        val topLeftLatitude = latitude + pad
        val topLeftLongitude = longitude + pad
        val topRightLatitude = latitude + pad
        val topRightLongitude = longitude - pad
        val bottomLeftLatitude = latitude - pad
        val bottomLeftLongitude = longitude + pad
        val bottomRightLatitude = latitude - pad
        val bottomRightLongitude = longitude - pad

        val topLeftQuadKey = QuadKey(topLeftLatitude, topLeftLongitude, 23).quadKey
        val topRightQuadKey = QuadKey(topRightLatitude, topRightLongitude, 23).quadKey
        val bottomLeftQuadKey = QuadKey(bottomLeftLatitude, bottomLeftLongitude, 23).quadKey
        val bottomRightQuadKey = QuadKey(bottomRightLatitude, bottomRightLongitude, 23).quadKey

        var pos = 0
        // The loop stops at 22, so at least one padding character is always appended, even when
        // all four keys are identical.
        while (pos < 22 && topLeftQuadKey[pos] == topRightQuadKey[pos] && topRightQuadKey[pos] == bottomLeftQuadKey[pos] && bottomLeftQuadKey[pos] == bottomRightQuadKey[pos]) {
            pos++
        }

        val sharedStr = topLeftQuadKey.substring(0, pos)

        val minStr = sharedStr + "00000000000000000000000".substring(0, 23 - pos)
        val maxStr = sharedStr + "33333333333333333333333".substring(0, 23 - pos)

        return arrayOf(minStr, maxStr)
    }

    /**
     * Returning null makes the service start-only; clients cannot bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? { 
        info("ForeverService.onBind")
        return null
    }

    override fun onCreate() {
        super.onCreate()
        info("ForeverService.onCreate")
        // Channels are registered here because onStartCommand may post the foreground notification
        // right after this.
        this.setupNotificationChannels()
    }

    override fun onDestroy() {
        super.onDestroy()
        info("ForeverService.onDestroy")
        try {
            // Checking the client alone is enough, because the client and the callback are
            // assigned together in startLocationLoop.
            if (this::fusedLocationClient.isInitialized) {
                fusedLocationClient.removeLocationUpdates(locationCallback)
            }
        } catch (e: Exception) {
            info("onDestory error ${e}")
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // START_NOT_STICKY keeps the system from recreating a service that was asked to stop.
        if (intent?.action == MainApplication.STOP_FOREGROUND_ACTION) {
            info("ForeverService.onStartCommand STOP")
            stopSelf()
            return Service.START_NOT_STICKY
        } else {
            info("ForeverService.onStartCommand START")
            this.startForegroundService()
            // Each start command replaces the previous callback with a fresh one, which is kept
            // for removal in onDestroy.
            this.startLocationLoop()
        }

        // With START_STICKY, a killed service may be recreated with a null intent; its action is
        // then not STOP, so the foreground notification and location loop start again.
        return Service.START_STICKY
    }

}
