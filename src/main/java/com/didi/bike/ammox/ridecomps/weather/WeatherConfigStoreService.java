/*
 * Service contract for weather scene settings: it is initialised with a context, registers or
 * removes DataUpdateListener callbacks, and looks up a SceneConfig by scene and type.
 */
package com.didi.bike.ammox.ridecomps.weather;

import android.content.Context;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;
import com.didi.bike.components.weather.WeatherConfig;

@ServiceCollection
public interface WeatherConfigStoreService extends AmmoxService {
    void init(Context ctx);
    void addListener(DataUpdateListener dataUpdateListener);

    void removeListener(DataUpdateListener dataUpdateListener);

    WeatherConfig.SceneConfig getSceneConfig(int configureScene, int type);

    interface DataUpdateListener {
        void onUpdate();
    }
}
