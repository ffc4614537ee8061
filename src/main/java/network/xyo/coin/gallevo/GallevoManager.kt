package network.xyo.coin.gallevo

/** The app side of the driving SDK. (Holds the calls of the app shell only; the driving part adds the rest.) */
object GallevoManager {
    private var sdkSetup = false

    fun isSdkSetup() = sdkSetup

    fun disableSdk() {
        sdkSetup = false
    }
}
