/*
 * Routes an integer scene to one protected hook and turns the hook's (code, message, data) result
 * into a PayResponse for the caller's PayCallback. call picks the hook and wrapCallback adapts the
 * callback. Every hook here only logs a warning and reports a fixed code: 0 for bindCard, doPay,
 * unLimit and pay3dsAuth, and 1 for the other eight. The hooks are protected and non-final, so a
 * subclass can replace any of them.
 */
package com.didi.pay.method;

import android.content.Context;

import com.didi.pay.model.PayResponse;
import com.didi.payment.base.logger.PayLogger;

import java.util.Map;

/**
 * PayMethod
 */
public class PayMethod2 {

    /**
     * Stored for subclasses; this class itself never reads them.
     */
    protected int methodType;
    protected Context context;

    public PayMethod2(int methodType, Context context) {
        this.methodType = methodType;
        this.context = context;
    }

    /**
     * Scenes 5 and 10 both go to doPay. Any scene not listed, such as 1 or 3, is silently ignored,
     * and the callback is never called. Each branch wraps the callback afresh, so the hook always
     * receives a non-null PayCallback2 even when callback is null.
     */
    public void call(int scene, Map<String, Object> parameters, PayCallback callback) {
        switch (scene) {
            case 5:
            case 10:
                doPay(parameters, wrapCallback(callback));
                break;
            case 2:
                doSign(parameters, wrapCallback(callback));
                break;
            case 0:
                bindCard(parameters, wrapCallback(callback));
                break;
            case 9:
                verify(parameters, wrapCallback(callback));
                break;
            case 11:
                open(parameters, wrapCallback(callback));
                break;
            case 12:
                upgrade(parameters, wrapCallback(callback));
                break;
            case 8:
                unLimit(parameters, wrapCallback(callback));
                break;
            case 13:
                biometricsOpen(parameters, wrapCallback(callback));
                break;
            case 15:
                signPayChannel(parameters, wrapCallback(callback));
                break;
            case 16:
                openResultPage(parameters, wrapCallback(callback));
                break;
            case 17:
                biometricsOpenFallback(parameters, wrapCallback(callback));
                break;
            case 14:
                pay3dsAuth(parameters, wrapCallback(callback));
                break;
            default:
                break;
        }
    }

    protected void signPayChannel(Map<String, Object> parameters, PayCallback2 callback) {
        PayLogger.warn("HummerPay", "PayMethod", "default method [nopassSign] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    protected void openResultPage(Map<String, Object> parameters, PayCallback2 callback) {
        PayLogger.warn("HummerPay", "PayMethod", "default method [openResultPage] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * Puts code, message and data unchanged into a new PayResponse and passes it on. A null
     * PayCallback makes the result disappear silently, with no error.
     */
    private PayCallback2 wrapCallback(final PayCallback callback) {
        return new PayCallback2() {

            @Override
            public void onResult(int code, String message, Map<String, Object> data) {
                PayResponse response = new PayResponse();
                response.code = code;
                response.message = message;
                response.data = data;
                if (callback != null) {
                    callback.call(response);
                }
            }
        };
    }

    protected void bindCard(Map<String, Object> parameters, PayCallback2 callback) {
        PayLogger.warn("HummerPay", "PayMethod", "default method [bindCard] invoked, call onResult direct.");
        callback.onResult(0, null, null);
    }

    /**
     * Reached from scenes 5 and 10. The default reports 0 although no payment takes place.
     */
    protected void doPay(Map<String, Object> parameters, PayCallback2 callback) {
        PayLogger.warn("HummerPay", "PayMethod", "default method [doPay] invoked, call onResult direct.");
        callback.onResult(0, null, null);
    }

    protected void doSign(Map<String, Object> parameters, PayCallback2 callback) {
        PayLogger.warn("HummerPay", "PayMethod", "default method [doSign] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    protected void verify(Map<String, Object> parameters, PayCallback2 callback) {
        PayLogger.warn("HummerPay", "PayMethod", "default method [verify] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    protected void open(Map<String, Object> parameters, PayCallback2 callback) {
        PayLogger.warn("HummerPay", "PayMethod", "default method [open] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    protected void upgrade(Map<String, Object> parameters, PayCallback2 callback) {
        PayLogger.warn("HummerPay", "PayMethod", "default method [upgrade] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    protected void unLimit(Map<String, Object> parameters, PayCallback2 callback) {
        PayLogger.warn("HummerPay", "PayMethod", "default method [unLimit] invoked, call onResult direct.");
        callback.onResult(0, null, null);
    }

    /**
     * Reached from scene 14. The default reports 0 with no data.
     */
    protected void pay3dsAuth(Map<String, Object> parameters, PayCallback2 callback) {
        PayLogger.warn("HummerPay", "PayMethod", "default method [pay3dsAuth] invoked, call onResult direct.");
        callback.onResult(0, null, null);
    }

    protected void biometricsOpen(Map<String, Object> parameters, PayCallback2 callback) {
        PayLogger.warn("HummerPay", "PayMethod", "default method [biometricsOpen] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }

    /**
     * Reached from scene 17. The default reports 1 with no data.
     */
    protected void biometricsOpenFallback(Map<String, Object> parameters, PayCallback2 callback) {
        PayLogger.warn("HummerPay", "PayMethod", "default method [biometricsOpen] invoked, call onResult direct.");
        callback.onResult(1, null, null);
    }
}
