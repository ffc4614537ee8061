package network.xyo.coin.bigwin

/**
 * Plain holder for the big win state; BigWinPresenter is its only writer here. Both epochs start
 * at 0, so nothing counts as new until a ring reports one.
 */
class BigWinModel {
    var newestEpochSeen = 0L
    var newestEpochAvailable = 0L
    var dialogShowing = false
}
