package network.xyo.coin.bluetooth

/**
 * Device kinds told apart by the ibeacon major's device byte (BLEScanner.getDeviceType), plus the
 * legacy XY4 family recognised by name.
 */
enum class XYODeviceType {
    SentinelX,
    Iphone,
    BridgeX,
    Android,
    /**
     * Invalid is an ordinary value, so code taking an XYODeviceType can be handed it rather than
     * null.
     */
    Invalid,
    XY4Legacy
}
