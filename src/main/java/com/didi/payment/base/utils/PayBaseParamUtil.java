package com.didi.payment.base.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.proxy.CommonProxyHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's base parameters (token, uid, suuid, lang, trip_city_id...), as the host hands them
 * in through CommonProxyHolder, and the host's login. Without a proxy the parameters are empty
 * and login does nothing.
 */
public class PayBaseParamUtil {

    /** A copy of all base parameters. */
    public static HashMap<String, Object> getHttpBaseParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        CommonProxyHolder.ICommonProxy proxy = CommonProxyHolder.getProxy();
        if (proxy != null) {
            HashMap<String, Object> base = proxy.getBaseParams(context);
            if (base != null) {
                params.putAll(base);
            }
        }
        return params;
    }

    public static HashMap<String, Object> getAllParams(Context context) {
        return getHttpBaseParams(context);
    }

    /** All base parameters as text; null values are left out. */
    public static Map<String, String> getAllStringParams(Context context) {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : getHttpBaseParams(context).entrySet()) {
            if (entry.getValue() != null) {
                result.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return result;
    }

    /** The named parameter as text; "" when there is none. */
    public static String getStringParam(Context context, String key) {
        Object value = getHttpBaseParams(context).get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String getStringParam(Activity activity, String key) {
        return getStringParam((Context) activity, key);
    }

    public static String getParam(Context context, String key) {
        return getStringParam(context, key);
    }

    /** The named parameter as a number; 0 when there is none or it is not a number. */
    public static int getIntParam(Context context, String key) {
        Object value = getHttpBaseParams(context).get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** The named parameters as text. */
    public static Map<String, String> getStringParams(Context context, List<String> keys) {
        Map<String, String> result = new HashMap<>();
        if (keys != null) {
            for (String key : keys) {
                result.put(key, getStringParam(context, key));
            }
        }
        return result;
    }

    public static boolean isLogin(Context context) {
        CommonProxyHolder.ICommonProxy proxy = CommonProxyHolder.getProxy();
        return proxy != null && proxy.isLogin(context);
    }

    /** Asks the host to log the user in. */
    public static void doLogin(Context context) {
        CommonProxyHolder.ICommonProxy proxy = CommonProxyHolder.getProxy();
        if (proxy != null) {
            proxy.doLogin(context);
        }
    }
}
