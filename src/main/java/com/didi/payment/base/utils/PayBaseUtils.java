package com.didi.payment.base.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * The host's parameters and the answer to an expired login.
 */
public class PayBaseUtils {

    public static Map<String, ?> getGlobalParams(Context context) {
        return PayBaseParamUtil.getAllParams(context);
    }

    /** The login has expired: asks the host to log in again and closes the page. */
    public static void handleAuthError(Activity activity) {
        PayParamUtils.logout(activity);
    }
}
