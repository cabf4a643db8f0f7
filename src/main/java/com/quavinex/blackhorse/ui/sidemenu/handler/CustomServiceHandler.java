/*
 * Opens the customer service page in the web view fragment. Its URL is built from the passport
 * token, the latitude and longitude reported by the map service, and a fixed tag string. Both
 * services are looked up through ServiceManager with the given context each time getData runs.
 */
package com.quavinex.blackhorse.ui.sidemenu.handler;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebUrls;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;

public class CustomServiceHandler implements MenuHandler {

    @Override
    public int getId() {
        return R.id.bh_menu_custom_service;
    }

    @Override
    public Class<? extends BaseFragment> getTarget() {
        return WebViewFragment.class;
    }

    @Override
    public Bundle getData(Context context) {
        // Services are fetched per call rather than kept in fields, so the token and location are
        // those current at the time of the call.
        PassportService passportService = ServiceManager.getInstance().getService(context, PassportService.class);
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        return WebViewUtil.getBundle(WebUrls.getCustomService(
                passportService.getToken(),
                mapService.getLocationInfo().lat,
                mapService.getLocationInfo().lng,
                "app_hmck_profile"));

    }
}
