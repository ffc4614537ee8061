package network.xyo.coin.account

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.MainMapActivity
import network.xyo.coin.MapTestSupport
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A picked picture is confirmed on the account screen and sent to the backend as the new profile image. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileImageUpdateTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() { backend = MapTestSupport.startSignedIn() }

    @After
    fun tearDown() = backend.stop()

    /** Picks a picture of the given colour, confirms it, waits for the account screen to show it (through JPEG), and answers that screen. */
    private fun changePicture(activity: MainMapActivity, color: Int, upload: Int): AccountDialog {
        val uid = FirebaseAuth.getInstance().uid!!
        // The upload number is part of the file name, so each pick is written to its own file.
        val file = File(activity.cacheDir, "picked$upload.png")
        // A solid 8x8 image, so any pixel, such as (4, 4) checked later, carries the picked
        // colour.
        val picked = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { picked.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // As MainMapActivity does when the image picker returns.
        activity.accountPresenter.verifyNewProfileImage(Uri.fromFile(file))
        val confirm = ShadowDialog.getLatestDialog()
        val picture = confirm.findViewById<android.widget.ImageView>(R.id.profile_picture)!!
        ShellTestSupport.waitFor("the picture to load") { picture.drawable != null }
        confirm.findViewById<View>(R.id.confirm_button)!!.performClick()
        // Each upload gets its own address ending in the upload number, e.g. "-2.jpg" for the
        // second. This tells the second upload from the first.
        ShellTestSupport.waitFor("the upload") { backend.users[uid]!!.profileImageUrl == "${backend.url}profile/$uid-$upload.jpg" }
        ShellTestSupport.waitFor("the confirmation to close") { !confirm.isShowing }
        // The progress bar must be hidden again once the upload has finished.
        assertEquals(View.GONE, confirm.findViewById<View>(R.id.progress_bar)!!.visibility)
        // The account screen opens again and loads the new picture from the address the backend handed out.
        val account = ShadowDialog.getShownDialogs().last { it is AccountDialog && it.isShowing } as AccountDialog
        val shown = account.findViewById<android.widget.ImageView>(R.id.profile_picture)!!
        ShellTestSupport.waitFor("the new picture") {
            val pixel = (shown.drawable as? BitmapDrawable)?.bitmap?.getPixel(4, 4)
            // JPEG shifts colours slightly, so each channel may differ by up to 15. For example,
            // red 255,0,0 may come back as 250,3,2.
            pixel != null && listOf<(Int) -> Int>(Color::red, Color::green, Color::blue).all { Math.abs(it(pixel) - it(color)) < 16 }
        }
        return account
    }

    @Test
    fun pickedPictureIsConfirmedAndUploaded() {
        val uid = FirebaseAuth.getInstance().uid!!
        // An empty URL starts the account with no picture.
        backend.users.getOrPut(uid) { BackendStandIn.User(uid) }.profileImageUrl = ""
        val activity = MapTestSupport.launchReady(backend)
        val account = changePicture(activity, Color.RED, 1)
        // a second picture, picked from the account screen's picture, gets its own address and replaces the first there
        account.findViewById<View>(R.id.profile_picture)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_profile_pic_continue)!!.performClick()
        changePicture(activity, Color.GREEN, 2)
    }
}
