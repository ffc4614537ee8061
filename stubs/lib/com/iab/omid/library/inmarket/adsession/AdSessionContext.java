// Stand-in for the IAB Open Measurement SDK (not served by Maven Central): the partner and web view
// of an HTML ad session.
package com.iab.omid.library.inmarket.adsession;

import android.webkit.WebView;

public final class AdSessionContext {
    final Partner partner;
    final WebView webView;

    private AdSessionContext(Partner partner, WebView webView) {
        this.partner = partner;
        this.webView = webView;
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView,
            String contentUrl, String customReferenceData) {
        if (partner == null || webView == null) {
            throw new IllegalArgumentException("Partner and WebView are required");
        }
        // Drops contentUrl and customReferenceData, which the SDK keeps.
        return new AdSessionContext(partner, webView);
    }
}
