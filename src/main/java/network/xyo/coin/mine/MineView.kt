/*
 * Shows mining results on the map screen: a dialog for a big win with share and close buttons, and
 * an animation that moves bills from the screen centre to the header coin logo. The constructor
 * attaches CollectAnimation to the map layout before any animation can start.
 */
package network.xyo.coin.mine

import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.R
import network.xyo.coin.dialogs.CoinDialog
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.BrandingUtil
import network.xyo.coin.util.FormattingUtil

/**
 * The View component of the Mine MVP
 */
class MineView(private val activity: MainMapActivity,
               private val presenter: MinePresenter) {

    private val collectAnimation: CollectAnimation = CollectAnimation()

    init {
        // Runs at construction so the animation is attached to the map layout before
        // showMineAnimation calls startAnimation.
        collectAnimation.onCreate(activity, activity.binding.mainmapLayout)
    }

    private fun getStatusBarHeight(): Int {
        var result = 0
        // getIdentifier returns 0 when the platform has no such dimension, so the height then
        // stays 0.
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = activity.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }


    fun showBigWinDialog(xyoMined: String) {
        val coinDialog = CoinDialog(activity)
        coinDialog.setImage(R.drawable.bigwin_stars)
        coinDialog.setTitle("BIG GEOMINE")
        coinDialog.setBody("Congrats!!! You just uncovered a ton of COIN!! Every time you geomine there is a chance this happens, so keep on COINing!")
        coinDialog.setAmount(xyoMined + " " + BrandingUtil.coinName)

        coinDialog.twoButtonGreenGreen("Share", "Amazing")

        // The callback receives the button label; any label other than "Share" closes the dialog,
        // while sharing leaves it open.
        coinDialog.setClick { result ->
            when (result) {
                "Share" -> {
                    Lumberjack.logOneTimeEvent(LogType.shareBigWin)
                    coinDialog.shareScreenShot("I just uncovered $xyoMined ${BrandingUtil.coinName} geomining! ${MainApplication.settings.shareUrl}")
                }
                else -> {
                    coinDialog.closeDialog()
                }
            }
        }
        coinDialog.showDialog()
    }

    /**
     * Shows the To-Bank animation on the map.
     *
     * @param amount
     * Amount to collect
     *
     */
    fun showMineAnimation(amount: Double, duration: Long) {
        val display = activity.windowManager.defaultDisplay

        val centerX = (display.width).toFloat() / 2.0f
        // The centre is moved down by the status bar height, while the target Y below subtracts
        // it.
        val centerY: Float = (display.height).toFloat() / 2.0f + (getStatusBarHeight()).toFloat()

        val displayAmount = FormattingUtil.format(amount)
        val numberOfBills = 15

        val viewLocation = IntArray(2)
        activity.binding.mainmapLayout.getLocationInWindow(viewLocation)


        val bankLocation = IntArray(2)
        activity.binding.headerCoinLogo.getLocationInWindow(bankLocation)

        val extraPixels = 15f

        // Adds half the doober size to centre the bills on the logo; e.g. logo x 40 with size 60
        // gives 70, then 85 once extraPixels is added at the call.
        val toX = bankLocation[0].toFloat() + collectAnimation.dooberSize / 2
        // Subtracting the layout's window top makes the logo position relative to the map layout.
        val toY = bankLocation[1].toFloat() - viewLocation[1] + collectAnimation.dooberSize / 2 - (getStatusBarHeight()).toFloat() + extraPixels


        collectAnimation.startAnimation(activity, centerX, centerY, "+$displayAmount", numberOfBills, toX + extraPixels, toY, duration)

    }
}
