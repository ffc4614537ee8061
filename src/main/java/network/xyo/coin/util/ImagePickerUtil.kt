/*
 * Supports choosing a profile image by checking and requesting permission to read external
 * storage, starting a gallery pick, and turning a chosen image Uri into a 500 by 500 JPEG encoded
 * as Base64. The pick returns to the activity under ACTIVITY_RESULT_PROFILE_IMAGE_SELECTED.
 * Callers check hasRequiredPermissions first and call requestPermissions when it is false, before
 * launching the picker.
 */
package network.xyo.coin.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import androidx.core.content.ContextCompat
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.InputStream
import network.xyo.coin.permissions.PermissionsBoss
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ImagePickerUtil : KoinComponent {
    /**
     * Koin resolves this lazily on first use in requestPermissions, so Koin must be started by
     * then.
     */
    private val permissionsBoss: PermissionsBoss by inject()

    val TEMP_PHOTO_FILE = "coinTempProfileImage"
    val ACTIVITY_RESULT_PROFILE_IMAGE_SELECTED = 314
    val ACTIVITY_RESULT_PROFILE_IMAGE_CROPPED = 315

    fun bitmapToBase64String(bitmap: Bitmap, quality: Int = 80): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        // Base64.DEFAULT inserts line breaks into the output, and compress expects a quality from
        // 0 to 100.
        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    @Throws(FileNotFoundException::class)
    fun imageToBase64(activity: Activity, imageUri: Uri): String {
        val imageStream: InputStream = activity.contentResolver.openInputStream(imageUri) as InputStream
        val selectedImage = BitmapFactory.decodeStream(imageStream)

        // scale down to 500x500
        val scaledBitmap = Bitmap.createScaledBitmap(selectedImage,500, 500, true)
        // The scaling above ignores aspect ratio, so a 1000x500 source is halved in width only.
        // The result is encoded at the default quality of 80.
        return bitmapToBase64String(scaledBitmap)
    }

    fun launchImagePickerIntent(activity: Activity) {
        @Suppress("DEPRECATION")
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
            putExtra("crop", "true")
            putExtra("scale", true)
            putExtra("outputX", 500)
            putExtra("outputY", 500)
            putExtra("aspectX", 1)
            putExtra("aspectY", 1)
            putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        }

        // The activity receives the picked image in onActivityResult together with this request
        // code.
        activity.startActivityForResult(intent, ACTIVITY_RESULT_PROFILE_IMAGE_SELECTED)
    }

    fun hasRequiredPermissions(activity: Activity): Boolean {
        return (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
    }

    fun requestPermissions(activity: Activity) {
        permissionsBoss.requestExternalStoragePermission(activity)
    }
}
