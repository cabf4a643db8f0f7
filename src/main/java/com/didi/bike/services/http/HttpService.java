package com.didi.bike.services.http;

import android.util.Pair;

import com.didi.bike.services.ServiceInitializer;

import java.util.List;

/**
 * HTTP service; post and get return an object for the request.
 */
public interface HttpService extends ServiceInitializer {
    Object post(String address, String url, List<Pair<String, String>> params, HttpCallback callback);
    Object get(String address, List<Pair<String, String>> params, HttpCallback callback);
}
