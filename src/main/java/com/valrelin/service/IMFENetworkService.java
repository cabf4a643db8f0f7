package com.valrelin.service;

import com.didi.hummer.core.engine.JSCallback;

import java.util.Map;

/**
 * HTTP for the pages: the request map (baseURL, path, headers, body) and the page's success and
 * failure callbacks.
 */
public interface IMFENetworkService {
    void get(Map<String, Object> request, JSCallback success, JSCallback failure);

    void post(Map<String, Object> request, JSCallback success, JSCallback failure);

    void postJson(Map<String, Object> request, JSCallback success, JSCallback failure);
}
