/*
 * Page that puts a platform WebView and an engine WebView in one layout to compare them. Both get
 * caching, JavaScript, debugging and in-view navigation, both load the same start page, and the OK
 * button sends the typed URL to both. Only the engine view gets the image file chooser, so
 * onActivityResult parses the picks against it. The platform view may be missing from the layout
 * and is null-checked wherever it is used, while the engine view is used without a check.
 */
package com.weltetor.plugin_lib_test;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.EditText;

import com.weltetor.webkit.ValueCallback;
import com.weltetor.webkit.WebChromeClient;
import com.weltetor.webkit.WebSettings;
import com.weltetor.webkit.WebView;

public class WebViewMixAct extends ResourceMergeAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_mix);
        EditText editText = findViewById(R.id.url_input);
        addWebView(editText);
        editText.setText("http://www.baidu.com");
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.loadUrl(editText.getText() + "");
                // The platform view is optional, so it only loads the URL when the layout contains
                // it.
                if (webContentView != null) {
                    webContentView.loadUrl(editText.getText() + "");
                }

            }
        });
        findViewById(R.id.extrat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                D6PluginManager.installPlugin(getApplication());
            }
        });
        findViewById(R.id.new_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens another copy of this same Activity on top of the stack.
                startActivity(new Intent(WebViewMixAct.this, WebViewMixAct.class));
            }
        });
    }

    /**
     * The platform WebView is written fully qualified because the imported WebView name refers to
     * the engine class.
     */
    android.webkit.WebView webContentView;

    private void addWebView(EditText editText) {

        webContentView = findViewById(R.id.web_content);
        // If the layout has no web_content view, all platform-view setup is skipped.
        if (webContentView != null) {
            webContentView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
            webContentView.getSettings().setJavaScriptEnabled(true);
            // This is a static call on the platform class, so it turns on debugging for every
            // platform WebView in the process.
            android.webkit.WebView.setWebContentsDebuggingEnabled(true);
            webContentView.setWebViewClient(new android.webkit.WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
            });
            webContentView.loadUrl("https://blog.example/p/4846179.html");
        }

        webView = findViewById(R.id.wb2);
        // Same setup as in the D6-only page.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebContentsDebuggingEnabled(true);
        // The engine client and request types are fully qualified to keep them apart from the
        // platform types imported above.
        webView.setWebViewClient(new com.weltetor.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, com.weltetor.webkit.WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        webView.loadUrl("https://blog.example/p/4846179.html");
        webView.setWebChromeClient(new WebChromeClient() {
            // proxy webview的文件上传
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // Stores the page's callback so onActivityResult can answer it once the picker
                // returns.
                fileCallback = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i,
                                                            "File Chooser"), FILECHOOSER_RESULTCODE);
                return true;
            }
        });
    }

    WebView webView;

    /**
     * Same request code as the engine-only page; each Activity reads it in its own
     * onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 110;
    ValueCallback<Uri[]> fileCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case FILECHOOSER_RESULTCODE:
                if (null == fileCallback) {
                    return;
                }
                // The result is parsed against the engine view, which is the one that opened the
                // chooser.
                Uri[] result = WebChromeClient.FileChooserParams.parseResult(webView, resultCode, intent);
                fileCallback.onReceiveValue(result);
                break;
        }
    }
}
