/*
 * Control page that uses only the platform WebView and sets no dex path, since it extends Activity
 * directly rather than ResourceMergeAct. It sets up caching, JavaScript, debugging and in-view
 * navigation and loads a start page. Buttons load the typed URL, rerun the plugin install or open
 * the mixed page.
 */
package com.weltetor.plugin_lib_test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

public class WebViewSysAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_sys);
        EditText editText = findViewById(R.id.url_input);
        addWebView(editText);
        // The URL field is filled in after addWebView, so the built-in start page loads first, not
        // this text.
        editText.setText("http://www.baidu.com");
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guarded because the layout may have no web_content view, in which case OK does
                // nothing.
                if (webContentView != null) {
                    webContentView.loadUrl(editText.getText() + "");
                }

            }
        });
        findViewById(R.id.extrat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the same background install as the other pages; the platform view on this
                // page does not use it.
                D6PluginManager.installPlugin(getApplication());
            }
        });
        findViewById(R.id.new_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WebViewSysAct.this, WebViewMixAct.class));
            }
        });
    }

    /**
     * Null when the layout has no web_content view.
     */
    WebView webContentView;

    private void addWebView(EditText editText) {

        webContentView = findViewById(R.id.web_content);
        if (webContentView != null) {
            webContentView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webContentView.getSettings().setJavaScriptEnabled(true);
            // Static platform switch that applies to every platform WebView in the process.
            WebView.setWebContentsDebuggingEnabled(true);
            webContentView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Loading in place and returning true keeps each navigation inside this view.
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
            });
            webContentView.loadUrl("https://blog.example/p/4846179.html");
        }
    }
}
