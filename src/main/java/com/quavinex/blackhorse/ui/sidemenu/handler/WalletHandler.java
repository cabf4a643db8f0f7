/*
 * Opens the wallet page in the web view fragment, and its URL depends on the auto-pay switch that
 * CityConfigManager reports.
 */
package com.quavinex.blackhorse.ui.sidemenu.handler;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.biz.home.bh.CityConfigManager;
import com.quavinex.blackhorse.biz.utils.HTWH5UrlUtil;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;

/**
 * Registers this handler as a provider of the MenuHandler service through the ServiceProvider
 * annotation.
 */
@ServiceProvider(MenuHandler.class)
public class WalletHandler implements MenuHandler {

    @Override
    public int getId() {
        return R.id.bh_menu_wallet;
    }

    @Override
    public Class<? extends BaseFragment> getTarget() {
        return WebViewFragment.class;
    }

    @Override
    public Bundle getData(Context context) {
        // Reads the auto-pay switch with the given context on every call, so a change to it shows
        // up the next time the URL is built.
        return WebViewUtil.getBundle(HTWH5UrlUtil.getWallet(CityConfigManager.getInstance().isAutoPaySwitch(context)));
    }
}
