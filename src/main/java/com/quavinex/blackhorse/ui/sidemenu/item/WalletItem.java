/*
 * Menu entry under id bh_menu_wallet that opens WebViewFragment on a URL chosen by
 * UrlBuilder.getWalletUrl.
 */
package com.quavinex.blackhorse.ui.sidemenu.item;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.biz.home.bh.OpRegionManager;
import com.quavinex.blackhorse.biz.util.UrlBuilder;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewLauncher;

/**
 * 钱包
 */
@ServiceInfo
public class WalletItem implements MenuItem {

    @Override
    public int getMenuId() {
        return R.id.bh_menu_wallet;
    }

    @Override
    public Class<? extends BaseFragment> getFragmentClass() {
        return WebViewFragment.class;
    }

    @Override
    public Bundle buildArguments(Context context) {
        // isNoPassSupported(context) is checked on every call and its boolean is passed straight
        // to getWalletUrl, so the URL follows whatever that check returns when the item is opened.
        return WebViewLauncher.createBundle(UrlBuilder.getWalletUrl(OpRegionManager.getInstance().isNoPassSupported(context)));
    }
}
