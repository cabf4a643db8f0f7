/*
 * Turns a KOP reply into a callback. onSuccess parses the JSON envelope, checks its code against
 * successCode and hands the data field to parseAndDeliver, while transport failures arrive through
 * onFailure as code -1. Both outcomes track analytics with duration, lifecycle states and
 * location, then post the callback through the holder's statsCollector. On errors the
 * DowngradePolicy may swallow the callback. postFailure is a lighter path with no analytics and no
 * policy check.
 */
package com.didi.bike.ammox.biz.kop;

import android.Manifest;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.analytics.AnalyticsService.SampleRate;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.http.HttpCallback;
import com.didi.bike.utils.JsonUtils;
import com.didichuxing.foundation.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理请求接口结果
 */
public class KopResponseHandler<T> implements HttpCallback {
    /**
     * Defaults to 200; the six-argument constructor replaces it.
     */
    private int successCode = 200;
    private final RequestHolder<T> request;
    private String body, header;
    /**
     * An elapsedRealtime value. The analytics "time" is the current elapsedRealtime minus this.
     */
    private long startTime;
    /**
     * The lifecycle event at request start, reported as startState next to the event at
     * completion.
     */
    private Lifecycle.Event startState;

    public KopResponseHandler(RequestHolder<T> request, String header, String body, long startTime, Lifecycle.Event state) {
        this.request = request;
        this.header = header;
        this.body = body;
        this.startTime = startTime;
        this.startState = state;
    }

    public KopResponseHandler(RequestHolder<T> request, String header, String body, long startTime, Lifecycle.Event startState, int successCode) {
        this(request, header, body, startTime, startState);
        this.successCode = successCode;
    }

    @Override
    public void onSuccess(String data) {
        TechServices.getLocationService().log("KOP", "response for [" + request.api + "] is " + data);
        JSONObject jsonData;
        try {
            // A reply that is not a JSON object fails as -1001, with the policy's message for that
            // code.
            jsonData = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            deliverError(-1001, getErrorMessage(request, -1001));
            return;
        }
        // optInt gives 0 when code is missing, so such a reply is an error unless successCode is
        // 0. The error message is the reply's msg field.
        int retCode = jsonData.optInt("code");
        if (retCode == successCode) {
            String result = jsonData.optString("data");
            parseAndDeliver(result);
        } else {
            deliverError(retCode, jsonData.optString("msg"));
        }
    }

    /**
     * Package-private so DowngradeHelper can feed it a canned body. Returns false only when the
     * data can't be parsed, after the -1002 error has been delivered.
     */
    boolean parseAndDeliver(String data) {
        // Void results skip parsing and succeed with null, whatever the data holds.
        if (request.resultType == Void.class) {
            deliverResult(null);
            return true;
        }
        if (JsonUtils.isEmptyJson(data)) {
            data = "{}";
        }
        // An object parse is tried first. If it yields null, the data is parsed as a list, and any
        // exception there counts as null.
        Object result = JsonUtils.fromJson(data, request.resultType);
        if (result == null) {
            try {
                result = JsonUtils.parseListOrNull(data, request.resultType);
            } catch (Exception e) {
                // ignore
            }
            if (result == null) {
                deliverError(-1002, getErrorMessage(request, -1002));
                return false;
            }
        }
        deliverResult((T) result);
        return true;
    }

