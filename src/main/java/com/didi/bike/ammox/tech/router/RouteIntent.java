/*
 * Holds one parsed route call: its scheme, module, method and origin URL, plus its arguments in
 * one of two forms, an ordered list of raw strings or a key/value map. The three static factories
 * pick the form. The private constructor copies whichever collection it gets into the instance's
 * own list and map, and records which form was used; hasParams and isRawParams then read that
 * record.
 */
package com.didi.bike.ammox.tech.router;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RouteIntent implements Serializable {

    /**
     * Shared empty markers. The constructor compares rawParams with EMPTY_LIST by identity to tell
     * the keyed form from the raw form.
     */
    private static final List EMPTY_LIST = Collections.EMPTY_LIST;
    private static final Map EMPTY_MAP = Collections.EMPTY_MAP;

    /**
     * 控制器名
     */
    private final String mModuleName;

    /**
     * 方法名
     */
    private final String mMethodName;

    /**
     * 协议scheme
     */
    private final String mSchemeName;

    /**
     * 方法参数
     */
    private final List<String> mRawParams = new ArrayList<>();
    private final Map<String, Object> mParams = new HashMap<>();

    /**
     * 原始scheme
     */
    private final String mOriginUrl;
    /**
     * True for instances built by createWithRawParams, false for the two map-based factories.
     */
    private final boolean mIsRawParams;

    public static RouteIntent createWithRawParams(String schemeName, String moduleName, String methodName, List<String> params, String originUrl) {
        RouteIntent request = new RouteIntent(schemeName, moduleName, methodName, params, EMPTY_MAP, originUrl);
        return request;
    }

    public static RouteIntent createWithParams(String schemeName, String moduleName, String methodName, Map<String, Object> params, String originUrl) {
        RouteIntent request = new RouteIntent(schemeName, moduleName, methodName, EMPTY_LIST, params, originUrl);
        return request;
    }

    /**
     * Expects alternating key and value entries, with each key turned into a string by
     * String.valueOf: {"id", 7, "name", "a"} gives {id=7, name=a}. A repeated key keeps its last
     * value. An odd length makes the read of i + 1 run past the end and throw
     * ArrayIndexOutOfBoundsException.
     */
    public static RouteIntent createWithArgs(String schemeName, String moduleName, String methodName, Object[] keyValuePair, String originUrl) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValuePair.length; i += 2) {
            map.put(String.valueOf(keyValuePair[i]), keyValuePair[i + 1]);
        }
        return createWithParams(schemeName, moduleName, methodName, map, originUrl);
    }

    private RouteIntent(String scheme, String controller, String method,
                        List<String> rawParams, Map<String, Object> params, String origin) {
        mSchemeName = scheme;
        mModuleName = controller;
        mMethodName = method;
        // A null collection leaves the matching list or map empty instead of failing.
        if (rawParams != null) {
            mRawParams.addAll(rawParams);
        }
        if (params != null) {
            mParams.putAll(params);
        }
        // This is an identity check, not an emptiness check. An empty list passed to
        // createWithRawParams still counts as raw, but passing Collections.EMPTY_LIST itself would
        // count as keyed.
        mIsRawParams = (rawParams != EMPTY_LIST);
        mOriginUrl = origin;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public String getMethodName() {
        return mMethodName;
    }

    public String getSchemeName() {
        return mSchemeName;
    }

    /**
     * The URL the route was parsed from.
     */
    public String getOriginUrl() {
        return mOriginUrl;
    }

    /**
     * Returns the internal list (and getParams the internal map), so changes made by callers alter
     * this intent.
     */
    public List<String> getRawParams() {
        return mRawParams;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public boolean isRawParams() {
        return mIsRawParams;
    }

    /**
     * Checks only the collection that belongs to the form in use.
     */
    public boolean hasParams() {
        return mIsRawParams ? !mRawParams.isEmpty() : !mParams.isEmpty();
    }
}
