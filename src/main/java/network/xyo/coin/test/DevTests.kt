package network.xyo.coin.test

import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.util.info

/**
 * The developer button's on-demand check: logs where the map and the GPS place the user and
 * whether the two agree on the tile to geomine.
 */
class DevTests(private val activity: MainMapActivity) {
    fun runOnDemandTest() {
        val map = activity.mapPresenter
        info("DevTests uid ${MainApplication.uid} mapIsSetup ${map.mapIsSetup()} locationIsReady ${map.locationIsReady()}")
        // Coordinates and maphashes are read only once the map is set up and location is ready.
        // Otherwise only the line above is logged.
        if (!map.mapIsSetup() || !map.locationIsReady()) return
        info("DevTests gps ${map.getLatitude()},${map.getLongitude()} maphash ${map.getCurrentGpsMaphash()}")
        info("DevTests camera maphash ${map.getCurrentCameraMaphash()} onGpsMaphash ${map.isCameraOnCurrentGpsMaphash()}")
    }
}
