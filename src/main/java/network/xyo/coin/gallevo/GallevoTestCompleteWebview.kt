/*
 * Shows a full-screen dialog that the user cannot cancel, holding a web view and a close button,
 * which is the only way out. The web view loads the given address once, sending JSON, token and
 * client-key headers. After that first load, every link the page tries to follow is handed to
 * another app through a view intent instead of loading in place. Page events and errors are only
 * logged.
 */
package network.xyo.coin.gallevo

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.text.StringBuilderFactory2
import com.android.volley.RequestQueue
import com.yahoo.ads.support.utils.ActivityUtils
import network.xyo.coin.MainApplication
import network.xyo.coin.R
import network.xyo.coin.databinding.DialogGallevoTestCompleteWebviewBinding
import network.xyo.coin.util.info

class GallevoTestCompleteWebview(
    private val activity: Activity,
    private val url: String
) : Dialog(activity, R.style.full_screen_dialog) {
    private var requestQueue: RequestQueue? = null
    private lateinit var binding: DialogGallevoTestCompleteWebviewBinding

    private fun onCloseClick(view: View) {
        cancel()
    }

    /**
     * Builds a new map on each call. The Authorization value joins the "Token " prefix with
     * MainApplication.uid, and X-CLIENT-AUTH carries GallevoManager.gallevoSdkKey.
     */
    fun getHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["Accept"] = "*/*"
        headers["Authorization"] = "Token " + MainApplication.uid
        headers["X-CLIENT-AUTH"] = GallevoManager.gallevoSdkKey
        return headers
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogGallevoTestCompleteWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.apply {
            StringBuilderFactory2.applyFlag(0, this)
        }
        setCancelable(false)
        binding.closeButton.setOnClickListener { v -> onCloseClick(v) }
        val webSettings = binding.webview.settings
        webSettings.javaScriptEnabled = true
        val webviewClient: WebViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                info("webview onPageFinished")
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                info("webview onPageStarted")
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                info("webview Redirection API Error onReceivedHttpError: $errorResponse")
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // The base implementation cancels the load on any certificate error, so such pages
                // stop instead of going on.
                super.onReceivedSslError(view, handler, error)
                info("webview onReceivedSslError")
            }

            // This overload serves older API levels and sends the same URL into the private
            // helper, so both callback versions act the same way.
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                return shouldOverrideUrlLoading(url)
            }

            override fun shouldOverrideUrlLoading(
                webView: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                return shouldOverrideUrlLoading(url)
            }

            // Always returns true, so the web view never follows a link itself and each link is
            // offered to another app. If starting that app throws ActivityNotFoundException, the
            // exception is logged and the page stays as it is.
            private fun shouldOverrideUrlLoading(url: String): Boolean {
                info("webview shouldOverrideUrlLoading() URL : $url")
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    ActivityUtils.startActivity(activity, intent)
                } catch (e: ActivityNotFoundException) {
                    info("No application can handle this request $e")
                }
                return true
            }

            // Load errors are only logged. Nothing beyond what the web view itself draws is shown
            // to the user.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                info("webview Redirection API Error received: $error")
            }
        }
        binding.webview.webViewClient = webviewClient
        // The headers are sent only with this request. Links followed later do not load here but
        // go through shouldOverrideUrlLoading, which does not fire for this call itself.
        binding.webview.loadUrl(url, getHeaders())
    }
}
