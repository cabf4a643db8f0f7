package com.didi.bike.ammox.biz.env;

/**
 * @description 服务的HostProvider
 */
public interface HostProvider {

    /**
     * 环境的名称
     *
     * @return 环境名称，如：Test、Online等
     */
    String getName();

    /**
     * 功能服务scheme
     *
     * @return url scheme
     */
    String getScheme();

    /**
     * 功能服务host
     *
     * @return url host
     */
    String getHost();

    /**
     * 功能服务port
     *
     * @return url port
     */
    int getPort();

    /**
     * 功能服务path
     */

    String getPath();


    /**
     * @return 是否测试环境
     */
    boolean isTest();

    /**
     * 环境对应的appkey
     *
     * @return appkey
     */
    String getAppKey();

    /**
     * 环境对应的appSecret
     *
     * @return appSecret
     */
    String getAppSecret();

}
