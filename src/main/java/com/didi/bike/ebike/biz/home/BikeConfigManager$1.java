/*
 * Handles the reply to a city-config request by caching it and reporting it through the callback.
 * Only for a supported city does it go on to request the operating regions and the power-off
 * regions, with the same city, coordinates and callback. Its fields carry the request's inputs and
 * are read only inside the two callback methods.
 */
package com.didi.bike.ebike.biz.home;

import android.content.Context;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ebike.data.config.ConfigInfo;

class BikeConfigManager$1 implements KopCallback<ConfigInfo> {

    BikeConfigManager manager;
    Context context;
    int cityId;
    BikeConfigManager.ConfigCallback callback;
    double lat;
    double lng;

    @Override
    public void onSuccess(ConfigInfo configInfo) {
        // saveCityConfig ignores a null config, so the cache is kept when the reply is empty, yet
        // the callback below still gets onPrepared and the null config.
        manager.saveCityConfig(context, configInfo);
        if (callback != null) {
            callback.onPrepared();
            callback.onCityConfig(configInfo);
        }

        // A null config, or any isCitySupport other than 1, ends the chain here, so neither region
        // request is made.
        if (configInfo == null || configInfo.isCitySupport != 1) {
            return;
        }

        manager.requestOpRegion(context, cityId, lat, lng, callback);

        manager.requestPowerOffCircle(context, cityId, lat, lng, callback);
    }

    @Override
    public void onFailure(int code, String reason) {
        if (callback != null) {
            callback.onError();
        }
    }
};
