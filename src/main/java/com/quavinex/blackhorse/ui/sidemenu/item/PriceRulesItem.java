/*
 * Menu entry under id bh_price_rules that opens WebViewFragment on a URL from
 * UrlBuilder.getValuationRulesUrl.
 */
package com.quavinex.blackhorse.ui.sidemenu.item;

import android.content.Context;
import android.os.Bundle;

import com.quavinex.blackhorse.biz.util.UrlBuilder;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewLauncher;

public class PriceRulesItem implements MenuItem {

    @Override
    public int getMenuId() {
        return R.id.bh_price_rules;
    }

    @Override
    public Class<? extends BaseFragment> getFragmentClass() {
        return WebViewFragment.class;
    }

    @Override
    public Bundle buildArguments(Context context) {
        // The Context and the constant 1 are handed to UrlBuilder as they are; this class adds
        // nothing else to the URL.
        return WebViewLauncher.createBundle(UrlBuilder.getValuationRulesUrl(context,1));
    }

}
