package network.xyo.coin.help

import android.app.Activity
import android.content.Intent
import network.xyo.coin.MainApplication
import network.xyo.coin.ShellTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpDialogTest {
    companion object {
        /**
         * Stops a Koin context left by an earlier test class, so this class's application can
         * start its own.
         */
        @JvmStatic @BeforeClass fun stopEarlierKoin() = stopKoin()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun eachHelpChoiceOpensItsPageAndCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        for ((choice, url) in listOf("FAQ's" to MainApplication.settings.urlFaq, "Report a bug" to MainApplication.settings.urlBugReport,
                "Create support ticket" to MainApplication.settings.urlSupportRequest)) {
            // A new dialog on each pass, since every choice closes the one before.
            val dialog = HelpDialog(activity)
            dialog.show()
            ShellTestSupport.clickInLatestDialog(choice)
            // nextStartedActivity takes the intent off the queue, so each pass sees only its own
            // page.
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(url, opened.dataString)
            assertFalse(dialog.isShowing)
        }
    }
}
