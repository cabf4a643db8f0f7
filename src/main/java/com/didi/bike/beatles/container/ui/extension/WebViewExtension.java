/*
 * Abstract base for a view that is built for a BeatlesWebView. attachView records the extension
 * name and web view, then asks the subclass for its view; subclasses also handle detaching and
 * later parameter updates.
 */
package com.didi.bike.beatles.container.ui.extension;

import android.content.Context;
import android.view.View;

import com.didi.bike.beatles.container.ui.webview.BeatlesWebView;

import java.util.Map;

public abstract class WebViewExtension {

    private String name;

    private BeatlesWebView webView;

    private View view;

    /**
     * Builds the view through createView, using the web view's context, and keeps it, so getView
     * returns null until this has run.
     */
    public View attachView(String extensionName, BeatlesWebView webView, Map<String, Object> params) {
        this.name = extensionName;
        this.webView = webView;
        this.view = createView(webView.getContext(), params);
        return view;
    }

    public View getView() {
        return view;
    }

    /**
     * Called only from attachView, with the same params map attachView received.
     */
    public abstract View createView(Context context, Map<String, Object> params);

    public abstract void onDetach();

    public abstract void updateParams(Map<String, Object> params);

}
