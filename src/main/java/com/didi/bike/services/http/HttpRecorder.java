/*
 * Declares callbacks that receive a URL with its request string, and a URL with its response
 * string.
 */
package com.didi.bike.services.http;

public interface HttpRecorder {
    void onRequest(final String url, final String request);
    void onResponse(final String url,final String response);
}
