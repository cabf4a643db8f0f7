/*
 * Handles the city-config reply. On success it marks the manager loaded, records this request's
 * version and cache key, saves the config, then notifies the optional callback. On failure it only
 * calls onError, leaving the stored data and version unchanged.
 */
package com.didi.bike.htw.data.cityconfig;

import android.content.Context;

import com.didi.bike.ammox.biz.kop.KopCallback;

class CityConfigManager$1 implements KopCallback<CityConfig> {
    int version;
    String cacheKey;
    Context context;
    CityConfigManager.CityConfigCallback callback;
    CityConfigManager manager;

    @Override
    public void onSuccess(CityConfig cityConfig) {
        manager.loaded = true;
        manager.version = version;
        manager.cacheKey = cacheKey;
        manager.saveCityConfig(context,cityConfig);

        if (callback != null) {
            callback.onSuccess(cityConfig);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if(callback != null){
            callback.onError();
        }
    }
}
