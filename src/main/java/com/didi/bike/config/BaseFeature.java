/*
 * Base for toggle-driven features, holding the enabled flag, a status code and an optional config.
 */
package com.didi.bike.config;

import com.didichuxing.apollo.sdk.j;

public abstract class BaseFeature {
    protected boolean enabled;
    public int status = 1; //默认1，跳过拉取时为2
    /**
     * Stays null unless the toggle is enabled and fetching is not skipped.
     */
    private j config;

    public void setConfig(j config) {
        this.config = config;
    }

    /**
     * With no config, every lookup returns defaultValue unchanged.
     */
    public <T> T getConfigValue(String key, T defaultValue) {
        return null == config ? defaultValue : config.a(key, defaultValue);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public abstract String getFeatureKey();

    /**
     * 非常规模式，判断是否需要跳过config拉取
     */
    public boolean shouldSkipFetch() {
        return false;
    }

    /**
     * status在config中的键名
     */
    public String getType() {
        return "type";
    }
}
