package com.didi.payment.hummer.net;

import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.HttpRequest;
import com.didi.payment.hummer.util.MapParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a Hummer page's request description into an HttpRequest, and a failed request into a
 * line for the error trackers.
 */
public class UPNetwork {

    /** baseURL, path, headers and body of the map; null for a null map. */
    @SuppressWarnings("unchecked")
    public static HttpRequest convertToHttpRequest(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        MapParams params = new MapParams(map);
        HttpRequest request = new HttpRequest();
        request.baseURL = params.getString("baseURL", null);
        request.path = params.getString("path", null);
        Map headers = params.getMap("headers");
        if (headers != null) {
            request.headers = new HashMap<String, String>();
            for (Object key : headers.keySet()) {
                Object value = headers.get(key);
                request.headers.put(String.valueOf(key), value == null ? null : String.valueOf(value));
            }
        }
        Map body = params.getMap("body");
        if (body != null) {
            request.body = new HashMap<String, Object>(body);
        }
        return request;
    }

    public static String getErrMsg(HttpError error, String url) {
        if (error == null) {
            return "request failed, url: " + url;
        }
        return "errCode: " + error.errCode + ", errMsg: " + error.errMsg + ", url: " + url;
    }
}
