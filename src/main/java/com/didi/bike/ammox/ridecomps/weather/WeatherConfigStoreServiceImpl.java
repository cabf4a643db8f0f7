/*
 * An empty WeatherConfigStoreService registered at priority 8. init keeps nothing, listeners are
 * neither stored nor called, and every scene lookup returns null.
 */
package com.didi.bike.ammox.ridecomps.weather;

import android.content.Context;

import com.didi.bike.components.weather.WeatherConfig;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(priority = 8, value = WeatherConfigStoreService.class)
public class WeatherConfigStoreServiceImpl implements WeatherConfigStoreService {
    @Override
    public void init(Context ctx) {

    }

    @Override
    public void addListener(DataUpdateListener dataUpdateListener) {

    }

    @Override
    public void removeListener(DataUpdateListener dataUpdateListener) {

    }

    @Override
    public WeatherConfig.SceneConfig getSceneConfig(int configureScene, int type) {
        // Returns null for any configureScene and type, so callers must handle a missing config.
        return null;
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void onDetach() {

    }
}
