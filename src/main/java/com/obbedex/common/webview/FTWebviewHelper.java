/*
 * Builds a WebView with JavaScript on inside a full-screen Dialog. The activity's requested
 * orientation is switched while the dialog is open. The dismiss listener restores it and then runs
 * onClose.
 */
package com.obbedex.common.webview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A full-screen page over the game showing a url. */
public class FTWebviewHelper {

    /**
     * Shows url in the given screen orientation (restored when the page closes), in the theme
     * colour (the page's background and status bar). Back closes it only when canBack; onClose
     * runs once it has closed.
     */
    public static void openWebview(Activity activity, String url, int orientation, String themeColor, boolean canBack,
                                   Function0<Unit> onClose) {
        // Read before the switch so the dismiss listener can put the game's orientation back.
        int gameOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(orientation);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links the page follows load inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Material_NoActionBar);
        // parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException for other text.
        int color = Color.parseColor(themeColor);
        webView.setBackgroundColor(color);
        dialog.getWindow().setStatusBarColor(color);
        dialog.setContentView(webView);
        // When not cancelable, back does not dismiss the dialog, so the page stays until dismiss
        // is called.
        dialog.setCancelable(canBack);
        // Any dismissal, by back or by code, runs this listener once, restoring the orientation
        // before onClose runs.
        dialog.setOnDismissListener(d -> {
            activity.setRequestedOrientation(gameOrientation);
            onClose.invoke();
        });
        webView.loadUrl(url);
        dialog.show();
    }
}
