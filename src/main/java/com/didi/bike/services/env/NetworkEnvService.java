/*
 * Declares an environment service keyed by a config key. Callers choose an environment per key,
 * read its name and debug or test state, and get host providers of two types.
 */
package com.didi.bike.services.env;

import com.didi.bike.services.Service;

public interface NetworkEnvService extends Service {

    /**
     * Environment names used as values; DEFAULT_HOST_CONFIG_NAME resolves to the Online one.
     */
    String CONFIG_ONLINE = "Online";
    String CONFIG_PRE_ONLINE = "PreOnline";
    String CONFIG_STABLE = "Stable";
    String CONFIG_TEST = "Test";
    String CONFIG_MOCK = "Mock";

    /**
     * 缓存中存放取（选）择环境的key，返回值是字符串
     */
    String HOST_CONFIG = "host_config";

    /** 默认读取的环境配置key ，参照{@link NetworkEnvService#HOST_CONFIG} */
    String DEFAULT_HOST_CONFIG_NAME = CONFIG_ONLINE;

    void setCurrentEnv(String configKey, String env);

    String getEnvName(String configKey);


    /**
     * @param configKey 环境提供方的key
     * @return true: 当前环境为开发环境，网络请求会弹出固定的toast
     */
    boolean isDebug(String configKey);

    /**
     * @param configKey 环境提供方的key
     * @return true：当前服务器环境为测试环境，app使用灰度包接口，却又不想弹出固定toast（如头部需使用x-rider-uid）
     */
    boolean isTest(String configKey);

    HostProvider getHostProvider(String configKey);

    /**
     * Does the same key lookup but returns the ammox library's HostProvider type instead of this
     * package's.
     */
    com.didi.bike.ammox.biz.env.HostProvider getAmmoxHostProvider(String configKey);
}
