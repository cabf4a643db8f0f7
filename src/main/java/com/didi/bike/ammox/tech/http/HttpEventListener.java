/*
 * Hook given a request's url and body, and url with error text.
 */
package com.didi.bike.ammox.tech.http;

/**
 * @desc com.didi.bike.ammox.tech.http.HttpServiceImpl点事件监听
 */
public interface HttpEventListener{

    void logRequest(String url, String param);

    void logError(String url, String errMsg);
}
