/*
 * Menu entry under id bh_setting_show_double_list_summary that opens WebViewFragment on
 * UrlBuilder.getInfoSummaryUrl().
 */
package com.quavinex.blackhorse.ui.sidemenu.item;

import android.content.Context;
import android.os.Bundle;

import com.quavinex.blackhorse.biz.util.UrlBuilder;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewLauncher;

public class ShowDoubleListSummaryItem implements MenuItem {

    @Override
    public int getMenuId() {
        return R.id.bh_setting_show_double_list_summary;
    }

    @Override
    public Class<? extends BaseFragment> getFragmentClass() {
        return WebViewFragment.class;
    }

    @Override
    public Bundle buildArguments(Context context) {
        // Neither the Context nor any state of this class goes into the URL; it matches
        // ShowDoubleListAllItem except for the UrlBuilder method.
        return WebViewLauncher.createBundle(UrlBuilder.getInfoSummaryUrl());
    }
}
