package network.xyo.coin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.ixtaren.pilgrim.PilgrimSdk
import com.gallevo.server.DrivingSdkServer
import com.ixtaren.server.PlaceSdkServer
import network.xyo.coin.server.BackendStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Not a test (no "Test" suffix, so surefire skips it): the run StartApp makes. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    /**
     * Numbers the screenshots. The two-digit prefix keeps the files in capture order when sorted
     * by name, e.g. "03-OnboardingActivity.png".
     */
    private var shots = 0

    /**
     * Each second is four turns of 50 ms real sleep plus 250 ms of looper time. So settle(25)
     * moves the looper on 25 s while sleeping about 5 s in total.
     */
    private fun settle(seconds: Long) {
        // network answers arrive on other threads; the main looper's clock moves on meanwhile
        repeat((seconds * 4).toInt()) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        }
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        val name = "%02d-%s.png".format(++shots, activity.javaClass.simpleName)
        val file = save(root, name)
        println("== ${activity.javaClass.name} -> ${file.path}")
        ShellTestSupport.texts(root).filter { it.isNotBlank() }.forEach { println("   text: $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("   dialog:")
            ShellTestSupport.texts(dialog.window!!.decorView).filter { it.isNotBlank() }.forEach { println("   text: $it") }
        }
    }

    private fun save(view: View, name: String): File {
        var w = view.width
        var h = view.height
        // A window not yet laid out has zero size, and createBitmap rejects a zero width or
        // height. It is laid out at 480x800 so there is something to draw.
        if (w == 0 || h == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 480, 800)
            w = 480; h = 800
        }
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The screenshot.dir system property chooses the folder, defaulting to target/screenshots.
        // The folder is created if absent.
        val dir = File(System.getProperty("screenshot.dir", "target/screenshots")).apply { mkdirs() }
        return File(dir, name).also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /** A new user signs up, on the app's e-mail screens or on the sign-in screen, and the map opens. */
    private fun signUp(login: org.robolectric.android.controller.ActivityController<Activity>) {
        val activity = login.get()
        val email = "new.user@mail.example"
        val password = "Start1234"
        val next = activity.findViewById<View>(R.id.nextButton)!!
        // The path taken depends on whether the app shows its own e-mail entry, with its Next
        // button.
        if (next.isShown) {
            activity.findViewById<android.widget.EditText>(R.id.emailAddressInput)!!.setText(email)
            next.performClick()
            settle(2)
            show(activity)
            activity.findViewById<android.widget.EditText>(R.id.emailAddressInputSignup)!!.setText(email)
            activity.findViewById<android.widget.EditText>(R.id.passwordInputSignup)!!.setText(password)
            activity.findViewById<View>(R.id.doneButton)!!.performClick()
            settle(1)
            show(activity)
            ShellTestSupport.clickInLatestDialog("Continue")
        } else {
            activity.findViewById<View>(R.id.signin_email)?.takeIf { it.isShown }?.performClick()
            // If nothing was started for a result, there is no sign-in screen to drive, and the
            // run ends here without failing.
            val signIn = shadowOf(activity).nextStartedActivityForResult ?: return
            println("opens ${com.firebase.ui.auth.KickoffActivity::class.java.name}")
            val screen = Robolectric.buildActivity(com.firebase.ui.auth.KickoffActivity::class.java, android.content.Intent(signIn.intent)).setup().get()
            screen.email.setText(email)
            screen.password.setText(password)
            show(screen)
            ShellTestSupport.findText(screen.window.decorView, "Create account")!!.performClick()
            settle(1)
            // Hands the sign-in screen's result code back with no data. Pausing and resuming then
            // mirrors returning from another screen.
            shadowOf(activity).receiveResult(signIn.intent, shadowOf(screen).resultCode, null)
            login.pause().resume()
        }
        settle(5)
        // If no further activity was started, the map was not reached; the run ends without
        // failing.
        val map = shadowOf(activity).nextStartedActivity ?: return
        println("opens ${map.component?.className}")
        @Suppress("UNCHECKED_CAST")
        val opened = Robolectric.buildActivity(Class.forName(map.component!!.className) as Class<Activity>, map).setup().get()
        settle(10)
        show(opened)
    }

    @Test
    fun start() {
        // Unlike ShellTestSupport.startBackend, this keeps the existing settings object and
        // sign-in state. Only the three URLs are redirected.
        val backend = BackendStandIn().start()
        println("backend stand-in at ${backend.url}")
        MainApplication.settings.urlProd = backend.url
        MainApplication.settings.urlRing = backend.url
        MainApplication.settings.urlCustomToken = backend.url + "custom-token"
        val placeServer = PlaceSdkServer()
        PilgrimSdk.serverUrl = placeServer.url
        val drivingSdkServer = DrivingSdkServer().start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            // Finds the launcher activity from the manifest's MAIN/LAUNCHER entry, taking the
            // first match. It throws if there is none.
            val launcher = app.packageManager.queryIntentActivities(main, 0).first().activityInfo.name
            println("launcher activity: $launcher")
            @Suppress("UNCHECKED_CAST")
            val login = Robolectric.buildActivity(Class.forName(launcher) as Class<Activity>, main.setClassName(app, launcher)).setup()
            // 25 s of looper time lets start-up work scheduled with delayed posts run before the
            // first screenshot.
            settle(25)
            show(login.get())
            // each screen the app opens next, as the device shows it; the onboarding pages are
            // read through with their Continue buttons, as a new user does
            val next = shadowOf(login.get()).nextStartedActivityForResult
            if (next != null) {
                val name = next.intent.component!!.className
                println("opens $name")
                @Suppress("UNCHECKED_CAST")
                val opened = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, Intent(next.intent)).setup().get()
                settle(2)
                show(opened)
                if (opened is OnboardingActivity) {
                    // Clicks whichever Continue button is shown until the activity finishes;
                    // first() throws if neither is shown. The screenshot is skipped after the
                    // finishing click.
                    while (!opened.isFinishing) {
                        listOf(R.id.continue_button_big, R.id.continue_button_small).map { opened.findViewById<View>(it)!! }
                            .first { it.isShown }.performClick()
                        if (!opened.isFinishing) show(opened)
                    }
                }
                // Passes the result code and data to the login activity as onActivityResult would
                // receive them.
                shadowOf(login.get()).receiveResult(next.intent, shadowOf(opened).resultCode, shadowOf(opened).resultIntent)
                login.pause().resume()
                settle(25)
                show(login.get())
            }
            signUp(login)
            println("backend commands: ${backend.commands.distinct()}")
        } finally {
            // Runs even when a step throws, so the servers do not outlive the run.
            backend.stop()
            drivingSdkServer.close()
        }
    }
}
