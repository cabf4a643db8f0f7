package com.didi.bike.services.env;

/**
 * Describes one server environment a request can target.
 */
public interface HostProvider {

    /*** 应用领域 */
    String getPath();

    /** http协议 */
    String getScheme();

    /** 接入服务器ip */
    String getHost();

    /** 接入服务器端口 */
    int getPort();

    /** 介入商标识 */
    String getAppKey();

    /** 接入商签名密钥 */
    String getAppSecret();

    /** 环境名称 */
    String getName();

    /**
     * 此环境是否为测试环境
     *
     * @return true: 测试环境; false: 线上环境
     */
    boolean isTest();

}
