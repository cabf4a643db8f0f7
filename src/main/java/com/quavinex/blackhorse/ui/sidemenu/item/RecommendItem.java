/*
 * Menu entry under id bh_menu_recommend that opens WebViewFragment on RecommendManager's share
 * URL, or on WebViewUrls.inviteUrl() when there is none.
 */
package com.quavinex.blackhorse.ui.sidemenu.item;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavinex.blackhorse.biz.home.bh.RecommendManager;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewLauncher;
import com.quavinex.blackhorse.ui.webview.WebViewUrls;

public class RecommendItem implements MenuItem {
    @Override
    public int getMenuId() {
        return R.id.bh_menu_recommend;
    }

    @Override
    public Class<? extends BaseFragment> getFragmentClass() {
        return WebViewFragment.class;
    }

    @Override
    public Bundle buildArguments(Context context) {
        String url = RecommendManager.getInstance().getShareUrl();
        // TextUtils.isEmpty is true for both null and "", so either case switches to the invite
        // URL; any non-empty share URL is used as is.
        if (TextUtils.isEmpty(url)) {
            url = WebViewUrls.inviteUrl();
        }
        return WebViewLauncher.createBundle(url);
    }
}
