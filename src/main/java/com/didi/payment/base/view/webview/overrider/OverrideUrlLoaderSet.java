package com.didi.payment.base.view.webview.overrider;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks its loaders in the order they were added; the first that handles the URL wins.
 */
public class OverrideUrlLoaderSet {

    private final List<OverrideUrlLoader> loaders = new ArrayList<>();

    public void addOverrideUrlLoader(OverrideUrlLoader loader) {
        if (loader != null && !loaders.contains(loader)) {
            loaders.add(loader);
        }
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        for (OverrideUrlLoader loader : loaders) {
            if (loader.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
        }
        return false;
    }
}
