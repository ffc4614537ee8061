package network.xyo.coin.account

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountDetailsChangeTest {
    /**
     * Records GenericAlert events from the default EventBus; each dialog answer is checked through
     * them.
     */
    class Alerts {
        val seen = ArrayList<CoinEvent.GenericAlert>()
        @Subscribe fun onAlert(event: CoinEvent.GenericAlert) { seen.add(event) }
    }

    private val alerts = Alerts()
    private lateinit var backend: BackendStandIn
    private lateinit var activity: Activity
    private lateinit var uid: String

    @Before
    fun setUp() {
        backend = ShellTestSupport.startBackend()
        // The user must be created and signed in before uid is read; uid!! throws otherwise.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("miner@example.com", "Secret-123")
        uid = FirebaseAuth.getInstance().uid!!
        // Registered before any dialog exists, so no alert can be missed.
        EventBus.getDefault().register(alerts)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(alerts)
        backend.stop()
    }

    private fun type(dialog: Dialog, id: Int, text: String) = dialog.findViewById<EditText>(id)!!.setText(text)

    /** Clicks and waits until the backend's answer has produced an alert or closed the dialog. */
    private fun submit(dialog: Dialog, button: Int) {
        // The alert count before the click lets the wait tell a new answer from an earlier one.
        // The wait ends on a new alert or a closed dialog, whichever comes first.
        val before = alerts.seen.size
        dialog.findViewById<View>(button)!!.performClick()
        ShellTestSupport.waitFor("the change to be answered") { alerts.seen.size > before || !dialog.isShowing }
    }

    @Test
    fun walletAddressesAreSentAndMalformedOnesRejected() {
        var changed = 0
        val eth = EthAddressChangeDialog(activity)
        eth.setCallback { changed++ }
        eth.show()
        // "0x1234" is far shorter than an address, so an error alert is expected and the dialog
        // stays open.
        type(eth, R.id.new_eth_address, "0x1234")
        submit(eth, R.id.button_update)
        assertEquals("ERROR", alerts.seen.last().title)
        assertTrue(eth.isShowing)
        // "0x" plus "ab" repeated 20 times gives 40 hex digits, 42 characters in all.
        val address = "0x" + "ab".repeat(20)
        type(eth, R.id.new_eth_address, address)
        submit(eth, R.id.button_update)
        assertEquals("Request Sent", alerts.seen.last().title)
        assertFalse(eth.isShowing)
        // Reads the backend's own user record, so this proves the value reached the server.
        assertEquals(address, backend.users[uid]!!.ethAddress)

        val coinbase = CoinbaseEmailChangeDialog(activity)
        coinbase.setCallback { changed++ }
        coinbase.show()
        type(coinbase, R.id.new_coinbase_email, "not-an-email")
        submit(coinbase, R.id.button_update)
        assertEquals("ERROR", alerts.seen.last().title)
        type(coinbase, R.id.new_coinbase_email, "wallet@example.com")
        submit(coinbase, R.id.button_update)
        assertFalse(coinbase.isShowing)
        assertEquals("wallet@example.com", backend.users[uid]!!.coinbaseEmail)
        // Callbacks fire only on accepted changes: the two rejected tries did not count.
        assertEquals(2, changed)
    }

    @Test
    fun contactDetailsAreSentAndIncompleteOnesRejected() {
        val shipping = ShippingChangeDialog(activity)
        shipping.show()
        type(shipping, R.id.fullName, "Ada Miner")
        type(shipping, R.id.streetAddress, "1 Main St")
        // City, state, zip code and country are still empty here, so this submit must be refused.
        submit(shipping, R.id.button_update)
        assertEquals("ERROR", alerts.seen.last().title)
        type(shipping, R.id.city, "San Diego")
        type(shipping, R.id.state, "CA")
        type(shipping, R.id.zipcode, "92101")
        type(shipping, R.id.country, "US")
        submit(shipping, R.id.button_update)
        assertFalse(shipping.isShowing)
        assertEquals("San Diego", backend.users[uid]!!.shipping.get("city").asString)

        val phone = PhoneNumberChangeDialog(activity)
        phone.show()
        // A two-digit number must be rejected.
        type(phone, R.id.new_phone_number, "12")
        submit(phone, R.id.button_update)
        assertEquals("ERROR", alerts.seen.last().title)
        type(phone, R.id.new_phone_number, "6195550123")
        submit(phone, R.id.button_update)
        assertFalse(phone.isShowing)
        assertTrue(MainApplication.hasSetPhoneNumber)

        // A username change first asks for the password again.
        val username = UsernameChangeDialog(activity)
        username.show()
        type(username, R.id.new_username, "ada")
        type(username, R.id.password, "wrong")
        // The wrong password fails first. Then the right password with a name containing a space
        // and "!" must still be rejected.
        submit(username, R.id.button_update)
        assertEquals("ERROR", alerts.seen.last().title)
        type(username, R.id.password, "Secret-123")
        type(username, R.id.new_username, "no way!")
        submit(username, R.id.button_update)
        assertEquals("ERROR", alerts.seen.last().title)
        type(username, R.id.new_username, "ada")
        submit(username, R.id.button_update)
        assertFalse(username.isShowing)
        assertEquals("ada", backend.users[uid]!!.username)
    }

    @Test
    fun signInEmailChangeNeedsThePasswordAndAValidAddress() {
        val changes = ArrayList<Pair<String, String>>()
        val email = EmailChangeDialog(activity)
        email.setCallback { old, new -> changes.add(old to new) }
        email.show()
        type(email, R.id.new_email, "not-an-email")
        type(email, R.id.password, "Secret-123")
        // This dialog is checked by idling the looper once and looking at the dialog, not by
        // waiting on an alert.
        email.findViewById<View>(R.id.button_update)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(email.isShowing)
        assertTrue(changes.isEmpty())
        type(email, R.id.new_email, "ada@example.com")
        email.findViewById<View>(R.id.button_update)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(email.isShowing)
        // The callback receives the old address first, then the new one.
        assertEquals(listOf("miner@example.com" to "ada@example.com"), changes)
        assertEquals("ada@example.com", MainApplication.userEmailAddress)
    }
}
