package network.xyo.coin.pilgrim

import android.app.Application

/** The app side of the place-detection SDK. (Started with initialize only; the place-detection part adds the rest.) */
class PilgrimManager {
    var clientId = ""
        private set

    fun initialize(application: Application, clientId: String, clientSecret: String) {
        this.clientId = clientId
    }
}
