/*
 * Turns HttpService's raw string result into a typed answer for the caller's HttpCallback.
 * onSuccess expects a JSON envelope in which code 200 carries the payload in data. Any other code,
 * unparseable JSON, a payload that fits neither the type nor a list of it, or a transport failure
 * becomes an error. Errors are reported to AnalysisService, offered first to the ErrorHandler and
 * otherwise posted as onFail. Successes are reported and posted as onSuccess, both through the
 * KopContext's main handler.
 */
package com.didi.bike.kop;

import android.Manifest;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.analysis.AnalysisService;
import com.didi.bike.services.helper.LogHelper;
import com.didi.bike.services.http.Callback;
import com.didi.bike.services.map.MapService;
import com.didi.bike.services.map.base.LocationInfo;
import com.didi.bike.utils.JsonUtil;
import com.didichuxing.foundation.util.NetworkUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1、处理HTTP请求失败
 * 2、处理KOP错误，例如CODE不为200等
 * 3、处理序列化错误
 * 4、回调到UI线程
 */
public class KopCallback<T> implements Callback {

    public static final int CODE_SUCCESS = 200;

    public static final String TAG = "KOP";

    /**
     * Per-request values; its main handler and type must be set, because every path uses them
     * without null checks.
     */
    private final KopContext<T> kopContext;

    /**
     * The request headers and body as sent; they appear only in reports for code -1.
     */
    private String header;

    private String body;

    /**
     * The elapsedRealtime at send time; each report's time field is the milliseconds elapsed since
     * then.
     */
    private long startTime;

    /**
     * The lifecycle event at send time, reported beside the event current when the request
     * completes.
     */
    private Lifecycle.Event startState;

    public KopCallback(KopContext<T> kopContext, String header, String body, long startTime, Lifecycle.Event state) {
        this.kopContext = kopContext;
        this.header = header;
        this.body = body;
        this.startTime = startTime;
        this.startState = state;
    }

    @Override
    public void onSuccess(String response) {
        LogHelper.d(TAG, "response for [" + kopContext.api + "] is " + response);
        JSONObject jObj;
        try {
            jObj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            callbackError(-1001, getErrorMessage(kopContext, -1001));
            return;
        }
        // A missing or non-numeric code reads as 0 and is therefore passed on as error code 0.
        int code = jObj.optInt("code");
        if (code == CODE_SUCCESS) {
            String data = jObj.optString("data");
            handleResponseData(data);
        } else {
            // An empty msg is later replaced by the ErrorHandler's default text when onFail is
            // posted.
            String msg = jObj.optString("msg");
            callbackError(code, msg);
        }
    }

    /**
     * Returns true once a success has been posted, and false after error -1002.
     */
    boolean handleResponseData(String data) {
        Class<T> type = kopContext.type;
        // Void-typed requests ignore the payload entirely and succeed with null.
        if (type == Void.class) {
            interceptHttpResult(null);
            return true;
        }
        if (JsonUtil.isEmpty(data)) {
            data = "{}";
        }
        T t = JsonUtil.objectFromJson(data, type);
        if (t == null) {
            // 不是对象时尝试按列表解析
            try{
                // A failed object parse is retried as a list of type. Any exception here is
                // swallowed, so only the null check below decides on -1002.
                t = (T) JsonUtil.jsonToListOrNull(data, type);
            }catch (Exception e){

            }
            if(t == null) {
                callbackError(-1002, getErrorMessage(kopContext, -1002));
                return false;
            }

        }
        interceptHttpResult(t);
        return true;
    }

