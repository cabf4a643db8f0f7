package com.didi.hummer.adapter.scriptloader;

/**
 * Script 加载器适配器
 */

public interface IScriptLoaderAdapter {

    /**
     * 通过URL方式加载Script
     * @param url Script加载URL，可以是本地文件，也可以是http地址
     * @param callback 加载成功或者失败回调
     */
    void loadScriptWithUrl(String url, ScriptLoadCallback callback);
}
