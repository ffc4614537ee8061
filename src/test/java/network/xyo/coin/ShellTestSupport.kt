package network.xyo.coin

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.server.BackendStandIn
import network.xyo.coin.util.RemoteSettingsManager
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Shared set-up of the app-shell tests: a fresh backend stand-in and sign-in store, and waits on the main looper. */
object ShellTestSupport {
    fun startBackend(): BackendStandIn {
        val backend = BackendStandIn().start()
        // Starts with an empty sign-in store, so no user from an earlier test is still signed in.
        FirebaseAuth.reset()
        // LocalConfig keeps the preferences object of the first application of the test process
        LocalConfig.sharedPref.edit().clear().commit()
        // A new settings object drops URLs set by an earlier test. The three lines below then
        // point every endpoint at this backend.
        MainApplication.settings = RemoteSettingsManager()
        MainApplication.settings.urlProd = backend.url
        MainApplication.settings.urlRing = backend.url
        // backend.url is joined with no separator, so it is expected to end with "/".
        MainApplication.settings.urlCustomToken = backend.url + "custom-token"
        return backend
    }

    /**
     * Runs the main looper, its clock moving on 250 ms a turn (the app polls with delayed posts),
     * until the condition holds (network answers arrive on other threads).
     */
    fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline is in wall-clock time, not looper time. Each turn moves the looper on 250
        // ms and sleeps 20 ms so other threads can deliver their answers.
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** The texts of the views that are shown. */
    fun texts(view: View): List<String> = when {
        // A hidden group hides all its children; INVISIBLE and GONE both count as hidden.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun findText(view: View, text: String): View? = when {
        // Depth-first, first match wins. Unlike texts, this also searches views that are not
        // visible.
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /**
     * Empty when no dialog was ever shown or the latest one has been dismissed.
     */
    fun latestDialogTexts(): List<String> = latestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { texts(it) } ?: emptyList()

    fun clickInLatestDialog(text: String) {
        val view = latestDialog()?.window?.decorView?.let { findText(it, text) } ?: throw AssertionError("no '$text' in the dialog")
        view.performClick()
        // Runs only the work already due; the looper clock does not move.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
