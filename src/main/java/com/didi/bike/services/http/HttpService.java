/*
 * HTTP service contract. post, get and performHttpRequest/performHttpGet return an Object and
 * report through HttpCallback strings or a Callback, while execute returns a Response directly.
 */
package com.didi.bike.services.http;

import android.util.Pair;

import com.didi.bike.services.Service;

import java.util.List;
import java.util.Map;

public interface HttpService extends Service {
    Object post(String address, String url, List<Pair<String, String>> params, HttpCallback callback);
    Object get(String address, List<Pair<String, String>> params, HttpCallback callback);

    Object performHttpRequest(String url, String bodyString, List<Pair<String, String>> headers, Callback listener);

    Object performHttpRequest(String url, String bodyString, Map<String, String> headers, Callback listener);

    Object performHttpGet(String url, List<Pair<String, String>> headers, Callback listener);

    Response execute(String url, String bodyString, List<Pair<String, String>> headers);

    /**
     * Takes an Object, the same type the asynchronous request methods return.
     */
    void cancelHttpRequest(Object tag);

    <T> T loadService(RequestService service);
}
