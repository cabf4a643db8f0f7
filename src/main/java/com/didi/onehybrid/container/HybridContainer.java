package com.didi.onehybrid.container;

import android.app.Activity;

/**
 * The page that hosts a {@link FusionWebView}, as its bridge modules see it.
 */
public interface HybridContainer {

    FusionWebView getWebView();

    Activity getActivity();
}
