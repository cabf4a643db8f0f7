/*
 * Kop callback for a HomeConfig request. On success it first records the load on the manager (the
 * loaded flag, the business type and the current city name), then applies the config, then
 * notifies the optional caller callback. On failure it only calls onError. The creator must set
 * all four fields before the request is sent.
 */
package com.didi.ride.biz.manager;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.ride.biz.data.config.HomeConfig;

class ConfigLoadCallback implements KopCallback<HomeConfig> {
    int bizType;
    Context context;
    CityConfigManager.CityConfigCallback callback;
    CityConfigManager manager;

    @Override
    public void onSuccess(HomeConfig config) {
        manager.configLoaded = true;
        manager.bizType = bizType;
        // The city name is read when the response arrives, so it reflects the location at that
        // moment, not when the request was sent.
        manager.cityName = BizServices.getLocation().getCityInfo().cityName;
        manager.applyCityConfig(context, config);
        if (callback != null) {
            callback.onSuccess(config);
        }
    }

    @Override
    public void onFailure(int errno, String error) {
        if (callback != null) {
            callback.onError();
        }
    }
}
