/*
 * Turns the raw answer of one KOP HTTP call into the caller's typed result. onSuccess reads the
 * {code, msg, data} envelope: a matching code sends data to handleResponseData, and any other code
 * goes to callbackError, as do unparsable JSON and transport failures from onFail. Both outcomes
 * report analytics (api, product, elapsed time, start state, location) and then post to the outer
 * callback through the main handler. The one exception is an error that the ErrorHandler claims,
 * which never reaches the outer callback.
 */
package com.didi.bike.ammox.biz.kop;

import android.Manifest;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.http.Callback;
import com.didi.bike.utils.JsonUtil;
import com.didi.bike.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the answer of one KOP call made by {@link HttpManager} into the request's result: reads
 * the {code, msg, data} envelope, parses data into the result type, lets the ErrorHandler take
 * errors, and answers the outer callback on the main thread.
 */
public class KopHttpCallback<T> implements Callback {
    /**
     * The default envelope code for success; the six-argument constructor lets a product use
     * another.
     */
    public static final int CODE_SUCCESS = 200;
    private static final String TAG = "KOP";

    private final KopContext<T> kopContext;
    private final String header;
    private final String body;
    /**
     * reportAttrs subtracts this from SystemClock.elapsedRealtime(), so the caller must take it
     * from that same clock.
     */
    private final long startTime;
    private final Lifecycle.Event startState;
    private final int successCode;

    public KopHttpCallback(KopContext<T> kopContext, String header, String body, long startTime,
                           Lifecycle.Event state) {
        this(kopContext, header, body, startTime, state, CODE_SUCCESS);
    }

    public KopHttpCallback(KopContext<T> kopContext, String header, String body, long startTime,
                           Lifecycle.Event state, int successCode) {
        this.kopContext = kopContext;
        this.header = header;
        this.body = body;
        this.startTime = startTime;
        this.startState = state;
        this.successCode = successCode;
    }

    /**
     * Unparsable JSON is reported as -1001; any code but the success code is an error with msg.
     */
    @Override
    public void onSuccess(String response) {
        JSONObject jObj;
        try {
            jObj = new JSONObject(response);
        } catch (JSONException e) {
            callbackError(-1001, getErrorMessage(-1001));
            return;
        }
        // optInt yields 0 when "code" is missing or not a number, so an envelope without a code is
        // an error unless successCode is 0.
        int code = jObj.optInt("code");
        if (code == successCode) {
            // optString gives "" for a missing data field, and the JSON text when data is an
            // object.
            handleResponseData(jObj.optString("data"));
        } else {
            callbackError(code, jObj.optString("msg"));
        }
    }

    @Override
    public void onFail(String msg) {
        // -1 marks a transport failure, the only code for which callbackError attaches request and
        // network details.
        callbackError(-1, msg);
    }

    /**
     * Void results get null; empty data is read as "{}"; data that is neither an object nor a
     * list of the result type is reported as -1002.
     */
    boolean handleResponseData(String data) {
        Class<T> type = kopContext.type;
        // Void results skip parsing entirely and succeed with null.
        if (type == Void.class) {
            interceptHttpResult(null);
            return true;
        }
        if (JsonUtil.isEmpty(data)) {
            // An empty data field is parsed as an empty object rather than being reported as an
            // error straight away.
            data = "{}";
        }
        T t = JsonUtil.objectFromJson(data, type);
        if (t == null) {
            // When data doesn't parse as one object of the type, it is tried as a list. An
            // exception there counts the same as a null result.
            try {
                t = (T) JsonUtil.jsonToListOrNull(data, type);
            } catch (Exception e) {
                t = null;
            }
            if (t == null) {
                callbackError(-1002, getErrorMessage(-1002));
                return false;
            }
        }
        interceptHttpResult(t);
        return true;
    }

    private Map<String, Object> reportAttrs() {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("api", kopContext.api);
        attrs.put("product", kopContext.product);
        // Elapsed milliseconds: a start of 1000 with the clock now at 1350 gives "350".
        attrs.put("time", String.valueOf(SystemClock.elapsedRealtime() - startTime));
        attrs.put("startState", String.valueOf(startState));
        LocationInfo locationInfo = BizServices.getLocation().getLocationInfo();
        // Coordinates are added only when a location is known; longitude goes under "lnt".
        if (locationInfo != null) {
            attrs.put("lnt", String.valueOf(locationInfo.lng));
            attrs.put("lat", String.valueOf(locationInfo.lat));
        }
        return attrs;
    }

    private void callbackError(final int code, final String msg) {
        Map<String, Object> attrs = reportAttrs();
        attrs.put("error_code", code);
        // -1 is a transport failure, so the network and its permissions are reported with it.
        if (code == -1 && kopContext.context != null) {
            attrs.put("msg", msg);
            attrs.put("header", header);
            attrs.put("body", body);
            attrs.put("network_type", SystemUtil.networkType(kopContext.context));
            attrs.put("permission_internet", ContextCompat.checkSelfPermission(kopContext.context, Manifest.permission.INTERNET));
            attrs.put("permission_network", ContextCompat.checkSelfPermission(kopContext.context, Manifest.permission.ACCESS_NETWORK_STATE));
        }
        AmmoxBizService.getAnalysisService().report("kop_error", attrs);

        ErrorHandler.Error error = new ErrorHandler.Error();
        error.code = code;
        error.api = kopContext.api;
        error.msg = msg;
        // A handler returning true consumes the error, so the outer callback is never called.
        // error.msg is read back afterwards, so the handler may rewrite it.
        if (kopContext.errorHandler == null || !kopContext.errorHandler.handleError(kopContext.context, error)) {
            interceptHttpFailure(code, error.msg);
        }
    }

    void interceptHttpResult(final T t) {
        // The success report is sent before posting, on the thread that delivered the HTTP answer.
        AmmoxBizService.getAnalysisService().report("kop_success", reportAttrs());
        // Posting moves the outer callback onto the handler's thread whatever thread the HTTP
        // layer answered on; a null outer callback is skipped.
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
        kopContext.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (kopContext.outerCallback != null) {
                    // An empty message is replaced by the ErrorHandler's default text for the
                    // code.
                    kopContext.outerCallback.onFail(code, TextUtils.isEmpty(msg) ? getErrorMessage(code) : msg);
                }
            }
        });
    }

    private String getErrorMessage(int code) {
        // Without an ErrorHandler, default messages are empty strings.
        return kopContext.errorHandler == null ? "" : kopContext.errorHandler.getDefaultErrorMessage(kopContext.context, code);
    }
}
