package com.didi.mait.sdk.installer;

/**
 * 安装错误码
 * 成功：大于等于0
 * 失败：小于0
 */
@SuppressWarnings("WeakerAccess")
public @interface InstallErrorCode {

    /**
     * 安装错误码：失败
     */
    int FAILED = -1;

    /**
     * 安装错误码：成功
     */
    int SUCCESS = 0;

    /**
     * 安装错误码：asset 里的安装包不存在
     */
    int ASSETS_BUNDLE_NOT_EXIST = -100;

    /**
     * 安装错误码：asset 里的安装包没有新版本
     */
    int ASSETS_BUNDLE_HAS_NO_NEW_VERSION = -101;

    /**
     * 安装错误码：asset 里的安装包解压失败
     */
    int ASSETS_BUNDLE_UNZIP_FAILED = -102;

    /**
     * 安装错误码：远端配置的 toggle 获取失败
     */
    int REMOTE_CONFIG_TOGGLE_FAILED = -120;

    /**
     * 安装错误码：远端的安装包没有新版本
     */
    int REMOTE_BUNDLE_HAS_NO_NEW_VERSION = -121;

    /**
     * 安装错误码：远端的安装包下载失败
     */
    int REMOTE_BUNDLE_DOWNLOAD_FAILED = -122;

    /**
     * 安装错误码：远端的安装包解压失败
     */
    int REMOTE_BUNDLE_UNZIP_FAILED = -123;

    /**
     * 安装错误码：远端的安装包 md5 不匹配
     */
    int REMOTE_BUNDLE_MD5_INVALID = -124;

    /**
     * 安装错误码：远端的安装包配置为空
     */
    int REMOTE_CONFIG_EMPTY = -125;

    /**
     * 安装错误码：远端的安装包配置格式无效
     */
    int REMOTE_CONFIG_INVALID = -126;
}
