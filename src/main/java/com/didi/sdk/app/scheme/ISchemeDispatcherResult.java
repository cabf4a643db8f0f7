package com.didi.sdk.app.scheme;

import com.didi.drouter.router.Result;

/**
 * Scheme解析并分发的结果回调
 */
public interface ISchemeDispatcherResult {

    /**
     * 获得处理结果
     * @param result 路由结果
     */
    void onResult(Result result);
}
