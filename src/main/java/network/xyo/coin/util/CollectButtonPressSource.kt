package network.xyo.coin.util

/**
 * Why the collect button fired: a tap, automatic collection, or a shake.
 */
enum class CollectButtonPressSource { USER_PRESS, AUTO_COLLECT, SHAKE }
