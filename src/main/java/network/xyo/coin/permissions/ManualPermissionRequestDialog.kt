/*
 * Tells the user that a permission was denied earlier and must now be enabled by hand in the app's
 * settings. The message is built in onCreate from the permission string given to the constructor.
 * OK passes the hosting activity to the injected PermissionsBoss to open the app settings, then
 * cancels. Cancel only closes, and no permission request is made from this dialog.
 */
package network.xyo.coin.permissions

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.graphics.drawable.toDrawable
import network.xyo.coin.databinding.DialogManualPermissionRequestBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ManualPermissionRequestDialog(private val activity: Activity, private val permission: String) : Dialog(activity), KoinComponent {

  private val permissionsBoss: PermissionsBoss by inject()

  private lateinit var binding: DialogManualPermissionRequestBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DialogManualPermissionRequestBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // Fully transparent background, so only the inflated layout's own drawing shows around the
    // content.
    window?.setBackgroundDrawable(0x00000000.toDrawable())
    setCancelable(true)

    binding.buttonCancel.setOnClickListener {
      onCancelClick(this, it)
    }

    binding.buttonOk.setOnClickListener {
      onOkClick(this, it)
    }

    // The permission string is inserted as given, twice, so callers should pass a name the user
    // can read rather than a raw identifier.
    binding.text.text =
        "If you want to use this feature you will need to manually enable the $permission permission in App info settings for COIN App because it was previously denied.  Click the App Info button below then click Permissions to enable the $permission permission manually."
  }

  companion object {
    @JvmStatic
    fun onCancelClick(dialog: ManualPermissionRequestDialog, view: View) {
      dialog.cancel()
    }

    @JvmStatic
    fun onOkClick(dialog: ManualPermissionRequestDialog, view: View) {
      // Settings are opened before cancel, and the dialog closes whether or not the user changes
      // anything there.
      dialog.permissionsBoss.openAppSettings(dialog.activity)
      dialog.cancel()
    }
  }
}
