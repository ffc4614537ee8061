package com.ixtaren.internal.network

import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.network.request.RequestFactory
import com.ixtaren.internal.network.response.UserStateResponse

/** The server calls the modules make, sent through the request executor. */
class PilgrimApiClient(private val executor: RequestExecutor) : UserStateRequester {
    /**
     * Blocks the calling thread until the server answers, so it cannot run on the main thread.
     */
    override fun fetchUserState(location: FoursquareLocation): RequestExecutor.RequestResult<UserStateResponse> =
            executor.submitBlocking(RequestFactory.get().userStateRequest(location))
}
