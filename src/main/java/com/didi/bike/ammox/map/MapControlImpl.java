/*
 * Default map control that reports the map feature as disabled and ignores every setLocation call,
 * including its retry count.
 */
package com.didi.bike.ammox.map;

import android.content.Context;

/**
 * 地图相关托管的默认实现
 */
@com.didichuxing.foundation.spi.annotation.ServiceProvider(priority = 2)
public class MapControlImpl implements MapControl {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void setLocation(double latitude, double longitude, int tryTimes) {

    }

    @Override
    public void init2(Context context) {

    }
}
