/*
 * Menu entry under id bh_menu_custom_service that opens WebViewFragment on an index URL built from
 * the LoginService phone number and the map camera's position.
 */
package com.quavinex.blackhorse.ui.sidemenu.item;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewLauncher;
import com.quavinex.blackhorse.ui.webview.WebViewUrls;

public class CustomServiceItem implements MenuItem {

    @Override
    public int getMenuId() {
        return R.id.bh_menu_custom_service;
    }

    @Override
    public Class<? extends BaseFragment> getFragmentClass() {
        return WebViewFragment.class;
    }

    @Override
    public Bundle buildArguments(Context context) {
        // Both services are looked up on every call, so the URL reflects the phone and camera
        // position when buildArguments runs, not when the item was created.
        LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        // Arguments go in order phone, latitude, longitude, then the fixed string
        // "app_hmck_profile"; a camera at 39.9, 116.4 passes those doubles through unchanged.
        return WebViewLauncher.createBundle(WebViewUrls.buildIndexUrl(
                loginService.getPhone(),
                mapService.getCameraPosition().latitude,
                mapService.getCameraPosition().longitude,
                "app_hmck_profile")
        );
    }
}
