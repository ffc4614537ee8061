/*
 * Shows a cancelable dialog that asks the user to allow location access. The layout is inflated in
 * onCreate, and its two buttons call the static companion handlers with this dialog. The enable
 * handler passes the hosting activity to the injected PermissionsBoss to request location
 * permission, then cancels. The not-now handler only cancels.
 */
package network.xyo.coin.permissions

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.graphics.drawable.toDrawable
import network.xyo.coin.databinding.DialogLocationPermissionRequestBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LocationPermissionRequestDialog(private val activity: Activity) : Dialog(activity), KoinComponent {

  private val permissionsBoss: PermissionsBoss by inject()

  private lateinit var binding: DialogLocationPermissionRequestBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DialogLocationPermissionRequestBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // Fully transparent background, so only the inflated layout's own drawing is visible around
    // the content.
    window?.setBackgroundDrawable(0x00000000.toDrawable())
    setCancelable(true)

    binding.buttonNotnow.setOnClickListener {
      onNotNowClick(this, it)
    }

    binding.buttonEnable.setOnClickListener {
      onEnableClick(this, it)
    }

    // Logged when the dialog is created, not when either button is pressed.
    Lumberjack.logOneTimeEvent(LogType.initialLocationRequested)
  }

  companion object {
    @JvmStatic
    fun onEnableClick(dialog: LocationPermissionRequestDialog, view: View) {
      // The request uses the activity given to the constructor, not the dialog, and is issued
      // before the dialog is cancelled.
      dialog.permissionsBoss.requestLocationPermission(dialog.activity)
      dialog.cancel()
    }

    @JvmStatic
    fun onNotNowClick(dialog: LocationPermissionRequestDialog, view: View) {
      dialog.cancel()
    }
  }
}
