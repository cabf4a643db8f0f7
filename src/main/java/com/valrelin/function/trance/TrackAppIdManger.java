/*
 * Keeps a thread-safe, process-wide map from string keys to app id strings. It has plain put, get,
 * remove and clear operations.
 */
package com.valrelin.function.trance;

import java.util.concurrent.ConcurrentHashMap;

public class TrackAppIdManger {

    private ConcurrentHashMap<String, String> appIdMap = new ConcurrentHashMap<>();

    private static class SingleHolder {
        private static TrackAppIdManger mInstance = new TrackAppIdManger();
    }

    public static TrackAppIdManger getInstance() {
        return SingleHolder.mInstance;
    }

    public void putAppId(String key, String appId) {
        // ConcurrentHashMap throws NullPointerException on a null key or app id. getAppId returns
        // null for an unknown key.
        appIdMap.put(key, appId);
    }

    public String getAppId(String key) {
        return appIdMap.get(key);
    }

    public void removeAppId(String key) {
        appIdMap.remove(key);
    }


    public void clear() {
        appIdMap.clear();
    }
}
