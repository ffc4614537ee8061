package com.ixtaren.internal.pilgrim

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.util.FileStorage
import com.ixtaren.pilgrim.UserState

/** The user state the server last sent and where the user was then. */
internal class LastKnownUserState(
    @SerializedName("state") val state: UserState,
    @SerializedName("location") val location: FoursquareLocation
)

/** Reads the stored [LastKnownUserState]. */
internal object UserStateCache {
    /**
     * Reads version 0 and deletes an unreadable file. The file name is UserStateHandler's
     * constant.
     */
    fun read(context: Context): LastKnownUserState? = FileStorage.read(context, UserStateHandler.USER_STATE_FILE, 0,
            TypeToken.get(LastKnownUserState::class.java))
}
