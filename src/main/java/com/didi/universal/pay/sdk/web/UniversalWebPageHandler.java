package com.didi.universal.pay.sdk.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.commoninterfacelib.web.WebPageHandler;
import com.didi.pay.web.WebProxyActivity;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Opens a web page in the pay web page activity ({@link WebProxyActivity}) as a universal pay
 * {@link WebActivityIntent}; it takes every url that is not empty.
 */
@ServiceProvider(WebPageHandler.class)
public class UniversalWebPageHandler implements WebPageHandler {

    @Override
    public boolean handle(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        WebActivityIntent intent = new WebActivityIntent();
        intent.setClass(context, WebProxyActivity.class);
        intent.setWebUrl(url);
        intent.setWebTitle(title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
