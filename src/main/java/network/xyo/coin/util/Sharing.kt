package network.xyo.coin.util

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.content.FileProvider
import java.io.File

object Sharing {
    /**
     * Must match the authority of the app's FileProvider, or getUriForFile throws.
     */
    const val FILE_PROVIDER_AUTHORITY = "network.xyo.coin.fileprovider"

    /** Draws the view (scaled) into a PNG in the cache and offers it with the text to the share sheet. */
    fun takeScreenShotAndShare(activity: Activity, view: View, scale: Float, text: String) {
        try {
            // At least 1 px each way because createBitmap rejects a zero size, as with a view not
            // yet laid out.
            val width = (view.width * scale).toInt().coerceAtLeast(1)
            val height = (view.height * scale).toInt().coerceAtLeast(1)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // The canvas is scaled by the same factor as the bitmap, so the whole view fits.
            canvas.scale(scale, scale)
            view.draw(canvas)
            val dir = File(activity.cacheDir, "images").apply { mkdirs() }
            // Every share overwrites this one file.
            val file = File(dir, "share.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file)
            val intent = Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The flag lets the chosen app read the content URI.
            activity.startActivity(Intent.createChooser(intent, "Share"))
        } catch (e: Exception) {
            info("takeScreenShotAndShare exception", e)
            // Any failure above still shares the text, without the image.
            shareText(activity, text)
        }
    }

    fun shareText(activity: Activity, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, "Share"))
    }
}
