package com.quavinex.blackhorse.data.config;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.EnvConfig;
import com.didi.bike.ammox.biz.location.CityInfo;
import com.didi.bike.ammox.biz.location.LocationService;
import com.didi.bike.utils.SystemUtil;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.BlackHorseApplicationDelegate;
import com.quavinex.blackhorse.data.http.BackendHost;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.utils.ChannelUtils;

/**
 * The bike product's ("ofo") production environment: EnvStore picks it by product name and by the
 * environment name that getBaseUrl gives; the rest describes this app install.
 */
@ServiceInfo(name = "ofo")
public class BikeEnvConfig implements EnvConfig {

    /**
     * The environment's name as the env switch stores it ("Online", "OSim", "Test", ...).
     */
    protected String environment() {
        return "Online";
    }

    protected Context context() {
        return BlackHorseApplicationDelegate.getAppContext();
    }

    @Override
    public String getBaseUrl() {
        return environment();
    }

    @Override
    public String getApiVersion() {
        return SystemUtil.getVersionName(context());
    }

    @Override
    public int getVersionCode() {
        return SystemUtil.getVersionCode(context());
    }

    @Override
    public String getChannel() {
        Context context = context();
        return context == null ? "" : ChannelUtils.getChannel(context);
    }

    @Override
    public String getCityCode() {
        LocationService location = BizServices.getLocation();
        CityInfo city = location == null ? null : location.getCityInfo();
        return city == null ? "" : String.valueOf(city.cityId);
    }

    /**
     * The KOP app secret is a build setting (bh_kop_app_secret).
     */
    @Override
    public String getSecret() {
        return setting(R.string.bh_kop_app_secret);
    }

    @Override
    public String getDeviceId() {
        return SystemUtil.getDeviceId(context());
    }

    @Override
    public boolean isDebug() {
        Context context = context();
        return context != null && SystemUtil.isDebuggable(context);
    }

    /**
     * The CMS server is the backend's KOP gateway; the app's id, key and secret there are build
     * settings (bh_cms_*).
     */
    @Override
    public String getCmsHost() {
        return BackendHost.url("gateway");
    }

    @Override
    public String getCmsAppId() {
        return setting(R.string.bh_cms_app_id);
    }

    @Override
    public String getCmsAppKey() {
        return setting(R.string.bh_cms_app_key);
    }

    @Override
    public String getCmsAppSecret() {
        return setting(R.string.bh_cms_app_secret);
    }

    private String setting(int resId) {
        Context context = context();
        return context == null ? "" : context.getString(resId);
    }
}
