package network.xyo.coin.bonusdrops

import android.app.Activity
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class BonusDropsTest {
    companion object {
        @JvmStatic @BeforeClass fun stopEarlierKoin() = stopKoin()
    }

    private lateinit var backend: BackendStandIn
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        backend = ShellTestSupport.startBackend()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("miner@example.com", "Secret-123")
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    /** Shows the bonus drop screen for 250 bonus points and waits for its drop power. */
    private fun showBonusDropsFor250Points(): BonusDropsDialog {
        // The backend record for the signed-in user is created if missing, keyed by the Firebase
        // uid, and then given 250 bonus points.
        backend.users.getOrPut(FirebaseAuth.getInstance().uid!!) { BackendStandIn.User(FirebaseAuth.getInstance().uid!!) }.bonusPoints = 250.0
        val dialog = BonusDropsDialog(activity, "basic")
        dialog.show()
        val power = dialog.findViewById<TextView>(R.id.drop_power_current)!!
        // The power text stays empty until the dialog has loaded its info from the backend, so a
        // non-empty text marks the load as done.
        ShellTestSupport.waitFor("the bonus drop info") { power.text.isNotEmpty() }
        return dialog
    }

    @Test
    fun theBonusDropScreenShowsTheEarnedDropPower() {
        // 250 bonus points earned so far: two levels up (1x + 2 x 0.5x) and 50 toward the next
        val dialog = showBonusDropsFor250Points()
        assertEquals("2x", dialog.findViewById<TextView>(R.id.drop_power_current)!!.text.toString())
        assertEquals("50/100", dialog.findViewById<TextView>(R.id.next_level_amount)!!.text.toString())
        assertEquals("2/6", dialog.findViewById<TextView>(R.id.drop_power_amount)!!.text.toString())
    }

    @Test
    fun theDropPowerDropsItsZeroFractionInALocaleWithADecimalComma() {
        val savedLocale = Locale.getDefault()
        // Germany writes decimals with a comma, so a formatted 2.0 would show as "2,0x". The
        // assert checks the zero fraction is dropped instead.
        Locale.setDefault(Locale.GERMANY)
        try {
            val dialog = showBonusDropsFor250Points()
            assertEquals("2x", dialog.findViewById<TextView>(R.id.drop_power_current)!!.text.toString())
        } finally {
            // The default locale is JVM-wide, so it is restored even when the assert fails, to
            // keep it from leaking into later tests.
            Locale.setDefault(savedLocale)
        }
    }
}
