package com.didi.bike.ammox.biz.env;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;

/**
 * @description 网络环境
 */
@ServiceCollection
public interface NetworkEnvService extends AmmoxService {

    /**
     * @param productId 颁发该接口的Module Id
     */
    void setCurrentEnv(String envName, String productId);

    /**
     * @param productId 颁发该接口的Module Id
     */
    String getEnvName(String productId);

    /**
     * @param productId 颁发该接口的Module Id
     */
    void setOSimNodeName(String snapShot, String productId);

    /**
     * @param productId 颁发该接口的Module Id
     */
    String getOSimNodeName(String productId);

    /**
     * @param productId 颁发该接口的Module Id
     */
    void setOSimNodeValue(String snapShot, String productId);

    /**
     * @param productId 颁发该接口的Module Id
     */
    String getOSimNodeValue(String productId);

    /**
     * 获取Host Provider，方便切换环境
     *
     * @param productId 颁发该接口的Module Id
     */
    HostProvider getHostProvider(String productId);

    /**
     * @param productId 颁发该接口的Module Id
     */
    boolean isTest(String productId);

}