    private void deliverError(final int code, final String message) {
        //通知降级策略
        final DowngradePolicy.DowngradeError error = new DowngradePolicy.DowngradeError();
        error.code = code;
        error.message = message;
        final String api = request.api;
        error.api = api;

        Map<String, Object> storeMap = new HashMap<String, Object>();
        storeMap.put("api", api);
        storeMap.put("product", request.product);
        storeMap.put("time", String.valueOf(SystemClock.elapsedRealtime() - startTime));
        storeMap.put("startState", String.valueOf(startState));
        storeMap.put("errorState", String.valueOf(BizServices.getKop().getLifecycleEvent()));
        storeMap.put("error_code", code);
        LocationInfo locationInfo = BizServices.getLocation().getLocationInfo();
        storeMap.put("lnt", String.valueOf(locationInfo.lng));
        storeMap.put("lat", String.valueOf(locationInfo.lat));
        // Code -1 is the transport failure from onFailure. Only then, and only when a context is
        // set, are the request header and body, the network state and three permission checks
        // added.
        if (code == -1 && request.context != null) {
            storeMap.put("msg", message);
            storeMap.put("header", header);
            storeMap.put("body", body);
            storeMap.put("network_type", NetworkUtils.getNetworkType(request.context));
            storeMap.put("network_available", NetworkUtils.isNetworkAvailable(request.context));
            storeMap.put("network_connected", NetworkUtils.isNetworkConnected(request.context));
            storeMap.put("permission_internet", ContextCompat.checkSelfPermission(request.context, Manifest.permission.INTERNET));
            storeMap.put("permission_network", ContextCompat.checkSelfPermission(request.context, Manifest.permission.ACCESS_NETWORK_STATE));
            storeMap.put("permission_wifi", ContextCompat.checkSelfPermission(request.context, Manifest.permission.ACCESS_WIFI_STATE));
        }
        BizServices.getAnalytics().track("kop_error", storeMap);

        // The policy is asked when the posted task runs: if shouldDowngrade returns true, the
        // caller gets no onFailure at all. An empty message is replaced by the policy's message
        // for the code.
        request.statsCollector.post(new Runnable() {
            @Override
            public void run() {
                TechServices.getLocationService().log("KOP", "request failed for [" + api + "] , code is " + code + ", msg is " + message);
                if (!shouldDowngrade(request, error)) {
                    String errMsg = error.message;
                    if (request.callback != null) {
                        request.callback.onFailure(code, TextUtils.isEmpty(errMsg) ? getErrorMessage(request, code) : errMsg);
                    }
                }
            }
        });
    }

    void deliverResult(T result) {
        Map<String, Object> storeMap = new HashMap<String, Object>();
        storeMap.put("api", request.api);
        storeMap.put("product", request.product);
        storeMap.put("time", String.valueOf(SystemClock.elapsedRealtime() - startTime));
        storeMap.put("startState", String.valueOf(startState));
        storeMap.put("errorState", String.valueOf(BizServices.getKop().getLifecycleEvent()));
        LocationInfo locationInfo = BizServices.getLocation().getLocationInfo();
        storeMap.put("lnt", String.valueOf(locationInfo.lng));
        storeMap.put("lat", String.valueOf(locationInfo.lat));
        final SampleRate sampleRate = new SampleRate();
        // Success events are sampled at 0.01, whereas kop_error is tracked on every failure.
        sampleRate.sampleRate = 0.01f;
        //对一些基础能力接口进行采样
        BizServices.getAnalytics().trackSampled("kop_success", storeMap, sampleRate);

        request.statsCollector.post(new Runnable() {
            @Override
            public void run() {
                if (request.callback != null) {
                    request.callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * DowngradeHelper uses this for its error answers.
     */
    void postFailure(final int code, final String msg) {
        request.statsCollector.post(new Runnable() {
            @Override
            public void run() {
                TechServices.getLocationService().log("KOP", "request failed2 for [" + request.api + "] , code is " + code + ", msg is " + msg);
                if (request.callback != null) {
                    request.callback.onFailure(code, TextUtils.isEmpty(msg) ? getErrorMessage(request, code) : msg);
                }
            }
        });
    }

    @Override
    public void onFailure(String message) {
        // -1 marks a transport failure, for which deliverError records extra diagnostics.
        deliverError(-1, message);
    }

    private String getErrorMessage(RequestHolder requestHolder, int errCode) {
        if (requestHolder.downgradePolicy != null) {
            return requestHolder.downgradePolicy.getErrorMessage(requestHolder.context, errCode);
        }
        return "";
    }

    /**
     * Returns false without a policy, so every error then reaches the callback.
     */
    public boolean shouldDowngrade(RequestHolder requestHolder, DowngradePolicy.DowngradeError error) {
        if (requestHolder.downgradePolicy != null) {
            return requestHolder.downgradePolicy.shouldDowngrade(requestHolder.context, error);
        }
        return false;
    }

}
