package network.xyo.coin.settings

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import network.xyo.coin.CoinEvent
import network.xyo.coin.MainApplication
import network.xyo.coin.MainMapActivity
import network.xyo.coin.R
import network.xyo.coin.databinding.AlertGeoclaimContestRulesBinding
import network.xyo.coin.databinding.AlertSignoutConfirmBinding
import network.xyo.coin.databinding.DialogSettingsBinding
import network.xyo.coin.util.info
import network.xyo.coin.util.sendEvent

/**
 * App settings from the main screen: map style, map tracking, tile colour, shake to geomine, the
 * version with its update link, help, privacy, terms, the geoclaim contest rules, the system's app
 * info page, sign out and, where allowed, the account page to delete the account. Style and colour
 * changes go to the callbacks the main screen sets.
 */
class SettingsDialog(private val activity: MainMapActivity) : Dialog(activity) {
    lateinit var binding: DialogSettingsBinding

    private var mapStyles: ArrayList<String> = ArrayList()
    private var mapTrackings: ArrayList<String> = ArrayList()
    /**
     * onStart reads these values and the two lists. Setters called while the dialog is showing
     * take effect only on its next start.
     */
    private var selectedMapStyle = MainApplication.defaultMapStyle
    private var selectedMapTracking = MainApplication.defaultMapTracking
    /**
     * This is read once when the dialog object is built. Later toggles change only this copy and
     * reach the app through shakeChangeCallback.
     */
    private var shakeEnabled = MainApplication.isShakeSensorEnabled

    /**
     * While a callback is unset, changes are not passed on, but the dialog still records the new
     * selection.
     */
    private var mapStyleChangeCallback: ((String) -> Unit)? = null
    private var tileColorChangeCallback: ((String) -> Unit)? = null
    private var shakeChangeCallback: ((Boolean) -> Unit)? = null

    /** Tile colours offered, by name. */
    private val tileColors = linkedMapOf(
        "Blue" to "#4A90E2", "Green" to "#7ED321", "Orange" to "#F5A623",
        "Purple" to "#9C63CD", "Red" to "#D0021B", "Teal" to "#50E3C2"
    )

