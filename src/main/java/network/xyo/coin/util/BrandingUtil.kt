package network.xyo.coin.util

object BrandingUtil {
    /** The name of the app's coin, as amounts are shown ("10 COIN"). */
    const val coinName = "COIN"

    /**
     * For callers that want a function; it returns the constant unchanged.
     */
    fun getCoinName() = coinName
}
