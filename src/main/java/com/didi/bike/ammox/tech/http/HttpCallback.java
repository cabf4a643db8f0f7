/*
 * Gets response text on success, or body or error text on failure.
 */
package com.didi.bike.ammox.tech.http;

public interface HttpCallback{
    void onSuccess(String response);
    void onFailure(String response);
}