    fun setMapStyles(styles: ArrayList<String>) { mapStyles = styles }
    fun setMapTrackings(trackings: ArrayList<String>) { mapTrackings = trackings }
    fun setMapStyleChangeCallback(callback: (String) -> Unit) { mapStyleChangeCallback = callback }
    fun setTileColorChangeCallback(callback: (String) -> Unit) { tileColorChangeCallback = callback }
    fun setShakeChangeCallback(callback: (Boolean) -> Unit) { shakeChangeCallback = callback }
    fun setSelectedMapStyle(style: String) { selectedMapStyle = style }
    fun setSelectedMapTracking(tracking: String) { selectedMapTracking = tracking }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(0))
        setCancelable(true)

        binding.privacyLink.paintFlags = binding.privacyLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.termsLink.paintFlags = binding.termsLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // The list order lines up with onFirstButtonClick through onTenthButtonClick. Reordering
        // the list or the functions rewires the buttons.
        for ((i, button) in listOf(binding.infoCloseButton, binding.settingsButtonInfo, binding.privacyLink,
                binding.termsLink, binding.checkForAppUpdate, binding.googleAppInfo, binding.geoclaimContestRules,
                binding.settingsSignout, binding.buttonDeleteAccount, binding.tileColor).withIndex()) {
            button.setOnClickListener(SettingsDialogClickListener(this, i))
        }

        binding.mapStyle.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions outside the list are ignored. Reselecting the current style does
                // nothing, which also absorbs the selection event the spinner fires after the
                // adapter and setSelection are set in onStart.
                val style = mapStyles.getOrNull(position) ?: return
                if (style == selectedMapStyle) return
                selectedMapStyle = style
                mapStyleChangeCallback?.invoke(style)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        binding.mapTracking.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val tracking = mapTrackings.getOrNull(position) ?: return
                // The same guard applies here. Tracking changes go out as an event, not through a
                // callback.
                if (tracking == selectedMapTracking) return
                selectedMapTracking = tracking
                sendEvent(CoinEvent.UpdateMapTracking(tracking))
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        binding.listview.setOnItemClickListener { parent, view, position, id -> onSettingsItemClick(this, parent, view, position, id) }
    }

    override fun onStart() {
        super.onStart()
        // Read on every start, so the version line and the update link reflect the installed
        // package.
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        binding.settingsVersion.text = "COIN Version: ${pInfo.versionName}"
        // versionCode is deprecated in favour of longVersionCode. The store's newest version is
        // compared with it here.
        @Suppress("DEPRECATION")
        binding.checkForAppUpdate.visibility =
            if (MainApplication.settings.appStoreNewestVersion > pInfo.versionCode) View.VISIBLE else View.GONE

        binding.mapStyle.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, mapStyles)
        // indexOf gives -1 for a value that is not in the list, and max(0, ...) then selects the
        // first entry.
        binding.mapStyle.setSelection(Math.max(0, mapStyles.indexOf(selectedMapStyle)))
        binding.mapTracking.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, mapTrackings)
        binding.mapTracking.setSelection(Math.max(0, mapTrackings.indexOf(selectedMapTracking)))
        binding.mapStyleSettings.visibility = if (MainApplication.settings.allowMapStyleSelection) View.VISIBLE else View.GONE
        binding.tileColorSettings.visibility = if (MainApplication.settings.allowCustomTileColors) View.VISIBLE else View.GONE
        binding.tileColor.setBackgroundColor(currentTileColor())
        binding.buttonDeleteAccount.visibility = if (MainApplication.settings.allowAccountDelete) View.VISIBLE else View.GONE
        showOptions()
    }

    /**
     * There is a single row, so the adapter is rebuilt to refresh its On/Off text.
     */
    private fun showOptions() {
        binding.listview.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1,
            listOf("Shake to geomine: ${if (shakeEnabled) "On" else "Off"}"))
    }

    /**
     * A missing or malformed userTileColor falls back to the Blue entry's colour.
     */
    private fun currentTileColor(): Int = try {
        Color.parseColor(MainApplication.userTileColor)
    } catch (e: Exception) {
        Color.parseColor("#4A90E2")
    }

    private fun pickTileColor() {
        // Does nothing when custom tile colours are off, even if the button is reached.
        if (!MainApplication.settings.allowCustomTileColors) return
        val names = tileColors.keys.toTypedArray()
        AlertDialog.Builder(context)
            .setTitle("Tile Color")
            .setItems(names) { d, which ->
                val hex = tileColors.getValue(names[which])
                binding.tileColor.setBackgroundColor(Color.parseColor(hex))
                // The callback receives the hex string, e.g. "#7ED321" for Green, not the parsed
                // colour.
                tileColorChangeCallback?.invoke(hex)
                d.dismiss()
            }
            .show()
    }

    private fun showContestRules() {
        // Both of these small dialogs use the activity as their context, not this dialog.
        val d = Dialog(activity)
        val rules = AlertGeoclaimContestRulesBinding.inflate(layoutInflater)
        d.setContentView(rules.root)
        d.window?.setBackgroundDrawable(ColorDrawable(0))
        rules.confirmButton.setOnClickListener { onConfirmClick(d, it) }
        rules.cancelButton.setOnClickListener { onCloseClick(d, it) }
        d.show()
    }

    private fun confirmSignOut() {
        val d = Dialog(activity)
        val confirm = AlertSignoutConfirmBinding.inflate(layoutInflater)
        d.setContentView(confirm.root)
        d.window?.setBackgroundDrawable(ColorDrawable(0))
        confirm.cancelButton.setOnClickListener { onCloseClick(d, it) }
        confirm.confirmButton.setOnClickListener { onSettingsConfirmClick(d, it) }
        d.show()
    }

    /** Sign-out confirmed. */
    fun onSettingsConfirmClick(confirmDialog: Dialog, view: View) {
        // The question and the settings dialog are both closed before signing out.
        confirmDialog.cancel()
        cancel()
        MainApplication.signOut(activity)
    }

    private fun openUrl(url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            info("settings open $url failed $e")
        }
    }

    companion object {
        @JvmStatic
        fun onFirstButtonClick(dialog: SettingsDialog, view: View) = dialog.cancel()

        @JvmStatic
        fun onSecondButtonClick(dialog: SettingsDialog, view: View) {
            dialog.cancel()
            sendEvent(CoinEvent.LaunchDialog(CoinEvent.DialogType.HELP))
        }

        @JvmStatic
        fun onThirdButtonClick(dialog: SettingsDialog, view: View) = dialog.openUrl(dialog.activity.getString(R.string.privacy_url))

        @JvmStatic
        fun onFourthButtonClick(dialog: SettingsDialog, view: View) = dialog.openUrl(dialog.activity.getString(R.string.terms_url))

        @JvmStatic
        fun onFifthButtonClick(dialog: SettingsDialog, view: View) = dialog.openUrl(MainApplication.settings.updateUrl)

        @JvmStatic
        fun onSixthButtonClick(dialog: SettingsDialog, view: View) = dialog.activity.openAppInfo()

        @JvmStatic
        fun onSeventhButtonClick(dialog: SettingsDialog, view: View) = dialog.showContestRules()

        @JvmStatic
        fun onEighthButtonClick(dialog: SettingsDialog, view: View) = dialog.confirmSignOut()

        @JvmStatic
        fun onNinthButtonClick(dialog: SettingsDialog, view: View) {
            // The account page is opened before the settings dialog is closed.
            MainApplication.openAccountUrl(dialog.activity, "delete_account")
            dialog.cancel()
        }

        @JvmStatic
        fun onTenthButtonClick(dialog: SettingsDialog, view: View) = dialog.pickTileColor()

        /** The options list: the first row turns shake to geomine on or off. */
        @JvmStatic
        fun onSettingsItemClick(dialog: SettingsDialog, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Only row 0 exists, so other positions are ignored.
            if (position != 0) return
            dialog.shakeEnabled = !dialog.shakeEnabled
            dialog.shakeChangeCallback?.invoke(dialog.shakeEnabled)
            // The list is rebuilt so the row shows the new On or Off state.
            dialog.showOptions()
        }

        /** Cancel of the contest rules and of the sign-out question. */
        @JvmStatic
        fun onCloseClick(dialog: Dialog, view: View) = dialog.cancel()

        /** The contest rules read. */
        @JvmStatic
        fun onConfirmClick(dialog: Dialog, view: View) = dialog.cancel()
    }
}
