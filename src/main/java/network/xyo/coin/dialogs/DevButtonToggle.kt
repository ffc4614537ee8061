/*
 * Each call flips BackendManager.firebaseFunctionUrlUseProd, then sets the InfoDialog's
 * settings_dev_button label and background to match the new value.
 */
package network.xyo.coin.dialogs

import android.view.View
import android.widget.Button

import network.xyo.coin.BackendManager
import network.xyo.coin.R

import org.jetbrains.anko.backgroundResource

class DevButtonToggle(val dialog: InfoDialog){
    operator fun invoke(it: View?) {
        // Flip first so both view updates below read the new value: green with Prod, red with Dev.
        BackendManager.firebaseFunctionUrlUseProd = !BackendManager.firebaseFunctionUrlUseProd
        dialog.findViewById<Button>(R.id.settings_dev_button).text = if (BackendManager.firebaseFunctionUrlUseProd) "URL: Prod" else "URL: Dev"
        dialog.findViewById<Button>(R.id.settings_dev_button).backgroundResource = if (BackendManager.firebaseFunctionUrlUseProd) R.drawable.dev_button_green else R.drawable.dev_button_red
    }
}
