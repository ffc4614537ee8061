package network.xyo.coin

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {
    @Test
    fun continuingThroughThePagesFinishesOnboardingOnce() {
        // These attribution values are globals that other tests may have set. Blanking them fixes
        // which gift page appears at the end.
        MainApplication.media_source = ""
        MainApplication.af_referrer_customer_id = ""
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        val title = activity.findViewById<TextView>(R.id.text_top)!!
        assertEquals("Congrats!", title.text.toString())
        val first = title.text.toString()

        activity.findViewById<View>(R.id.continue_button_big)!!.performClick()
        assertEquals("How COIN Works", title.text.toString())
        // Back from the second page must bring back the first page's exact title.
        activity.findViewById<View>(R.id.back_button_small)!!.performClick()
        assertEquals(first, title.text.toString())

        activity.findViewById<View>(R.id.continue_button_big)!!.performClick()
        activity.findViewById<View>(R.id.continue_button_small)!!.performClick()
        // an organic install gets the small gift page
        assertEquals("+100 COIN", title.text.toString())
        assertEquals("Collect", activity.findViewById<TextView>(R.id.continue_button_small)!!.text.toString())
        // The last page does not finish the activity until Collect is clicked.
        assertFalse(activity.isFinishing)

        activity.findViewById<View>(R.id.continue_button_small)!!.performClick()
        // Finishing must also set seenOnboarding and clear showOnboarding, so onboarding is not
        // offered a second time.
        assertTrue(activity.isFinishing)
        assertTrue(LocalConfig.seenOnboarding)
        assertFalse(MainApplication.showOnboarding)
    }
}
