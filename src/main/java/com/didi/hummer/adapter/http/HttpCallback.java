package com.didi.hummer.adapter.http;

/**
 * HTTP响应Callback
 */
public interface HttpCallback<T> {

    /**
     * 请求结果回调
     * @param response 响应结果
     */
    void onResult(HttpResponse<T> response);
}
