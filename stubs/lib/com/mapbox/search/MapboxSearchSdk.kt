// Stand-in for the map search SDK (see stubs/README.md). It keeps what it is initialised with;
// searches made through it find no places.
package com.mapbox.search

import android.app.Application
import com.mapbox.search.location.LocationProvider

object MapboxSearchSdk {
    var isInitialized = false
        private set
    var accessToken: String? = null
        private set
    var locationProvider: LocationProvider? = null
        private set

    @JvmStatic
    fun initialize(application: Application, accessToken: String, locationProvider: LocationProvider) {
        this.accessToken = accessToken
        this.locationProvider = locationProvider
        isInitialized = true
    }
}
