package com.didi.bike.ammox.weather;

import android.content.Context;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.components.weather.WeatherScene;

/**
 * 天气服务
 */
public interface WeatherService extends AmmoxService {

    /**
     * 请求天气数据
     */
    WeatherScene.SceneConfig queryWeather(int lat, int lng);

    /**
     * 预请求
     */
    void prefetch(Context context);


    /**
     * 天气变化回调
     */
    interface WeatherListener {

    }

    /**
     * 注册天气变化回调
     */
    void addListener(WeatherListener listener);

    /**
     * 反注册
     */
    void removeListener(WeatherListener listener);
}
