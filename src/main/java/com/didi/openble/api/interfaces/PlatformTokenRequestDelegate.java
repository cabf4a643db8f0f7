package com.didi.openble.api.interfaces;

import com.didi.openble.api.model.CmdConfig;

/**
 * Supplied by the host app to fetch a platform token for a command.
 */
public interface PlatformTokenRequestDelegate {
    /**
     * 请求platformToken
     * @param params 命令配置
     * @param callback 回调接口
     */
    void onRequestPlatformToken(CmdConfig params, PlatformTokenRequestResultDelegate callback);
}
