/*
 * Fetches the server-side user state on location updates, but only after the user has moved far
 * enough and waited long enough since the last saved state. The fetch is also held back by an
 * exponential backoff after failures. The failure count and first-failure time are kept in shared
 * preferences. A successful response saves the state with its location to a file, stores any
 * non-empty metadata, and notifies the handler when a trigger matched.
 */
package com.ixtaren.internal.pilgrim

import android.content.Context
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.network.UserStateRequester
import com.ixtaren.internal.network.response.UserStateResponse
import com.ixtaren.internal.util.DateTimeUtils
import com.ixtaren.internal.util.FileStorage
import com.ixtaren.internal.util.LocationUtils
import com.ixtaren.pilgrim.PilgrimSdkUserStateNotification
import com.google.gson.reflect.TypeToken
import java.util.concurrent.TimeUnit

/**
 * SDK Module for handling UserState
 */
internal class UserStateHandler : PilgrimModule {

    /**
     * Both fields are set in attach, which must run before location updates arrive.
     */
    private lateinit var services: PilgrimServiceContainer
    private lateinit var sdkPreferences: PilgrimPrefs

    override fun attach(context: Context, engine: PilgrimEngine, services: PilgrimServiceContainer) {
        this.services = services
        this.sdkPreferences = services.sdkPreferences()
        services.logger()
    }

    override fun onStop() {}

    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * Deletes the saved state file, so the next update skips the distance and time gate.
     */
    override fun onReset(context: Context) {
        FileStorage.delete(context, USER_STATE_FILE)
    }

    /**
     * With no saved state, the fetch goes straight to the backoff check.
     */
    override fun onLocationUpdate(
        context: Context,
        newLocation: FoursquareLocation,
        @Suppress("UNUSED_PARAMETER") wakeupSource: BackgroundWakeupSource,
        @Suppress("UNUSED_PARAMETER") needsEngineRestart: PilgrimEngine.RestartRequest
    ) {
        // Grab the previous state
        val lastState = UserStateCache.read(context)

        if (lastState != null) {
            // Bail unless the user has moved far enough and enough time has passed
            val fetchDistanceMeters = services.remoteSettings().userStateSettings().minDistance()
            // Both conditions must hold. The distance must exceed minDistance, and the time since
            // the saved state's location must exceed minInterval seconds. With minInterval 600, a
            // gap of 600000 ms still returns.
            if (!((LocationUtils.distanceBetween(lastState.location, newLocation) > fetchDistanceMeters)
                    && newLocation.time - lastState.location.time > TimeUnit.SECONDS.toMillis(services.remoteSettings().userStateSettings().minInterval().toLong()))) {
                return
            }
        }

        // Try and fetch user state
        val failedUserStateRequestRetries = sdkPreferences.sharedPreferences().getInt("pilgrimsdk_failed_user_state_request_retries", 0)
        val failedUserStateRequestSubmitTime = sdkPreferences.sharedPreferences().getLong("pilgrimsdk_failed_user_state_request_submit_time", 0L)
        // minInterval is read as seconds here, as in the check above.
        val baseRetryDelayMs = TimeUnit.SECONDS.toMillis(services.remoteSettings().userStateSettings().minInterval().toLong())
        try {
            // The backoff applies only after at least one failure. It is measured from the first
            // failure's time with the current retry count, and minInterval serves as the base
            // delay.
            if (failedUserStateRequestRetries > 0 && !DateTimeUtils.hasNowPassedExponentialBackoff(
                    services.clock().currentTimeMillis(),
                    failedUserStateRequestSubmitTime,
                    failedUserStateRequestRetries,
                    baseRetryDelayMs
                )) {
                return
            }
            // A failed cast or request lands in the catch below and counts as a failure.
            val requester = services.apiClient() as UserStateRequester
            // A null response skips handling but still counts as success and resets the backoff
            // counters.
            val response = requester.fetchUserState(newLocation).actualResponse() as UserStateResponse?
            response?.let {
                handleUserStateResponse(context, it, newLocation)
            }
            // Reset the counters for exponential backoff
            sdkPreferences.setFailedUserStateRequestRetries(0)
            sdkPreferences.setFailedUserStateRequestSubmitTime(0L)
        } catch (e: Exception) {
            // Store the fact that the request failed
            if (failedUserStateRequestRetries == 0) {
                // The submit time is recorded only on the first failure, so later retries keep
                // measuring from that moment.
                sdkPreferences.setFailedUserStateRequestSubmitTime(services.clock().currentTimeMillis())
            }
            // Increment the counter for exponential backoff
            sdkPreferences.setFailedUserStateRequestRetries(failedUserStateRequestRetries + 1)
            // Swallow
        }
    }

    /**
     * The state file is written only when the response carries a state. A null state leaves the
     * older saved location as the next distance and time reference.
     */
    fun handleUserStateResponse(context: Context, response: UserStateResponse, newLocation: FoursquareLocation) {
        val preferences = services.sdkPreferences()
        // Save the last known state
        response.state?.let {
            LastKnownUserState(it, newLocation)
        }?.also {
            FileStorage.write(context, USER_STATE_FILE, 0, it, TypeToken.get(LastKnownUserState::class.java))
        }

        response.metadata?.let {
            // Empty metadata never overwrites the stored value.
            if (it.length() > 0) {
                preferences.setUserStateMetadata(it)
            }
        }

        // If there are any trigger events, fire the event if appropriate
        val state = response.state
        // A notification needs both a non-null state and matchedTrigger. The change events are
        // passed as received.
        if (state != null && response.matchedTrigger) {
            // Send notification
            val notification = PilgrimSdkUserStateNotification(state, response.changeEvents)
            services.sdkConfig().notificationHandler().handleUserStateChange(context, notification)
        }
    }

    companion object {
        /** Storage key for the recorded UserState JSON, if one is considered valid  */
        const val USER_STATE_FILE = "user_state.json"
    }
}
