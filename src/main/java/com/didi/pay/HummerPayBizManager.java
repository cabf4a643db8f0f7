/*
 * Passes the host's pay parameters to a PayViewContract and turns the view's result codes into
 * calls on the host's callback or listener. Each constructor builds a ParamMap (from a
 * HummerPayParam by reading its declared fields through reflection, or from a given map), gives
 * LoggerHolder a map converted to universal-pay form, then calls injectView. injectView attaches
 * innerListener to the view and hands the same parameter map to the view and to HummerPayManager.
 * Results then come back through innerListener.
 */
package com.didi.pay;

import android.content.Context;

import com.didi.pay.util.LoggerHolder;
import com.didi.pay.util.UniversalPayParamsConverter;
import com.didi.payment.base.utils.ParamMap;
import com.didi.payment.base.logger.PayLogger;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class HummerPayBizManager implements PayManager {

    private Context context;

    private static final String[] paramKeys = {
            "token", "orderID", "productLine", "type", "area", "terminalId"
    };

    private ParamMap params;

    private PayViewContract payView;

    private PayEventListener payListener;

    private PayResultCallback payResultCallback;

    /**
     * Forwards results of the pay view; a PayResultCallback, when set, takes precedence over the PayEventListener.
     */
    private PayResultListener innerListener = new PayResultListener() {
        @Override
        public void onResult(int code, String msg, Object data) {
            // The callback is checked when each result arrives, so one set after construction
            // still applies. View codes map 0 to 2, 1 to 1 and 2 to 3, with data serialised by
            // Gson; null data becomes the text null.
            if (payResultCallback != null) {
                String json = new Gson().toJson(data);
                switch (code) {
                    case 0:
                        payResultCallback.onResult(2, "", json);
                        break;
                    case 1:
                        payResultCallback.onResult(1, "", json);
                        break;
                    case 2:
                        payResultCallback.onResult(3, "", json);
                        break;
                    default:
                        PayLogger.warn("HummerPay", "HummerPayBizManager",
                                "Unknown code: " + code);
                }

            } else if (payListener != null) {
                // On this path, code 2 itself is passed to onFailure with the view's message.
                switch (code) {
                    case 0:
                        payListener.onCancel();
                        break;
                    case 1:
                        payListener.onSuccess();
                        break;
                    case 2:
                        payListener.onFailure(code, msg);
                        break;
                    default:
                        PayLogger.warn("HummerPay", "HummerPayBizManager",
                                "Unknown code: " + code);
                }
            } else {
                PayLogger.warn("HummerPay", "HummerPayBizManager",
                        "PayListener not assigned, result will ignore, code: " + code);
            }

        }
    };

    private void setup() {
    }

    /**
     * payView must be non-null, since injectView calls it during construction.
     */
    public HummerPayBizManager(Context context, HummerPayParam hummerPayParam, PayViewContract payView) {
        this.payView = payView;
        this.context = context;
        params = new ParamMap(toParamMap(hummerPayParam));
        // The logger gets a separate map: params are converted to universal-pay form and reflected
        // into a map again.
        LoggerHolder.setLogger(new ParamMap(toParamMap(UniversalPayParamsConverter.toUniversalPayParams(params))));
        setup();
        injectView();
    }

    public HummerPayBizManager(Context context, Map<String, Object> params, PayViewContract payView) {
        this.payView = payView;
        this.context = context;
        this.params = new ParamMap(params);
        LoggerHolder.setLogger(new ParamMap(toParamMap(UniversalPayParamsConverter.toUniversalPayParams(this.params))));
        setup();
        injectView();
    }

    /**
     * Copies every field declared directly on the object's class, static ones included but none
     * from superclasses, keyed by field name. A field that cannot be read is stored with a null
     * value, and a null argument fails at getClass.
     */
    private Map<String, Object> toParamMap(Object params) {
        Map<String, Object> paramsMap = new HashMap<>();
        for (Field field : params.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            String key = field.getName();
            Object value = null;
            try {
                value = field.get(params);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            paramsMap.put(key, value);
        }
        return paramsMap;
    }

    /**
     * Attaches the listener before passing any parameters, so results that follow the injection
     * already have somewhere to go.
     */
    private void injectView() {
        payView.setResultListener(innerListener);
        // the token is left out of the log
        Map<String, Object> loggable = params.toMap() == null ? null : new HashMap<>(params.toMap());
        // The token is removed from a copy, so the map handed to the view and to HummerPayManager
        // still contains it.
        if (loggable != null) {
            loggable.remove("token");
        }
        PayLogger.info("HummerPay", "HummerPayBizManager",
                "inject " + new Gson().toJson(loggable));
        payView.injectParams(params.toMap());
        HummerPayManager.getInstance().setBundleParams(params.toMap());
    }


    @Override
    public void setPayResultCallback(PayResultCallback callback) {
        // Once set, this callback takes precedence over any PayEventListener for all later
        // results.
        payResultCallback = callback;
    }
}
