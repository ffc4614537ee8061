package network.xyo.coin.nfc

import android.net.Uri
import network.xyo.coin.CoinEvent
import network.xyo.coin.LocalConfig
import network.xyo.coin.MainApplication
import network.xyo.coin.MapTestSupport
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NfcTagTest {
    class Launches {
        val seen = ArrayList<CoinEvent.DialogType>()
        @Subscribe fun onLaunch(event: CoinEvent.LaunchDialog) { seen.add(event.type) }
    }

    private val launches = Launches()
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = MapTestSupport.startSignedIn()
        // Cleared so the wait below passes only once this launch's validation sets it.
        LocalConfig.nfcId = ""
        // Registered before the launch so the NFC_DETECTED dialog event is recorded.
        EventBus.getDefault().register(launches)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(launches)
        backend.stop()
    }

    @Test
    fun aSentinelTagThatOpenedTheAppIsValidatedAndActivatesTheSentinelBonus() {
        // the tag's URL: card id 04A1B2C3, scan count 0x1F, checksum
        MainApplication.ndefData = Uri.parse("https://tagsite.example/s?uid=04A1B2C3x1F&c=CAFE01Q")
        val activity = MapTestSupport.launchReady(backend)
        ShellTestSupport.waitFor("the tag validated") { LocalConfig.nfcId == "04A1B2C3" }
        assertTrue("nfcValidateScan" in backend.commands)
        // The scan count after the "x" is hex: 0x1F is 31.
        assertEquals(31, MainApplication.nfcScanCount)
        // The trailing Q after the checksum is not part of it.
        assertEquals("CAFE01", MainApplication.nfcCmac)
        assertTrue(activity.nfcPresenter.isNfcSentinelActive())
        assertTrue(activity.nfcPresenter.getPercentTimeLeft() > 95)
        assertTrue(CoinEvent.DialogType.NFC_DETECTED in launches.seen)
        // the status it opens counts the card's accepted scans
        ShellTestSupport.waitFor("the scan count") { "SentinelX scan count: 1" in ShellTestSupport.latestDialogTexts() }
    }

    @Test
    fun aTagWhoseScanCountEndsInQKeepsItsChecksum() {
        // Here the Q follows the scan count instead, and the checksum must still come through
        // unchanged.
        MainApplication.ndefData = Uri.parse("https://tagsite.example/s?uid=04A1B2C3x1FQ&c=CAFE01")
        MapTestSupport.launchReady(backend)
        ShellTestSupport.waitFor("the tag validated") { LocalConfig.nfcId == "04A1B2C3" }
        assertEquals("CAFE01", MainApplication.nfcCmac)
    }

    @Test
    fun aTagFromAnotherSiteIsIgnored() {
        // A tag from any other host never reaches validation, so the id stays empty.
        MainApplication.ndefData = Uri.parse("https://other.example/s?uid=04A1B2C3x1F&c=CAFE01")
        MapTestSupport.launchReady(backend)
        assertTrue("nfcValidateScan" !in backend.commands)
        assertEquals("", LocalConfig.nfcId)
    }
}
