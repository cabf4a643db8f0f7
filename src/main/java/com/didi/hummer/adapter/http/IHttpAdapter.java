package com.didi.hummer.adapter.http;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The HTTP client that script requests go through.
 */
public interface IHttpAdapter {

    /**
     * Sends method (GET or POST) to url, with the params as query (GET) or JSON body (POST);
     * callback gets the response with its body read as dataType.
     */
    <T> void request(String url, String method, int timeout, Map<String, Object> header,
                     Map<String, Object> params, HttpCallback<T> callback, Type dataType);
}
