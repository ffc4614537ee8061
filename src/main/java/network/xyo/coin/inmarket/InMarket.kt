package network.xyo.coin.inmarket

import android.app.Application

/** The app side of the engagement SDK. (Started with initialize only; the engagement part adds the rest.) */
object InMarket {
    var application: Application? = null
        private set

    fun initialize(application: Application) {
        this.application = application
    }
}
