package network.xyo.coin

import androidx.appcompat.app.AppCompatActivity
import network.xyo.coin.account.AccountPresenter
import network.xyo.coin.ads.AdsPresenter
import network.xyo.coin.assets.AssetsPresenter
import network.xyo.coin.backgroundRewards.BackgroundRewardsPresenter
import network.xyo.coin.bigwin.BigWinPresenter
import network.xyo.coin.bonusdrops.BonusDropsPresenter
import network.xyo.coin.claim.ClaimPresenter
import network.xyo.coin.databinding.ActivityMainmapBinding
import network.xyo.coin.dialogs.DialogManager
import network.xyo.coin.drops.DropsPresenter
import network.xyo.coin.games.GamesPresenter
import network.xyo.coin.gift.GiftPresenter
import network.xyo.coin.hodl.HodlPresenter
import network.xyo.coin.map.MapPresenter
import network.xyo.coin.mine.MinePresenter
import network.xyo.coin.mine.StatusBarPresenter
import network.xyo.coin.modes.ModesPresenter
import network.xyo.coin.nfc.NfcPresenter
import network.xyo.coin.referral.ReferralPresenter
import network.xyo.coin.rewardedScans.RewardedScansPresenter
import network.xyo.coin.rewardedTasks.RewardedTasksPresenter
import network.xyo.coin.rewardedVerifications.RewardedVerificationsPresenter
import network.xyo.coin.screensaver.ScreensaverPresenter
import network.xyo.coin.sharing.SharingPresenter
import network.xyo.coin.subscriptions.SubscriptionPresenter
import network.xyo.coin.surveys.InbrainManager
import network.xyo.coin.surveys.Sense360Manager
import network.xyo.coin.util.ShakeSensor
import network.xyo.coin.xyoworld.XyoWorldPresenter
import org.greenrobot.eventbus.Subscribe

class MainMapActivity : AppCompatActivity() {

    /**
     * All lateinit presenters must be assigned before any event arrives; an event delivered
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainmapBinding

    lateinit var accountPresenter: AccountPresenter
    lateinit var assetsPresenter: AssetsPresenter
    lateinit var mapPresenter: MapPresenter
    lateinit var nfcPresenter: NfcPresenter
    lateinit var minePresenter: MinePresenter
    lateinit var statusBarPresenter: StatusBarPresenter
    lateinit var backgroundRewardsPresenter: BackgroundRewardsPresenter
    lateinit var claimPresenter: ClaimPresenter
    lateinit var dropsPresenter: DropsPresenter
    lateinit var adsPresenter: AdsPresenter
    lateinit var giftPresenter: GiftPresenter
    lateinit var gamesPresenter: GamesPresenter
    lateinit var bigwinPresenter: BigWinPresenter
    lateinit var hodlPresenter: HodlPresenter
    lateinit var referralPresenter: ReferralPresenter
    lateinit var shakeSensor: ShakeSensor
    lateinit var sharingPresenter: SharingPresenter
    lateinit var subscriptionPresenter: SubscriptionPresenter
    lateinit var screensaverPresenter: ScreensaverPresenter
    lateinit var modesPresenter: ModesPresenter
    lateinit var rewardedVerificationsPresenter: RewardedVerificationsPresenter
    lateinit var rewardedTasksPresenter: RewardedTasksPresenter
    lateinit var xyoWorldPresenter: XyoWorldPresenter
    lateinit var bonusDropsPresenter: BonusDropsPresenter
    lateinit var rewardedScansPresenter: RewardedScansPresenter
    /**
     * Starts false and is kept per activity instance, so it resets whenever the activity is
     * recreated.
     */
    var audioAdCreated = false

    /**
     * Created lazily on first alert, so no DialogManager exists until a dialog is actually needed.
     */
    val dialogManager: DialogManager by lazy { DialogManager() }
    val inbrainManager = InbrainManager()
    val sense360Manager = Sense360Manager()

    fun remoteConfigLoaded() {
        checkForAppUpdate()
    }

    /**
     * Empty string means no map hash is waiting to be cleared.
     */
    var maphashToClear: String = ""

    /**
     * Combines the app-wide nearby device count with the NFC presenter's remaining time so the
     * status bar pin reflects both at once.
     */
    fun updateExtensionDevicePinState() {
        statusBarPresenter.updateExtensionDevicePinState(
            MainApplication.nearbyDeviceCount,
            nfcPresenter.percentTimeLeft
        )
    }

