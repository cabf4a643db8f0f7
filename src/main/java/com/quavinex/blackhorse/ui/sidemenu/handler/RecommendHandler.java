/*
 * Opens the recommend page in the web view fragment. It prefers the URL held by
 * FeatureNoticeManager and falls back to the default from WebUrls.
 */
package com.quavinex.blackhorse.ui.sidemenu.handler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavinex.blackhorse.biz.home.bh.FeatureNoticeManager;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebUrls;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;

public class RecommendHandler implements MenuHandler {

    @Override public int getId() {
        return R.id.bh_menu_recommend;
    }

    @Override public Class<? extends BaseFragment> getTarget() {
        return WebViewFragment.class;
    }

    @Override public Bundle getData(Context context) {
        String url = FeatureNoticeManager.getInstance().getRecommendUrl();
        // TextUtils.isEmpty is true for both null and "", so a stored URL of either kind falls
        // back to the WebUrls default, and the bundle never gets the empty value.
        if (TextUtils.isEmpty(url)) {
            url = WebUrls.getRecommendActivityUrl();
        }
        return WebViewUtil.getBundle(url);
    }
}
