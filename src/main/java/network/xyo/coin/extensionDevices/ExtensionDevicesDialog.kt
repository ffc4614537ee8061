/*
 * Shows a dialog with the status of two extension devices, BLE and NFC, and for each one a status
 * icon, a status link and a buy link. onCreate reads both states once, from
 * MainApplication.nearbyDeviceCount and LocalConfig.nfcId. It then wires each view to a static
 * handler in the companion object, passing the captured flags, so the handlers see the state as it
 * was when the dialog was created. A handler does one of three things: it opens a settings URL
 * through the owning activity, it posts a CoinEvent through sendEvent, or it cancels this dialog.
 * Every handler that posts a LaunchDialog event then cancels this dialog, while OpenDialog
 * messages leave it open on screen.
 */
package network.xyo.coin.extensionDevices

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import network.xyo.coin.CoinEvent
import network.xyo.coin.LocalConfig
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.bluetooth.BluetoothManager
import network.xyo.coin.databinding.DialogSpecialDevicesBinding
import network.xyo.coin.logging.LogType
import network.xyo.coin.logging.Lumberjack
import network.xyo.coin.util.sendEvent

/**
 * The activity is kept because the handlers need it to start browser intents and to check and
 * request Bluetooth permissions.
 */
class ExtensionDevicesDialog(
    private val activity: Activity
) : Dialog(activity) {
    /**
     * This is assigned in onCreate, so reading it before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogSpecialDevicesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before setContentView, because every listener below reaches
        // its views through this binding.
        binding = DialogSpecialDevicesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Sets the background color to transparent
        window?.apply { setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
        // Cancelable lets the back button dismiss the dialog, and the handlers close it with
        // cancel() as well.
        setCancelable(true)

        binding.infoButton.setOnClickListener { openSpecialDevicesInfo(this, it) }
        binding.closeButton.setOnClickListener { onCloseClick(this, it) }
        binding.doneButton.setOnClickListener { onSentinelSharingClick(this, it) }

        // This is a snapshot and is not refreshed while the dialog is open. For example, a count
        // of 0 gives the grey icon and "Scan Device", while a count of 3 gives the green icon and
        // "Detected".
        val haveBle = MainApplication.nearbyDeviceCount > 0
        if (haveBle) {
            binding.blePinImage.setImageResource(R.drawable.check_on_green)
            binding.bleHaveOne.text = "Detected"
        } else {
            binding.blePinImage.setImageResource(R.drawable.check_off_grey)
            binding.bleHaveOne.text = "Scan Device"
        }
        binding.bleBuyNow.setOnClickListener { openBleBuyNow(this, it) }
        // OR-ing in the underline flag keeps the view's existing paint flags and adds the
        // underline, so the text looks like a link.
        binding.bleBuyNow.paintFlags = binding.bleBuyNow.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Any nfcId that differs from the empty string counts as a scanned NFC device.
        val haveNfc = LocalConfig.nfcId != ""
        if (haveNfc) {
            binding.nfcPinImage.setImageResource(R.drawable.check_on_green)
            binding.nfcHaveOne.text = "Detected"
        } else {
            binding.nfcPinImage.setImageResource(R.drawable.check_off_grey)
            binding.nfcHaveOne.text = "Scan Device"
        }
        binding.nfcBuyNow.setOnClickListener { openNfcBuyNow(this, it) }
        binding.nfcBuyNow.paintFlags = binding.nfcBuyNow.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        binding.bleHaveOne.paintFlags = binding.bleHaveOne.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.nfcHaveOne.paintFlags = binding.nfcHaveOne.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // These lambdas capture haveBle and haveNfc from above, so a later change in device state
        // has no effect until the dialog is created again.
        binding.bleHaveOne.setOnClickListener { onBleStatusClick(haveBle, this, it) }
        binding.nfcHaveOne.setOnClickListener { onNfcStatusClick(haveNfc, this, it) }
        binding.blePinImage.setOnClickListener { showBleStatusInfo(haveBle, it) }
        binding.nfcPinImage.setOnClickListener { showNfcStatusInfo(haveNfc, it) }

        // The layout is hidden first and shown only when hasVirtualNfcSentinel() returns true, so
        // it never keeps visibility left over from the XML.
        binding.virtualSentinelBonusLayout.visibility = View.GONE
        if (MainApplication.hasVirtualNfcSentinel()) {
            binding.virtualSentinelBonusLayout.visibility = View.VISIBLE
        }
        binding.virtualSentinelBonusLayout.setOnClickListener { showNfcBonusInfo(it) }

        // Logs one entry each time the dialog is created.
        Lumberjack.logS(LogType.requestedExtensionDevicesScreen)
    }

    /**
     * The handlers are static and take the dialog explicitly as self. None of them reads the
     * clicked view v.
     */
    companion object {
        @JvmStatic
        fun openSpecialDevicesInfo(self: ExtensionDevicesDialog, v: View) {
            // If no installed app can handle this ACTION_VIEW URL, startActivity throws
            // ActivityNotFoundException.
            self.activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlSpecialDevicesInfo))
            )
        }
        @JvmStatic
        fun onCloseClick(self: ExtensionDevicesDialog, v: View) {
            self.cancel()
        }
        @JvmStatic
        fun showBleStatusInfo(haveBle: Boolean, v: View) {
            if (haveBle) {
                sendEvent.invoke(
                    CoinEvent.OpenDialog(
                        title = "SentinelX BLE Detected",
                        message = "A SentinelX BLE has been successfully detected nearby. Tap Scan Device for more info or to keep this device awake.",
                        buttonCaption = "Okay"
                    )
                )
            } else {
                sendEvent.invoke(
                    CoinEvent.OpenDialog(
                        title = "No SentinelX BLE Detected",
                        message = "Tap Scan Device for info on how to turn on a SentinelX BLE or tap Buy Now to purchase a new BLE device.",
                        buttonCaption = "Okay"
                    )
                )
            }
        }
        @JvmStatic
        fun onSentinelSharingClick(self: ExtensionDevicesDialog, v: View) {
            sendEvent.invoke(
                CoinEvent.LaunchDialog(
                    type = CoinEvent.DialogType.SENTINEL_SHARING
                )
            )
            self.cancel()
        }
        @JvmStatic
        fun showNfcStatusInfo(haveNfc: Boolean, v: View) {
            if (haveNfc) {
                sendEvent.invoke(
                    CoinEvent.OpenDialog(
                        title = "SentinelX NFC Scanned",
                        message = "A SentinelX NFC has been successfully scanned recently. Tap Scan Device for more info or to scan the card again.",
                        buttonCaption = "Okay"
                    )
                )
            } else {
                sendEvent.invoke(
                    CoinEvent.OpenDialog(
                        title = "No SentinelX NFC Scanned",
                        message = "Tap Scan Device and follow the instructions to scan your SentinelX NFC or tap Buy Now to purchase a new NFC device.",
                        buttonCaption = "Okay"
                    )
                )
            }
        }
        @JvmStatic
        fun onNfcStatusClick(haveNfc: Boolean, self: ExtensionDevicesDialog, v: View) {
            if (haveNfc) {
                sendEvent.invoke(
                    CoinEvent.LaunchDialog(
                        type = CoinEvent.DialogType.NFC_STATUS
                    )
                )
            } else {
                sendEvent.invoke(
                    CoinEvent.LaunchDialog(
                        type = CoinEvent.DialogType.NFC_SCAN
                    )
                )
            }
            self.cancel()
        }
        @JvmStatic
        fun openNfcBuyNow(self: ExtensionDevicesDialog, v: View) {
            self.activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlBuyNowNfc))
            )
        }
        @JvmStatic
        fun openBleBuyNow(self: ExtensionDevicesDialog, v: View) {
            self.activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.urlBuyNowBle))
            )
        }
        @JvmStatic
        fun showNfcBonusInfo(v: View) {
            sendEvent.invoke(
                CoinEvent.OpenDialog(
                    title = "SentinelX NFC Bonus",
                    message = "While you are waiting for your SentinelX NFC Card, we are giving you the bonus so you don't miss out on any rewards!",
                    buttonCaption = "Thank you!"
                )
            )
        }
        @JvmStatic
        fun onBleStatusClick(haveBle: Boolean, self: ExtensionDevicesDialog, v: View) {
            if (haveBle) {
                // launch existing ble dialog
                sendEvent.invoke(
                    CoinEvent.LaunchDialog(
                        type = CoinEvent.DialogType.BLE_STATUS
                    )
                )
                self.cancel()
            } else {
                val bm = BluetoothManager
                // don't have ble: bring up scan
                if (!bm.hasRequriredPermissions(self.activity)) {
                    // After the permission request the method returns and the dialog stays open,
                    // so the user has to tap again once permission is granted.
                    bm.requestBluetoothPermissions(self.activity)
                } else {
                    if (!bm.hasBluetoothEnabled()) {
                        // While Bluetooth is off the user gets only a message, and this dialog
                        // stays open.
                        sendEvent.invoke(
                            CoinEvent.OpenDialog(
                                title = "Bluetooth Not Found",
                                message = "Bluetooth is not enabled on this device. Turn on bluetooth and try again.",
                                buttonCaption = "Okay"
                            )
                        )
                    } else {
                        // The scanner is started only while useBluetooth is false.
                        if (!bm.useBluetooth) {
                            bm.startBluetoothScanner()
                        }
                        // BLE_SCAN is posted whether the scanner was just started here or was
                        // already in use.
                        sendEvent.invoke(CoinEvent.LaunchDialog(CoinEvent.DialogType.BLE_SCAN))
                        self.cancel()
                    }
                }
            }
        }
    }
}
