/*
 * Startup task that initializes WebViewHelper and then registers every WebViewPage found by the
 * SPI ServiceLoader with FusionEnv, mapping each page's URL to its page class.
 */
package com.quavinex.blackhorse.biz.task.impl;

import android.content.Context;

import com.didi.onehybrid.FusionEnv;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.impl.webview.WebViewHelper;
import com.quavinex.blackhorse.baseservice.webview.WebViewPage;
import com.quavinex.blackhorse.biz.task2.AppInitTask;

@ServiceInfo
public class WebViewInitTask implements AppInitTask {

    @Override
    public void init(Context context) {
        WebViewHelper.init(context);
        // Registration runs after WebViewHelper.init, so the helper is set up before any page is
        // mapped.
        registerWebViews();
    }

    private void registerWebViews() {
        ServiceLoader<WebViewPage> services = ServiceLoader.load(WebViewPage.class);
        // Pages are registered in the order the loader yields them.
        for (WebViewPage webPage : services) {
            FusionEnv.register(webPage.getUrl(), webPage.getPageClass());
        }
    }
}