    /**
     * Reports the error first, then lets the ErrorHandler consume it. onFail is posted only when
     * the handler returns false or none exists.
     */
    private void callbackError(final int code, final String msg) {
        KopError kopError = new KopError();
        kopError.code = code;
        kopError.msg = msg;

        AnalysisService analysisService = ServiceManager.getInstance().getService(kopContext.context, AnalysisService.class);
        if (analysisService != null) {
            analysisService.report("kop_error", new HashMap<String, Object>() {
                {
                    put("api", kopContext.api);
                    put("product", kopContext.product);
                    put("time", String.valueOf(SystemClock.elapsedRealtime() - startTime));
                    put("startState", String.valueOf(startState));
                    put("errorState", String.valueOf(HttpManager.getInstance().getState()));
                    put("error_code", code);


                    MapService mapService = ServiceManager.getInstance().getService(kopContext.context, MapService.class);
                    if (mapService != null) {
                        LocationInfo locationInfo = mapService.getLocationInfo();
                        put("lnt", String.valueOf(locationInfo.lng));
                        put("lat", String.valueOf(locationInfo.lat));
                    }

                    // Code -1, which onFail uses for transport failures, adds the sent headers and
                    // body plus network and permission state to the report.
                    if (code == -1) {
                        if (kopContext.context != null) {
                            put("msg", msg);
                            put("header", header);
                            put("body", body);
                            put("network_type", NetworkUtil.getNetworkTypeString(kopContext.context));
                            put("network_available", NetworkUtil.isAvailable(kopContext.context));
                            put("network_connected", NetworkUtil.isConnected(kopContext.context));
                            put("permission_internet", ContextCompat.checkSelfPermission(kopContext.context, Manifest.permission.INTERNET));
                            put("permission_network", ContextCompat.checkSelfPermission(kopContext.context, Manifest.permission.ACCESS_NETWORK_STATE));
                            put("permission_wifi", ContextCompat.checkSelfPermission(kopContext.context, Manifest.permission.ACCESS_WIFI_STATE));
                        }
                    }
                }
            });
        }
        if (!handleError(kopContext, kopError)) {
            interceptHttpFailure(code, kopError.msg);
        }
    }

    /**
     * Analytics are recorded on the calling thread; only the outer callback is moved to the main
     * thread.
     */
    void interceptHttpResult(final T t) {
        AnalysisService analysisService = ServiceManager.getInstance().getService(kopContext.context, AnalysisService.class);
        if (analysisService != null) {
            analysisService.report("kop_success", new HashMap<String, Object>() {
                {
                    put("api", kopContext.api);
                    put("product", kopContext.product);
                    put("time", String.valueOf(SystemClock.elapsedRealtime() - startTime));
                    put("startState", String.valueOf(startState));
                    put("errorState", String.valueOf(HttpManager.getInstance().getState()));

                    MapService mapService = ServiceManager.getInstance().getService(kopContext.context, MapService.class);
                    if (mapService != null) {
                        LocationInfo locationInfo = mapService.getLocationInfo();
                        put("lnt", String.valueOf(locationInfo.lng));
                        put("lat", String.valueOf(locationInfo.lat));
                    }
                }
            });
        }
        kopContext.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (kopContext.outerCallback != null) {
                    kopContext.outerCallback.onSuccess(t);
                }
            }
        });
    }

    void interceptHttpFailure(final int code, final String msg) {
        // Posted even when outerCallback is null, so the log line is still written.
        kopContext.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogHelper.d(TAG, "request failed for [" + kopContext.api + "] , code is " + code + ", msg is " + msg);
                if (kopContext.outerCallback != null) {
                    kopContext.outerCallback.onFail(code, TextUtils.isEmpty(msg) ? getErrorMessage(kopContext, code) : msg);
                }
            }
        });
    }

    @Override
    public void onFail(String message) {
        callbackError(-1, message);
    }

    private String getErrorMessage(KopContext kopContext, int err_code) {
        if (kopContext.errorHandler != null) {
            return kopContext.errorHandler.getDefaultErrorMessage(kopContext.context, err_code);
        }
        return "";
    }

    /**
     * Returns whether the ErrorHandler consumed the error; false when none is set, so the caller
     * falls back to onFail.
     */
    public boolean handleError(KopContext kopContext, KopError kopError) {
        if (kopContext.errorHandler != null) {
            return kopContext.errorHandler.handleError(kopContext.context, kopError);
        }
        return false;
    }
}
