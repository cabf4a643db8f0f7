/*
 * Shows HTML passed in an intent extra in a WebView, with a title taken from another extra, and
 * watches the URLs the page loads. Each title the page reports then replaces the title on screen.
 * A path containing "3d/redirect" ends the flow: the activity reports RESULT_OK and finishes. A
 * path containing "3d/result" only calls onResultReceived, and both hooks do nothing here, so
 * subclasses override them to react.
 */
package com.didi.payment.mpgs;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.nio.charset.Charset;

public class Gateway3DSecureActivity extends FragmentActivity {
    ImageView backButton;
    TextView titleView;
    WebView webView;
    /**
     * Every WebView callback below logs page titles, URLs and completion through this logger.
     */
    GatewayLogger logger = new DefaultGatewayLogger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_3dsecure);

        titleView = (TextView) findViewById(R.id.tv_title);

        backButton = (ImageView) findViewById(R.id.iv_left);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.webview);
        // DOM storage and JavaScript are turned on before the client is set and the content loads,
        // so the page's scripts can run.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                logger.log(title);
                Gateway3DSecureActivity.this.showTitle(title);
            }
        });

        // Below KITKAT, removes the named JavaScript interfaces that the platform WebView
        // registers on those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (webView != null) {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            }
        }

        loadContent();
    }

    void loadContent() {
        String html = extractHtml();
        // Without the HTML extra there is nothing to show, so the activity backs out at once and
        // neither loads content nor sets a title.
        if (html == null) {
            onBackPressed();
            return;
        }

        loadHtml(html);
        // The title is set after loading starts; onReceivedTitle may later replace it with the
        // page's own title.
        showTitle(extractTitle());
    }

    String extractTitle() {
        Bundle extras = getIntent().getExtras();
        return extras != null ? extras.getString("com.mastercard.gateway.android.TITLE") : null;
    }

    String extractHtml() {
        Bundle extras = getIntent().getExtras();
        return extras != null ? extras.getString("com.mastercard.gateway.android.HTML") : null;
    }

    void showTitle(String title) {
        titleView.setText(title);
    }

    void loadHtml(String html) {
        // HTML containing a style tag is loaded through the base-URL variant, which takes the
        // content as is; otherwise loadData is used with base64-encoded content.
        if (!html.contains("<style")) {
            // NO_WRAP keeps the base64 text on one line, without the line breaks the default flag
            // would insert.
            String encoded = Base64.encodeToString(html.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
            webView.loadData(encoded, "text/html; charset=utf-8", "base64");
        } else {
            webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
        }
    }

    WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // On LOLLIPOP and later every request goes through handleUrl for its side effects.
                // Both branches return null, since the default implementation does too, so the
                // WebView fetches the request normally either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (handleUrl(request.getUrl())) {
                        return null;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                logger.log("onPageStarted = " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Gateway3DSecureActivity.this.onPageReady();
                logger.log("onPageFinished = " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // handleUrl returns true only for "3d/redirect" paths, and in that case navigation
                // is stopped; every other URL loads as usual.
                if (handleUrl(Uri.parse(url))) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    boolean handleUrl(Uri url) {
        String path = url.getPath();
        String scheme = url.getScheme();
        logger.log("url path = " + path);
        logger.log("url scheme = " + scheme);
        // These are substring matches, so "/a/3d/result/x" counts as a result. The result check
        // comes first, so a path that holds both markers is treated as a result.
        if (!TextUtils.isEmpty(path) && path.contains("3d/result")) {
            onResultReceived();
            return false;
        } else if (!TextUtils.isEmpty(path) && path.contains("3d/redirect")) {
            onPageReady();
            // onPageReady runs before completeAndFinish, so a subclass can react before the
            // activity finishes.
            completeAndFinish();
            return true;
        } else {
            return false;
        }
    }

    void completeAndFinish() {
        logger.log("webview complete");
        setResult(RESULT_OK);
        finish();
    }

    protected void onResultReceived() {

    }

    protected void onPageReady() {

    }

}
