package com.didichuxing.kop.request;

import java.util.HashMap;
import java.util.Map;

/**
 * One KOP request as a signer sees it: the api it calls, its body and the headers it goes out
 * with (a signer adds its sign headers). V is the body type.
 */
public class KopRequest<V> {

    private final String api;
    private final V body;
    private final Map<String, String> headers = new HashMap<>();

    public KopRequest(String api, V body) {
        this.api = api;
        this.body = body;
    }

    public String getApi() {
        return api;
    }

    public V getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public KopRequest<V> addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
