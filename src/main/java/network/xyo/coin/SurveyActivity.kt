/*
 * Shows a web signup page in a WebView and closes when the back bar is tapped. onCreate inflates
 * the view binding and applies the ScreenZoom override before setting the content view. It then
 * routes back-bar clicks through the companion handler, which calls finish.
 */
package network.xyo.coin

import android.app.Activity
import android.os.Bundle
import android.view.View
import network.xyo.coin.databinding.DialogSurveyActivityBinding
import network.xyo.coin.util.ScreenZoom

class SurveyActivity : Activity() {
    private lateinit var binding: DialogSurveyActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSurveyActivityBinding.inflate(layoutInflater)
        ScreenZoom.overrideScreenZoom(this)
        setContentView(binding.root)

        binding.backBar.setOnClickListener {
            onBackBarClick(
                this,
                it
            )
        }

        binding.webview.settings.javaScriptEnabled = true
        // The query string embeds MainApplication.uid as it reads at the moment onCreate runs.
        binding.webview.loadUrl("https://www.opinionetwork.com/reg/signup?rid=YOUR_RID&ct=usa&extmid=${MainApplication.uid}")
    }

    override fun onPause() {
        super.onPause()
        // Passing 0 for both animations turns off the transition animation while the activity is
        // pausing.
        overridePendingTransition(0,0)
    }

    private fun closeButtonClicked() {
        this.finish()
    }

    companion object {
        fun onBackBarClick(activity: SurveyActivity, view: View) {
            activity.closeButtonClicked()
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