    /**
     * EventBus handlers below run on the posting thread unless a thread mode is given, so those
     * that touch views rely on being posted from the main thread.
     */
    @Subscribe
    fun onShowSpecificUpsell(event: CoinEvent.ShowSpecificUpsell) {
        subscriptionPresenter.showSpecificUpsell(event.type, event.reason)
    }

    @Subscribe
    fun onHandleProPurchase(event: CoinEvent.HandleProPurchase) {
        subscriptionPresenter.handleProPurchase(event.isWeekly)
    }

    @Subscribe
    fun onHandleLitePurchase(event: CoinEvent.HandleLitePurchase) {
        subscriptionPresenter.handleLitePurchase()
    }

    @Subscribe
    fun onShowEarlyUpsell(event: CoinEvent.ShowEarlyUpsell) {
        subscriptionPresenter.showEarlyUpsell()
    }

    /**
     * Both toast events route to the same pop-down, so they differ only in where they are posted
     * from.
     */
    @Subscribe
    fun onToastAmountEarned(event: CoinEvent.ToastAmountEarned) {
        statusBarPresenter.showAmountPopDown(event.amount)
    }

    @Subscribe
    fun onAmountToast(event: CoinEvent.AmountToast) {
        statusBarPresenter.showAmountPopDown(event.amount)
    }

    @Subscribe
    fun onPauseAutoCollect(event: CoinEvent.PauseAutoCollect) {
        statusBarPresenter.pauseAutoCollect()
    }

    @Subscribe
    fun onResumeAutoCollect(event: CoinEvent.ResumeAutoCollect) {
        statusBarPresenter.resumeAutoCollect()
    }

    @Subscribe
    fun onBackgroundRewardsCollected(event: CoinEvent.BackgroundRewardsCollected) {
        statusBarPresenter.handleBackgroundRewardsCollected()
    }

    @Subscribe
    fun onShowPhysicalExerciseSelection(event: CoinEvent.ShowPhysicalExerciseSelection) {
        modesPresenter.showPhysicalExerciseSelection()
    }

    @Subscribe
    fun onAchievementAdded(event: CoinEvent.AchievementAdded) {
        // The true flag is passed through to the achievement display unchanged; this activity is
        // handed in as the context that shows it.
        accountPresenter.achievementManager.showAchievement(
            this,
            event.achievement,
            true
        )
    }

    @Subscribe
    fun onNewHodlTotal(event: CoinEvent.NewHodlTotal) {
        accountPresenter.checkNewHodlTotalAchievements(event.hodlTotal)
    }

    @Subscribe
    fun onNewReferralUserCount(event: CoinEvent.NewReferralUserCount) {
        accountPresenter.checkReferralUserCountAchievement(event.userCount)
    }

    @Subscribe
    fun onCollectedDailyPrizeDrop(event: CoinEvent.CollectedDailyPrizeDrop) {
        accountPresenter.checkDailyPrizeAchievement()
    }

    @Subscribe
    fun onNewBigWinWitnessCount(event: CoinEvent.NewBigWinWitnessCount) {
        accountPresenter.checkBigWinWitnessCountAchievement(event.count)
    }

    /**
     * Intentionally receives the event and does nothing, so posting it here has no visible effect.
     */
    @Subscribe
    fun onUpdateRewardedTasksNotification(event: CoinEvent.UpdateRewardedTasksNotification) {

    }

    @Subscribe
    fun onShowGenericAlert(event: CoinEvent.GenericAlert) {
        // The alert is wrapped in runOnUiThread because this handler may be invoked from a
        // background poster and dialogs must be shown on the main thread.
        runOnUiThread { dialogManager.showGenericAlert(this, event.message) }
    }

    @Subscribe
    fun onAddBonusPoints(event: CoinEvent.AddBonusPoints) {
        // The subtract flag is forwarded as is, letting the same event either add or remove bonus
        // points.
        bonusDropsPresenter.addBonusPoints(event.type, event.subtract)
    }

    @Subscribe
    fun onShowOtherUserInfo(event: CoinEvent.ShowOtherUserInfo) {
        showOtherUserInfo(event.username, event.profileImageUrl)
    }

    // Users without a plan or on the lite or basic plan are not premium.
    fun isPremiumUser() =
        when (accountPresenter.currentPlan) {
            "" -> false
            "lite" -> false
            "basic" -> false
            else -> true
        }
}
