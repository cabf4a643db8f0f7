/*
 * Supplies web parameters as an Ammox service: attachContext stores xpsid_root, read from the Webx
 * SDK param store, and getWebxParams hands out that same map.
 */
package com.didi.bike.ammox.biz.xpsid;

import android.content.Context;

import com.didi.webx.api.WebxNaSDK;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

@ServiceProvider(priority = 8, value = IWebxService.class)
public class WebxServiceImpl implements IWebxService {

    private final HashMap<String, String> webxParams = new HashMap<>();

    @Override
    public Map<String, String> getWebxParams() {
        // The internal map itself is returned, and it stays empty until attachContext runs.
        return webxParams;
    }

    @Override
    public void attachContext(Context context) {
        webxParams.put("xpsid_root", WebxNaSDK.INSTANCE.paramStore().getXpsidRoot());
    }

    @Override
    public void onDetach() {

    }
}
