package network.xyo.coin.account

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import network.xyo.coin.MapTestSupport
import network.xyo.coin.R
import network.xyo.coin.ShellTestSupport
import network.xyo.coin.server.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    @Test
    fun pickedPictureIsConfirmedAndUploaded() {
        val uid = FirebaseAuth.getInstance().uid!!
        backend.users.getOrPut(uid) { BackendStandIn.User(uid) }.profileImageUrl = ""
        val activity = MapTestSupport.launchReady(backend)
        val file = File(activity.cacheDir, "picked.png")
        val picked = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { picked.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // As MainMapActivity does when the image picker returns.
        activity.accountPresenter.verifyNewProfileImage(Uri.fromFile(file))
        val confirm = ShadowDialog.getLatestDialog()
        val picture = confirm.findViewById<android.widget.ImageView>(R.id.profile_picture)!!
        ShellTestSupport.waitFor("the picture to load") { picture.drawable != null }
        confirm.findViewById<View>(R.id.confirm_button)!!.performClick()
        ShellTestSupport.waitFor("the upload") { backend.users[uid]!!.profileImageUrl == "${backend.url}profile/$uid.jpg" }
        ShellTestSupport.waitFor("the confirmation to close") { !confirm.isShowing }
        assertEquals(View.GONE, confirm.findViewById<View>(R.id.progress_bar)!!.visibility)
        // The account screen opens again and loads the new picture from the address the backend handed out.
        val account = ShadowDialog.getShownDialogs().last { it is AccountDialog && it.isShowing }
        val shown = account.findViewById<android.widget.ImageView>(R.id.profile_picture)!!
        ShellTestSupport.waitFor("the new picture") { shown.drawable is BitmapDrawable }
        val pixel = (shown.drawable as BitmapDrawable).bitmap.getPixel(4, 4) // the red picked, through JPEG
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16)
    }
}
