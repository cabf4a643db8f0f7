package com.didi.payment.base.util;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's base parameters under the names the older pay pages use (see PayBaseParamUtil).
 */
public class PayParamUtils {

    public static String getParam(Context context, String key) {
        return PayBaseParamUtil.getStringParam(context, key);
    }

    public static String getStringParam(Context context, String key) {
        return PayBaseParamUtil.getStringParam(context, key);
    }

    public static HashMap<String, Object> getBaseParams(Context context) {
        return PayBaseParamUtil.getAllParams(context);
    }

    public static HashMap<String, Object> getCommonParams(Context context) {
        return PayBaseParamUtil.getAllParams(context);
    }

    public static HashMap<String, Object> getParams(Context context) {
        return PayBaseParamUtil.getAllParams(context);
    }

    /** The language parameter (key), "" when the host gives none. */
    public static String getCurrentLang(Context context, String key) {
        return PayBaseParamUtil.getStringParam(context, key);
    }
}
