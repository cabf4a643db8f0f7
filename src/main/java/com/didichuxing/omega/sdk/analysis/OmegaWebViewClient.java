package com.didichuxing.omega.sdk.analysis;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A web view client that lets the pages it loads report analytics through Omega: the first page
 * start of each web view adds the JS "OmegaSDK" bridge, which the pages loaded from then on call.
 */
public class OmegaWebViewClient extends WebViewClient {
    private final Set<WebView> mBridged = Collections.newSetFromMap(new WeakHashMap<WebView, Boolean>());

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (view != null && mBridged.add(view)) {
            OmegaSDK.addJsOmegaSDK(view);
        }
    }
}
