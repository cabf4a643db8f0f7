package com.didi.payment.base.utils;

import android.content.Context;

import com.didi.sdk.pay.base.PayCommonParamsUtil;

/**
 * One of the app's common request params (suuid, token, ...) by name, as text; empty when the
 * app gives none.
 */
public class ParamUtil {

    public static String getParam(Context context, String key) {
        Object value = PayCommonParamsUtil.getInstance().getCommonParam(context).get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
