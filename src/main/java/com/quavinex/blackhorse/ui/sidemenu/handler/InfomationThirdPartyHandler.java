/*
 * Points the third-party information menu item at the web view fragment, loading the URL that
 * HTWH5UrlUtil.getInformationThirdParty returns.
 */
package com.quavinex.blackhorse.ui.sidemenu.handler;

import android.content.Context;
import android.os.Bundle;

import com.quavinex.blackhorse.biz.utils.HTWH5UrlUtil;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;

public class InfomationThirdPartyHandler implements MenuHandler {

    @Override
    public int getId() {
        return R.id.bh_setting_show_double_list_third_party;
    }

    @Override
    public Class<? extends BaseFragment> getTarget() {
        return WebViewFragment.class;
    }

    @Override
    public Bundle getData(Context context) {
        // Fetches the URL anew on each call, and WebViewUtil wraps it into the bundle.
        return WebViewUtil.getBundle(HTWH5UrlUtil.getInformationThirdParty());
    }
}
