/*
 * Holds one shared proxy that the host installs, and sends each getter to it, reading the field
 * again on every call. Each forwarding method checks the proxy for null first and otherwise
 * answers a fixed fallback. Calls made before the host installs a proxy get those fallbacks rather
 * than failing on a null proxy, and calls made after it reach the host.
 */
package com.didi.sdk.pay.base;

import android.content.Context;
import android.util.Pair;

import java.util.HashMap;

/**
 * The host's values that the payment modules need (user, device, city, language, login), as the
 * host hands them in through setCommonParamsProxy. Before the host has done so, the getters
 * answer empty values and login requests do nothing.
 */
public class PayCommonParamsUtil {
    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static final PayCommonParamsUtil INSTANCE = new PayCommonParamsUtil();

    /**
     * Null until the host calls setCommonParamsProxy; every method below reads it at call time, so
     * a later set changes only later calls.
     */
    private CommonParamsProxy proxy;

    /**
     * What the host provides.
     */
    public interface CommonParamsProxy {
        HashMap<String, Object> addCommonParam(HashMap<String, Object> hashMap, Context context);

        boolean isTestNow();

        String getDeviceId(Context context);

        String getSUUID(Context context);

        String getUUID(Context context);

        String getLocaleCode();

        String getLang();

        String getUid(Context context);

        String getPid(Context context);

        String getToken(Context context);

        int getStartCityId();

        boolean isLogin(Context context);

        HashMap<String, Object> getRiskParam(Context context);

        HashMap<String, Object> getCommonParam(Context context);

        String createCommonParamJson(Context context);

        String createCommonParamString(Context context);

        Pair<Double, Double> getLastKnownLocation(Context context);

        void startLogin(Context context);

        int getCityId();

        double getLatitude();

        double getLongitude();

        Object getCurrency();
    }

    public static PayCommonParamsUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier proxy; passing null sends every method back to its fallback.
     */
    public void setCommonParamsProxy(CommonParamsProxy proxy) {
        this.proxy = proxy;
    }

    public HashMap<String, Object> addCommonParam(HashMap<String, Object> params, Context context) {
        // Without a proxy the caller's own map comes back as it was: the same instance, not a
        // copy.
        return proxy == null ? params : proxy.addCommonParam(params, context);
    }

    public HashMap<String, Object> getCommonParam(Context context) {
        // The fallback is a new empty map on each call, so a caller may fill it without changing
        // what other callers get.
        return proxy == null ? new HashMap<String, Object>() : proxy.getCommonParam(context);
    }

    public String createCommonParamJson(Context context) {
        // The fallback is the empty JSON object text, so callers that parse the result still get
        // valid JSON.
        return proxy == null ? "{}" : proxy.createCommonParamJson(context);
    }

    public String getToken(Context context) {
        return proxy == null ? "" : proxy.getToken(context);
    }

    public String getUid(Context context) {
        return proxy == null ? "" : proxy.getUid(context);
    }

    public String getPid(Context context) {
        return proxy == null ? "" : proxy.getPid(context);
    }

    public String getSUUID(Context context) {
        return proxy == null ? "" : proxy.getSUUID(context);
    }

    public String getUUID(Context context) {
        return proxy == null ? "" : proxy.getUUID(context);
    }

    public String getDeviceId(Context context) {
        return proxy == null ? "" : proxy.getDeviceId(context);
    }

    public String getLang() {
        return proxy == null ? "" : proxy.getLang();
    }

    public int getStartCityId() {
        return proxy == null ? 0 : proxy.getStartCityId();
    }

    public Object getCurrency() {
        // Unlike the string getters, whose fallback is an empty string, this one answers null
        // without a proxy.
        return proxy == null ? null : proxy.getCurrency();
    }

    public boolean isLogin(Context context) {
        // Short-circuits to false without a proxy, so no user counts as signed in before the host
        // installs one.
        return proxy != null && proxy.isLogin(context);
    }

    public void startLogin(Context context) {
        if (proxy != null) {
            proxy.startLogin(context);
        }
    }
}
