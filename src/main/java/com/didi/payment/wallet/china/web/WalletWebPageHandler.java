package com.didi.payment.wallet.china.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.commoninterfacelib.web.WebPageHandler;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Opens a web page in the wallet's web page activity ({@link WalletWebProxyActivity}); it takes
 * every url that is not empty.
 */
@ServiceProvider(WebPageHandler.class)
public class WalletWebPageHandler implements WebPageHandler {

    @Override
    public boolean handle(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        WalletWebActivityIntent intent = new WalletWebActivityIntent();
        intent.setClass(context, WalletWebProxyActivity.class);
        intent.setWebUrl(url);
        intent.setWebTitle(title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
