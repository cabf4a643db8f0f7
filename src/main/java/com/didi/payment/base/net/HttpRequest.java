package com.didi.payment.base.net;

import java.util.Map;

/**
 * A request a Hummer page asks for: the address (baseURL + path), its headers and its params, and
 * the tag that picks the HTTP client (empty for the default one).
 */
public class HttpRequest {

    public String baseURL;
    public String path;
    public Map<String, String> headers;
    public Map<String, Object> body;
    public String tag;
}
