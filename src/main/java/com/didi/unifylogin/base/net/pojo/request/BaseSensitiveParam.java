/*
 * Base for request params that carry device and location data: on construction it adds the device
 * identifier plus latitude, longitude and city id from AppEnvironment's AppParams on top of
 * BaseParam's fields. SignInBaseParam extends it to inherit these values.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.didi.unifylogin.base.device.DeviceInfo;
import com.didi.unifylogin.base.env.AppEnvironment;
import com.didi.unifylogin.base.net.AppParams;

import java.io.Serializable;

/**
 * 敏感 param base 类
 */
public class BaseSensitiveParam extends BaseParam implements Serializable {

    /**
     * 设备指纹
     */
    protected String ddfp;

    /**
     * latitude
     */
    protected double lat;

    /**
     * longitude
     */
    protected double lng;

    /**
     * 城市id
     */
    protected int city_id;

    public BaseSensitiveParam(Context context, int scene) {
        super(context, scene);
        // Runs after super(context, scene), so BaseParam's own fields are already set when the
        // device and location fields are filled.
        fillDeviceAndLocation(context);
    }

    /**
     * 填充设备指纹以及位置信息。
     */
    private void fillDeviceAndLocation(Context context) {
        ddfp = DeviceInfo.getImei();
        AppParams params = AppEnvironment.getAppParams();
        // When AppEnvironment has no AppParams, lat, lng and city_id keep their Java defaults of
        // 0.0, 0.0 and 0.
        if (null != params) {
            lat = params.getLat();
            lng = params.getLng();
            city_id = params.getCityId();
        }
    }

}
