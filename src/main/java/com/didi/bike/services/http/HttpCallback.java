package com.didi.bike.services.http;

/**
 * Result of one HTTP request, given either a response string or an error string.
 */
public interface HttpCallback {
    /**
     * 请求成功
     *
     * @param response 返回结果字符串
     */
    void onSuccess(String response);

    /**
     * 请求失败
     */
    void onFailure(String error);
}
