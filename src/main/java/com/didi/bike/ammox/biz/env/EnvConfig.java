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
}
