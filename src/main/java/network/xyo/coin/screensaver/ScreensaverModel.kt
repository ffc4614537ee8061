package network.xyo.coin.screensaver

/**
 * Screensaver state: whether it shows, how long the screen may sit untouched before it does, and
 * what was geomined while it showed.
 */
class ScreensaverModel {
    var screenSaveOn = false
    /**
     * Two minutes: 2 * 60 * 1000 = 120000 ms.
     */
    var timeoutMs = 2 * 60 * 1000L
    var minedWhileOn = 0.0
    var lastMineAmount = 0.0
}
