/*
 * Maps the behavior score menu item to the web view fragment, handing it a bundle built from the
 * behavior score URL.
 */
package com.quavinex.blackhorse.ui.sidemenu.handler;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebUrls;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;

/**
 * Registers this class as a provider of the MenuHandler service through the ServiceProvider
 * annotation.
 */
@ServiceProvider(MenuHandler.class)
public class BehaviorScoreHandler implements MenuHandler {

    @Override
    public int getId() {
        return R.id.bh_menu_behavior_score;
    }

    @Override
    public Class<? extends BaseFragment> getTarget() {
        return WebViewFragment.class;
    }

    @Override
    public Bundle getData(Context context) {
        // Builds a new bundle on every call, so the URL from WebUrls is read each time the item's
        // data is requested.
        return WebViewUtil.getBundle(WebUrls.getBehaviorScore());
    }
}
