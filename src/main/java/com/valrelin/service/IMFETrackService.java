/*
 * Declares the tracking calls the pages make: events go through trackOmega, through trackRaven, or
 * through both at once with trackAll. Each comes in forms taking no parameters, a parameter
 * string, a key and a string, or a map. The rest report request timing and errors with their
 * exception, and clearPool takes an appId.
 */
package com.valrelin.service;

import java.util.Map;

/**
 * Analytics for the pages: Omega events, Raven events, both, requests and errors.
 */
public interface IMFETrackService {
    void trackOmega(String eventName);

    void trackOmega(String eventName, String params);

    void trackOmega(String eventName, String key, String params);

    void trackOmega(String eventName, Map<String, Object> params);

    void trackRaven(String appId, String eventName);

    void trackRaven(String appId, String eventName, String key, String params);

    void trackRaven(String appId, String eventName, Map<String, Object> params);

    void trackAll(String appId, String eventName);

    void trackAll(String appId, String eventName, String params);

    void trackAll(String appId, String eventName, String key, String params);

    void trackAll(String appId, String eventName, Map<String, Object> params);

    /**
     * One call carries a request's path, stid, query and response, with startTime and endTime
     * around it and its status.
     */
    void trackRequest(String appId, String path, String stid, Object query, Object response, long startTime,
                      long endTime, int status);

    void trackError(String appId, String eventName, Exception e, Map<String, Object> params);

    void clearPool(String appId);
}
