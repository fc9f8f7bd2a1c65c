package com.obbedex.common.webview

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.webkit.WebView
import android.webkit.WebViewClient

/** The SDK's web pages: a full-screen page over the game. */
object FTWebviewHelper {

    /**
     * Shows url over the activity with the theme colour behind it; back closes the page only when
     * canBack, and onClose runs when it closes. The page keeps the activity's orientation, which
     * callers pass (0 landscape, 1 portrait).
     */
    @JvmStatic
    fun openWebview(activity: Activity, url: String, orientation: Int, themeColor: String, canBack: Boolean, onClose: () -> Unit) {
        val page = WebView(activity).apply {
            setBackgroundColor(Color.parseColor(themeColor))
            webViewClient = WebViewClient()
            loadUrl(url)
        }
        Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen).apply {
            setContentView(page)
            setCancelable(canBack)
            setOnDismissListener { onClose() }
            show()
        }
    }
}
