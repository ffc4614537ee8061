// Stand-in for the members of anko (not served by Maven Central) that the app calls: activity
// starters, the alert builder over android.app.AlertDialog, and view property helpers.
package org.jetbrains.anko

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.io.Serializable

fun fillIntentArguments(intent: Intent, params: Array<out Pair<String, Any?>>): Intent {
    val extras = Bundle()
    for ((key, value) in params) {
        // Values that are neither listed nor Serializable throw here, such as Parcelables and
        // non-String CharSequences; anko's own version puts those.
        when (value) {
            null -> extras.putSerializable(key, null)
            is Int -> extras.putInt(key, value)
            is Long -> extras.putLong(key, value)
            is Double -> extras.putDouble(key, value)
            is Float -> extras.putFloat(key, value)
            is Boolean -> extras.putBoolean(key, value)
            is String -> extras.putString(key, value)
            is Serializable -> extras.putSerializable(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
    return intent.putExtras(extras)
}

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(fillIntentArguments(Intent(this, T::class.java), params))

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
    startActivityForResult(fillIntentArguments(Intent(this, T::class.java), params), requestCode)

class AlertBuilder(val ctx: Context) {
    private val builder = AlertDialog.Builder(ctx)
    var isCancelable: Boolean = true
        set(value) { field = value; builder.setCancelable(value) }
    var title: CharSequence = ""
        set(value) { field = value; builder.setTitle(value) }
    var message: CharSequence = ""
        set(value) { field = value; builder.setMessage(value) }

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit = {}) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }
    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit = {}) =
        positiveButton(ctx.getString(buttonTextResource), onClicked)
    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit = {}) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }
    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit = {}) =
        negativeButton(ctx.getString(buttonTextResource), onClicked)
    fun okButton(handler: (dialog: DialogInterface) -> Unit = {}) = positiveButton(android.R.string.ok, handler)
    fun yesButton(handler: (dialog: DialogInterface) -> Unit = {}) = positiveButton(android.R.string.yes, handler)
    fun noButton(handler: (dialog: DialogInterface) -> Unit = {}) = negativeButton(android.R.string.no, handler)
    fun onCancelled(handler: (dialog: DialogInterface) -> Unit) {
        builder.setOnCancelListener { handler(it) }
    }

    fun build(): AlertDialog = builder.create()
    fun show(): AlertDialog = builder.show()
}

fun Context.alert(message: CharSequence, title: CharSequence? = null, init: (AlertBuilder.() -> Unit)? = null): AlertBuilder =
    AlertBuilder(this).apply {
        if (title != null) this.title = title
        this.message = message
        if (init != null) init()
    }

fun Context.alert(init: AlertBuilder.() -> Unit): AlertBuilder = AlertBuilder(this).apply { init() }

/**
 * The getter gives a plain color background's color, else 0; anko's own getter always throws.
 */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource has no getter")
    set(value) = setBackgroundResource(value)

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("imageResource has no getter")
    set(value) = setImageResource(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("textColorResource has no getter")
    set(value) = setTextColor(context.getColor(value))

val Context.connectivityManager: ConnectivityManager
    get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
