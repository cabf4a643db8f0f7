/*
 * Receives progress payloads and header strings, each tagged with an identity string.
 */
package com.didi.bike.services.http;

public interface HttpProgressListener {
    void onProgress(String identity, final String jsonObject);
    void onHeader(String identity, String header);
}
