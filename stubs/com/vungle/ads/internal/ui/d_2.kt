// Stand-in for Vungle SDK internals (com.vungle.ads.internal.ui, not served here); called members
// only: the ad's web client; [a] hands it the web view the ad is shown in.
package com.vungle.ads.internal.ui

import android.webkit.WebView

interface d_2 {
    fun onWebView(webView: WebView?)

    companion object {
        @JvmStatic
        fun a(client: d_2, webView: WebView?) = client.onWebView(webView)
    }
}
