package network.xyo.coin.permissions

import android.Manifest
import android.app.Activity
import android.provider.Settings
import android.view.View
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionDialogsTest {
    /**
     * The shadow of this bare activity records permission requests and started activities.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun enablingLocationAsksTheSystemForIt() {
        val dialog = LocationPermissionRequestDialog(activity)
        dialog.show()
        dialog.findViewById<View>(R.id.button_enable)!!.performClick()
        // Only fine location is requested.
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions)
        // The dialog closes once the system request is made.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun onceDeniedTheUserIsSentToTheAppSettingsInstead() {
        // A rationale flag set means the user has denied before, so the system prompt is skipped
        // for the manual dialog.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        LocationPermissionRequestDialog(activity).apply { show() }.findViewById<View>(R.id.button_enable)!!.performClick()
        val manual = ShellTestSupport.latestDialog()!!
        assertTrue(manual is ManualPermissionRequestDialog)
        assertTrue(ShellTestSupport.latestDialogTexts().any { it.contains("enable the Location permission") })
        manual.findViewById<View>(R.id.button_ok)!!.performClick()
        // OK opens this app's system settings page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
