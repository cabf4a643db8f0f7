/*
 * Opens the price rules page in the web view fragment, using a URL from HTWH5UrlUtil.
 */
package com.quavinex.blackhorse.ui.sidemenu.handler;

import android.content.Context;
import android.os.Bundle;

import com.quavinex.blackhorse.biz.utils.HTWH5UrlUtil;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;

public class PriceRulesHandler implements MenuHandler {

    @Override
    public int getId() {
        return R.id.bh_price_rules;
    }

    @Override
    public Class<? extends BaseFragment> getTarget() {
        return WebViewFragment.class;
    }

    @Override
    public Bundle getData(Context context) {
        // Passes the context and the fixed argument 1 to getPriceRules, and the URL it returns is
        // wrapped into the bundle.
        return WebViewUtil.getBundle(HTWH5UrlUtil.getPriceRules(context, 1));
    }

}
