/*
 * Observer hooks for outgoing request bodies and incoming response bodies, each keyed by URL.
 */
package com.didi.bike.ammox.tech.http;

public interface HttpRecorder {
    void onRequest(String url,String body);
    void onResponse(String url,String body);
}
