package com.didi.payment.base.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's base parameters under the names the wallet and sign pages use (see
 * PayBaseParamUtil), and what they do when the login has expired.
 */
public class PayParamUtils {

    public static String getParam(Context context, String key) {
        return PayBaseParamUtil.getStringParam(context, key);
    }

    public static Map<String, String> getParams(Context context, List<String> keys) {
        return PayBaseParamUtil.getStringParams(context, keys);
    }

    public static HashMap<String, Object> getCommonParams(Context context) {
        return PayBaseParamUtil.getAllParams(context);
    }

    public static HashMap<String, Object> getBaseParams(Context context) {
        return PayBaseParamUtil.getAllParams(context);
    }

    public static HashMap<String, Object> getPublicParams(Context context) {
        return PayBaseParamUtil.getHttpBaseParams(context);
    }

    public static int getCityParam(Context context, String key) {
        return PayBaseParamUtil.getIntParam(context, key);
    }

    public static String getTripCityId(Context context, String key) {
        return PayBaseParamUtil.getStringParam(context, key);
    }

    public static String getToken(Context context, String key) {
        return PayBaseParamUtil.getStringParam(context, key);
    }

    /** The host app's id; "" when the host gives none. */
    public static String getAppId(Context context) {
        String appId = PayBaseParamUtil.getStringParam(context, "appid");
        return TextUtils.isEmpty(appId) ? "" : appId;
    }

    /** The login has expired: asks the host to log in again. */
    public static void relogin(Context context) {
        PayBaseParamUtil.doLogin(context);
    }

    /** The login has expired: asks the host to log in again and closes the page. */
    public static void logout(Activity activity) {
        PayBaseParamUtil.doLogin(activity);
        activity.finish();
    }
}
