package network.xyo.coin

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import network.xyo.coin.util.info

/** "Update required" answered OK: the store page opens and the outdated screen closes. */
class MainMapActivityOkListener(private val activity: MainMapActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        try {
            // The URL comes from the remote settings, and parsing or starting it can throw; the
            // catch only logs, so the screen still closes below.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.updateUrl)))
        } catch (e: Exception) {
            info("open update url failed $e")
        }
        // Finishes whether or not the store opened, so an outdated build never stays on the map.
        activity.finish()
    }
}

/** "Update required" cancelled: the app cannot go on, so the screen closes. */
class MainMapActivityCancelListener(private val activity: MainMapActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        dialog.dismiss()
        // Finishing after dismissing leaves no window attached to a closing activity.
        activity.finish()
    }
}

/** "Sign in failed" answered OK: sign-in starts over from the login screen. */
class SignInRetry(private val activity: MainMapActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        // The map screen finishes so back from the login screen does not return to the failed
        // state.
        activity.startActivity(Intent(activity, LoginActivity::class.java))
        activity.finish()
    }
}

/** "Sign in failed" cancelled: the user stays on the map as before. */
class SignInCancel(private val activity: MainMapActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        info("sign in retry cancelled on ${activity.localClassName}")
        dialog.dismiss()
    }
}

/** "Configuration load error" answered: the remote configuration is asked for again. */
class ConfigLoadRetry(private val activity: MainMapActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        activity.loadRemoteConfig()
    }
}

/** As ConfigLoadRetry, for an answer that came back empty or without the version gate. */
class ConfigLoadRetryOnNullResponse(private val activity: MainMapActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        info("config load retry after empty response")
        activity.loadRemoteConfig()
    }
}
