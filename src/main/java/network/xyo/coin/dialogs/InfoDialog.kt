/*
 * Shows a settings dialog over a host Activity where the user picks a map style and a tile color,
 * toggles a screensaver and a dunes background, and opens help, privacy, terms and update links.
 * The owner fills mapStyles and selectedMapStyle and registers the two change callbacks. Picks are
 * stored in the dialog's fields and passed on through those callbacks. onCreate wires click
 * handlers once per instance, while onStart re-reads MainApplication settings and flags each time
 * the dialog is shown, so the controls match current global state.
 */
package network.xyo.coin.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner

import kotlinx.android.synthetic.main.activity_info.*

import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.colorpicker.AmbilWarnaDialog
import network.xyo.coin.util.ButtonPressShrinker
import network.xyo.coin.util.info

import org.jetbrains.anko.alert
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.okButton
import org.jetbrains.anko.sdk27.coroutines.onClick

class InfoDialog(val activity: Activity) : Dialog(activity) {

    /**
     * Style names shown in the spinner. Fill this before onCreate, because the adapter is built
     * from this list there and spinner positions index straight into it.
     */
    var mapStyles: ArrayList<String> = ArrayList()
    /**
     * Name preselected in onStart; it is overwritten whenever a style is picked.
     */
    var selectedMapStyle: String = "COIN"
    private var mapStyleChangeCallback:((String) -> Unit)? = null
    fun setMapStyleChangeCallback(callback: ((String) -> Unit)){
        this.mapStyleChangeCallback = callback
    }

    /**
     * Stores the chosen name, logs it and forwards it to the owner's callback if one is set.
     */
    private val mapStyleListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

