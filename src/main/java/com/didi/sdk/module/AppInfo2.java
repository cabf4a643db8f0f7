package com.didi.sdk.module;

/**
 * App信息
 */
public interface AppInfo2 {

    /**
     * 获取App id
     *
     * @return App id
     */
     String getAppId();

    /**
     * 获取App版本号
     *
     * @return App 版本号
     */
     int getVersionCode();

    /**
     * 获取渠道信息
     *
     * @return 渠道标识
     */
     String getChannel();

    /**
     * 获取App 秘钥
     *
     * @return app 秘钥
     */
     String getAppSecret();
}
