package com.quavinex.blackhorse.data.http;

import com.didi.bike.ammox.biz.env.HostProvider;
import com.didi.bike.ammox.biz.env.NetworkEnvServiceImpl;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.R;

/**
 * The KOP host of the requests that name no product: the backend of the settings, path "gateway",
 * signed with the app key and secret of the settings. Each product's host extends it under its
 * product id.
 */
@ServiceProvider(value = HostProvider.class)
public class KopHostProvider implements HostProvider {

    @Override
    public String getName() {
        return NetworkEnvServiceImpl.CONFIG_ONLINE;
    }

    @Override
    public String getScheme() {
        return BackendHost.SCHEME;
    }

    @Override
    public String getHost() {
        return BackendHost.host();
    }

    @Override
    public int getPort() {
        return BackendHost.port();
    }

    @Override
    public String getPath() {
        return "gateway";
    }

    @Override
    public boolean isTest() {
        return false;
    }

    @Override
    public String getAppKey() {
        return BackendHost.setting(R.string.bh_kop_app_key);
    }

    @Override
    public String getAppSecret() {
        return BackendHost.setting(R.string.bh_kop_app_secret);
    }
}
