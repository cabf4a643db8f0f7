package com.didi.onehybrid.container;

import android.app.Activity;

import com.didi.onehybrid.api.core.IWebView;

/**
 * The page that hosts an engine-independent web view, as its bridge modules see it.
 */
public interface HybridableContainer {

    IWebView getWebView();

    Activity getActivity();
}
