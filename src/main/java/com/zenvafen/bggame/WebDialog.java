/*
 * Dialog that loads one fixed URL in a WebView with JavaScript on. The load starts when the dialog
 * is first created, and a progress bar shows until loading reaches 100.
 */
package com.zenvafen.bggame;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Full-screen dialog that plays the game page in a WebView, with a progress bar while it loads.
 */
public class WebDialog extends Dialog {

    /**
     * Fixed at construction; nothing here changes it afterwards.
     */
    private String url;

    public WebDialog(Context context, String url, int theme) {
        super(context, theme);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_web);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.playurl_webview_progress);
        WebView webView = (WebView) findViewById(R.id.playurl_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在这个WebView里打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Any value below 100 shows the bar again, so it reappears if a later load reports
                // progress below 100.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(url);
    }
}
