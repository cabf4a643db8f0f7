/*
 * Menu entry under id bh_menu_behavior_score that opens WebViewFragment on the URL from
 * WebViewUrls.behaviorUrl().
 */
package com.quavinex.blackhorse.ui.sidemenu.item;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewLauncher;
import com.quavinex.blackhorse.ui.webview.WebViewUrls;

/**
 * 行为评分
 */
@ServiceInfo
public class BehaviorScoreItem implements MenuItem {

    @Override
    public int getMenuId() {
        return R.id.bh_menu_behavior_score;
    }

    @Override
    public Class<? extends BaseFragment> getFragmentClass() {
        return WebViewFragment.class;
    }

    @Override
    public Bundle buildArguments(Context context) {
        // The URL comes entirely from WebViewUrls, so the Context argument is not used here and
        // each call builds its bundle from the same source.
        return WebViewLauncher.createBundle(WebViewUrls.behaviorUrl());
    }
}
