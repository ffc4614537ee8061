package network.xyo.coin.surveys

import android.app.Application

/** The survey wall's app side. (Started with initialize only; the surveys part adds the rest.) */
object TapResearchManager {
    var application: Application? = null
        private set

    fun initialize(application: Application) {
        this.application = application
    }
}
