package com.didi.sdk.net.http;

/**
 * The names of the HTTP headers the SDK's requests set.
 */
public interface HttpHeaders {
    String CONTENT_TYPE = "Content-Type";
    String CONTENT_LENGTH = "Content-Length";
    String USER_AGENT = "User-Agent";
    String ACCEPT = "Accept";
    String ACCEPT_ENCODING = "Accept-Encoding";
    String COOKIE = "Cookie";
}
