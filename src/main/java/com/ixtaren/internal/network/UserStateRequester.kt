package com.ixtaren.internal.network

import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.network.response.UserStateResponse

/** Asks the server for the user state at a location. */
interface UserStateRequester {
    /**
     * The shown client answers synchronously, so callers wait on the network.
     */
    fun fetchUserState(location: FoursquareLocation): RequestExecutor.RequestResult<UserStateResponse>
}
