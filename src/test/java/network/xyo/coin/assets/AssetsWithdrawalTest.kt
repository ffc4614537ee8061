package network.xyo.coin.assets

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import network.xyo.coin.CoinEvent
import network.xyo.coin.R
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AssetsWithdrawalTest {
    /**
     * Collects every GenericAlert posted while registered, so the refusal text can be checked.
     */
    class Alerts {
        val seen = ArrayList<CoinEvent.GenericAlert>()
        @Subscribe fun onAlert(event: CoinEvent.GenericAlert) { seen.add(event) }
    }

    private val alerts = Alerts()
    private lateinit var backend: BackendStandIn
    private lateinit var uid: String

    @Before
    fun setUp() {
        backend = ShellTestSupport.startBackend()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("holder@example.com", "Secret-123")
        uid = FirebaseAuth.getInstance().uid!!
        EventBus.getDefault().register(alerts)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(alerts)
        backend.stop()
    }

    /**
     * Selects a row of collected assets by position and presses withdraw. The view handed to
     * performItemClick is not one of the list's rows.
     */
    private fun withdrawRow(dialog: AssetsDialog, row: Int) {
        val list = dialog.findViewById<ListView>(R.id.collectedAssetListView)!!
        list.performItemClick(View(dialog.context), row, row.toLong())
        dialog.findViewById<View>(R.id.button_withdraw)!!.performClick()
    }

    @Test
    fun coinWithdrawalNeedsTheMinimumAndVouchersShowAsQrCodes() {
        backend.users[uid] = BackendStandIn.User(uid).apply { xyoCollected = 20000.0 }
        val presenter = AssetsPresenter(AssetsModel())
        // The server holds 20,000 but the presenter only 500, so the refusal shows that the
        // minimum is checked against the presenter's balance.
        presenter.xyoCollected = 500.0
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val assets = AssetsDialog(activity, presenter)
        assets.show()
        withdrawRow(assets, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button)!!.performClick()
        ShellTestSupport.waitFor("the refusal") { alerts.seen.isNotEmpty() }
        assertEquals("Minimum redeem amount: 10000", alerts.seen.last().body)

        // With the presenter at 20,000 the same steps go through, and the server withdraws the
        // whole balance, leaving 0.
        presenter.xyoCollected = 20000.0
        withdrawRow(assets, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button)!!.performClick()
        ShellTestSupport.waitFor("the withdrawal") { backend.users[uid]!!.xyoCollected == 0.0 }
        ShellTestSupport.waitFor("the submitted notice") { ShadowDialog.getLatestDialog().findViewById<View>(R.id.withdrawal_submitted_done) != null }

        // A qrcode asset plus a voucher for it makes a second row, after the COIN row, once a new
        // dialog reloads the list.
        backend.assetInfo.add(JsonObject().apply {
            addProperty("account", "partner"); addProperty("asset", "coffee"); addProperty("icon", "https://assets.example/coffee.png")
            addProperty("title", "Free Coffee"); addProperty("description", "Show this code at the counter"); addProperty("redeemType", "qrcode"); addProperty("decimalPlaces", 0)
        })
        backend.users[uid]!!.collectedAssets.add(JsonObject().apply {
            addProperty("account", "partner"); addProperty("asset", "coffee"); addProperty("collected", 1); addProperty("voucherId", "VOUCHER-42")
        })
        val again = AssetsDialog(activity, presenter)
        again.show()
        ShellTestSupport.waitFor("the vouchers") { again.findViewById<ListView>(R.id.collectedAssetListView)!!.adapter.count == 2 }
        withdrawRow(again, 1)
        val qr = ShadowDialog.getLatestDialog()
        val bitmap = (qr.findViewById<ImageView>(R.id.qrcode)!!.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Reading the drawn bitmap back with ZXing shows the code carries the voucherId itself.
        val decoded = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals("VOUCHER-42", decoded.text)
        // The assets dialog is no longer showing once the voucher is opened.
        assertTrue(!again.isShowing)
    }
}
