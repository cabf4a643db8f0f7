/*
 * Page built on the engine WebView. After the base class registers the dex path, it toasts whether
 * the engine loaded and sets up the WebView with caching, JavaScript, remote debugging, in-view
 * navigation and an image file chooser, then loads a start page. Buttons load the typed URL, rerun
 * the plugin install or open the mixed page. A file choice travels from onShowFileChooser, which
 * stores the page's callback and starts a picker, to onActivityResult, which parses the picked
 * URIs and passes them back.
 */
package com.weltetor.plugin_lib_test;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.base.ui.toast.ToastHelper2;
import com.weltetor.webkit.ValueCallback;
import com.weltetor.webkit.WebChromeClient;
import com.weltetor.webkit.WebResourceRequest;
import com.weltetor.webkit.WebSettings;
import com.weltetor.webkit.WebView;
import com.weltetor.webkit.WebViewClient;

public class WebViewD6Act extends ResourceMergeAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_d6);
        EditText editText = findViewById(R.id.url_input);
        ToastHelper2.show(Toast.makeText(getApplication(), "isD6: "+WebView.hasD6Loaded(), Toast.LENGTH_LONG));
        // addWebView has to run before any click can happen, because the OK listener reads the
        // webView field it assigns.
        addWebView(editText);
        editText.setText("http://www.baidu.com");
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending "" turns the Editable into a String for loadUrl.
                webView.loadUrl(editText.getText() + "");
            }
        });
        findViewById(R.id.extrat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts another background install; this page is not reloaded when it finishes.
                D6PluginManager.installPlugin(getApplication());
            }
        });
        findViewById(R.id.new_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WebViewD6Act.this, WebViewMixAct.class));
            }
        });
    }

    /**
     * Assigned in addWebView and read by the OK button and by onActivityResult.
     */
    WebView webView;

    private void addWebView(EditText editText) {
        webView = findViewById(R.id.wb2);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebContentsDebuggingEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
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
                // Stores the page's callback so onActivityResult can answer it later.
                fileCallback = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i,
                                                            "File Chooser"), FILECHOOSER_RESULTCODE);
                // Returning true tells the WebView that the chooser is handled and will be
                // answered through the stored callback.
                return true;
            }
        });
    }

    /**
     * Request code that sends the picker's result to the matching case in onActivityResult; any
     * other request code falls through the switch.
     */
    private static final int FILECHOOSER_RESULTCODE = 110;
    ValueCallback<Uri[]> fileCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case FILECHOOSER_RESULTCODE:
                // A result that arrives when no callback is stored is dropped.
                if (null == fileCallback) {
                    return;
                }
                // parseResult turns the picker's result code and data Intent into URIs, which are
                // handed to the page through the stored callback.
                Uri[] result = WebChromeClient.FileChooserParams.parseResult(webView, resultCode, intent);
                fileCallback.onReceiveValue(result);
                break;
        }
    }
}