            selectedMapStyle = mapStyles[position]
            MainApplication.logEvent("mapStyleChanged", selectedMapStyle)
            mapStyleChangeCallback?.invoke(selectedMapStyle)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }


    }

    /**
     * Current tile color as an ARGB int. It is set from settings in onStart and from the picker in
     * onOk, and it seeds the picker's starting color.
     */
    var tileColor: Int = 0

    private var tileColorChangeCallback:((String) -> Unit)? = null
    fun setTileColorChangeCallback(callback: ((String) -> Unit)){
        this.tileColorChangeCallback = callback
    }
    private val colorPickerListener: AmbilWarnaDialog.OnAmbilWarnaListener = object : AmbilWarnaDialog.OnAmbilWarnaListener {
        override fun onOk(dialog: AmbilWarnaDialog?, color: Int) {
            // Masking drops alpha and %06X always gives six hex digits, so 0xFF4A90E2 becomes
            // "#4A90E2". parseColor then reads that back as fully opaque, and the callback
            // receives a #RRGGBB string.
            val tileColorHex = String.format("#%06X", 0xFFFFFF and color)
            info("color picker selected ${tileColorHex}")
            tileColor = Color.parseColor(tileColorHex)
            tile_color.backgroundColor = tileColor
            tileColorChangeCallback?.invoke(tileColorHex)

        }

        // Cancel only logs; tileColor and the swatch keep their previous value.
        override fun onCancel(dialog: AmbilWarnaDialog?) {
            info("color picker cancel")
        }

    }

    /**
     * Runs once per dialog instance, so it only wires handlers; values that can change between
     * shows are set in onStart.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)

        settings_help_button.onClick {
            MainApplication.logEvent("requestedInfoSupport")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.help_url)))
            activity.startActivity(intent)
            // Help closes the dialog after opening the browser, while the privacy and terms links
            // below leave it open.
            cancel()
        }

        ButtonPressShrinker(settings_help_button)

        // Shows versionName here, while onStart compares versionCode against the store's newest
        // build.
        val pInfo: PackageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
        settings_version.text = "COIN Version: ${pInfo.versionName}"

        privacy_link.onClick {
            MainApplication.logEvent("requestedPrivacyPolicy")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_url)))
            activity.startActivity(intent)
        }

        privacy_link.paintFlags = privacy_link.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        terms_link.onClick {
            MainApplication.logEvent("requestedTerms")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.terms_url)))
            activity.startActivity(intent)
        }
        terms_link.paintFlags = terms_link.paintFlags or Paint.UNDERLINE_TEXT_FLAG


        info_close_button.onClick {
            cancel()
        }

        val spinnerArrayAdapter = ArrayAdapter<String>(
                context, android.R.layout.simple_spinner_item, mapStyles as List<String>)

        val sItems = findViewById<Spinner>(R.id.map_style)
        sItems.adapter = spinnerArrayAdapter

        // Android spinners usually report their initial selection as well, so this listener and
        // the owner's callback can fire without a user pick.
        sItems.setOnItemSelectedListener ( mapStyleListener)

        tile_color.onClick{
            handleTileColorClick()
        }

        update_available.paintFlags = update_available.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        update_available.onClick {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.updateUrl))
            // Unlike the other links, this one starts from the dialog's context and adds
            // FLAG_ACTIVITY_NEW_TASK.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(browserIntent)
        }


        // The button, label and surrounding layout all toggle the same flag, so a tap anywhere on
        // the row works; the same applies to the dunes row below.
        screen_saver_button.onClick { toggleScreenSaver() }

        screen_saver_text.onClick { toggleScreenSaver() }

        screen_saver_config_layout.onClick { toggleScreenSaver() }


        dunes_background_button.onClick { toggleDunesBackground() }

        dunes_background_text.onClick { toggleDunesBackground() }

        dunes_background_config_layout.onClick { toggleDunesBackground() }

    }

    override fun onStart() {
        super.onStart()

        // Hidden on every show; DevButtonToggle only changes its label and color.
        settings_dev_button.visibility = View.INVISIBLE

        // Selects the index of selectedMapStyle. With duplicates the last match wins, and with no
        // match the spinner keeps its current position.
        for ((i, value) in mapStyles.withIndex()){
            if(value == selectedMapStyle){
                map_style.setSelection(i)
            }
        }

        if(MainApplication.settings.allowMapStyleSelection){
            map_style_settings.visibility = View.VISIBLE
        } else {
            map_style_settings.visibility = View.GONE
        }

        // With custom colors allowed, the stored user color string is parsed; otherwise a fixed
        // default color is used and the row is hidden.
        if(MainApplication.settings.allowCustomTileColors){
            tileColor = Color.parseColor(MainApplication.getUserTileColor())
            tile_color_settings.visibility = View.VISIBLE
        } else {
            tileColor = Color.parseColor("#4A90E2")
            tile_color_settings.visibility = View.GONE
        }
        tile_color.backgroundColor = tileColor


        val pInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val buildNumber = pInfo.versionCode
        // Shows the update link only when the store reports a higher build number, for example
        // newest 42 against versionCode 41.
        if(MainApplication.settings.appStoreNewestVersion > buildNumber){
            update_available.visibility = View.VISIBLE
        } else {
            update_available.visibility = View.GONE
        }

        // Syncs the switch images with flags that may have changed since the last show.
        updateScreenSaverStatus()
        updateDunesBackgroundStatus()

    }

    /**
     * Opens the picker seeded with tileColor. If custom colors are disabled it shows an alert and
     * returns instead, which covers the setting changing after onStart hid the row.
     */
    fun handleTileColorClick(){
        info("tile color clicked")
        if(!MainApplication.settings.allowCustomTileColors){
            context.alert("Color selection disabled try again later") {
                okButton {

                }
            }.show()
            return
        }

        val picker = AmbilWarnaDialog(context, tileColor, colorPickerListener)
        picker.show()
    }



    /**
     * Flips the global flag, then redraws the switch to match.
     */
    private fun toggleScreenSaver() {
        MainApplication.isScreensaverEnabled = !(MainApplication.isScreensaverEnabled)
        updateScreenSaverStatus()
    }

    private fun updateScreenSaverStatus() {

        if (MainApplication.isScreensaverEnabled ) {
            screen_saver_button.setImageResource(R.drawable.on_switch)
        } else {
            screen_saver_button.setImageResource(R.drawable.off_switch)
        }
    }

    /**
     * Logs the new state, then updates both the switch image and the dunes view in the host
     * activity.
     */
    private fun toggleDunesBackground() {
        MainApplication.isDunesBackgroundEnabled = !(MainApplication.isDunesBackgroundEnabled)
        if (MainApplication.isDunesBackgroundEnabled) {
            MainApplication.logEvent("dunesShow")
        } else {
            MainApplication.logEvent("dunesHide")
        }
        updateDunesBackgroundStatus()
        updateDunesBackground()
    }

    private fun updateDunesBackgroundStatus() {

        if (MainApplication.isDunesBackgroundEnabled ) {
            dunes_background_button.setImageResource(R.drawable.on_switch)
        } else {
            dunes_background_button.setImageResource(R.drawable.off_switch)
        }
    }

    /**
     * Acts on the host activity's dunes ImageView, not on this dialog's layout. GONE also removes
     * it from the activity's layout.
     */
    fun updateDunesBackground() {
        if (MainApplication.isDunesBackgroundEnabled  ) {
            activity.findViewById<ImageView>(R.id.dunes).visibility = View.VISIBLE
        } else {
            activity.findViewById<ImageView>(R.id.dunes).visibility = View.GONE
        }
    }

}
