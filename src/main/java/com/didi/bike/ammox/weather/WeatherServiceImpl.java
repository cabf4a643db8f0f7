/*
 * Provider that returns no weather: queryWeather gives null for any coordinates, and prefetch does
 * nothing.
 */
package com.didi.bike.ammox.weather;

import android.content.Context;

import com.didi.bike.components.weather.WeatherScene;

/**
 * 天气服务,提供兜底实现
 */
@com.didichuxing.foundation.spi.annotation.ServiceProvider(priority = 8)
public class WeatherServiceImpl implements WeatherService {


    @Override
    public WeatherScene.SceneConfig queryWeather(int lat, int lng) {
        return null;
    }

    @Override
    public void prefetch(Context context) {

    }

    /**
     * Listeners are not stored, so adding one never produces a callback and removing one has no
     * effect.
     */
    @Override
    public void addListener(WeatherListener listener) {

    }

    @Override
    public void removeListener(WeatherListener listener) {

    }

    @Override
    public void init2(Context context) {

    }

}
