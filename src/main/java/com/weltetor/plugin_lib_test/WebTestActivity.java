/*
 * Shows the platform WebView from the layout and loads a fixed test page with default settings and
 * no client, so JavaScript stays disabled.
 */
package com.weltetor.plugin_lib_test;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebTestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_test);
        WebView webView = findViewById(R.id.webview);
        webView.loadUrl("https://liulanmi.com/labs/core.html");
    }
}
