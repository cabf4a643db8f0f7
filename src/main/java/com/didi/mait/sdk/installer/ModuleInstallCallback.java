package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.bean.ModuleInfo;

/**
 * Callbacks report the lifecycle of one module install, from start through progress to a single
 * success or failure.
 */
@SuppressWarnings("WeakerAccess")
public interface ModuleInstallCallback {

    /**
     * 模块安装开始
     */
    void onStart();

    /**
     * 模块安装进度
     *
     * @param progress 进度
     */
    void onProgress(float progress);

    /**
     * 模块安装成功
     *
     * @param moduleInfo 模块信息
     */
    void onSucceed(ModuleInfo moduleInfo);

    /**
     * 模块安装失败
     *
     * @param errorCode 错误码
     */
    void onFailed(int errorCode);
}
