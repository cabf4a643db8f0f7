package com.didi.bike.ammox.biz.env;

/**
 * Configs are matched by getBaseUrl() against a host name such as "Online".
 */
public interface EnvConfig {
    String getBaseUrl();

    String getApiVersion();

    int getVersionCode();

    String getChannel();

    String getCityCode();

    String getSecret();

    String getDeviceId();

    boolean isDebug();

    /**
     * The CMS server of this environment: host (or URL), the app's id, key and secret there.
     */
    String getCmsHost();

    String getCmsAppId();

    String getCmsAppKey();

    String getCmsAppSecret();

    /**
     * The CMS environment is the one this config stands for.
     */
    default String getCmsEnv() {
        return getBaseUrl();
    }

    default String getCmsChannel() {
        return getChannel();
    }

    default int getCmsVersion() {
        return getVersionCode();
    }
}
