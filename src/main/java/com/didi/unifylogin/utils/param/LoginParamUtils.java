package com.didi.unifylogin.utils.param;

import com.didi.unifylogin.utils.LoginParams;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The extra parameters that the sign-in requests carry: whether the login is a carrier one-key
 * login and whether the page came from the treatment group of the login page test.
 */
public final class LoginParamUtils {

    private LoginParamUtils() {
    }

    /** The extra parameters as a map; the one-key fields are added for a one-key login. */
    public static Map<String, Object> buildParams(boolean isOneKey, boolean isTreatment) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_treatment", isTreatment ? 1 : 0);
        Map<String, Object> oneKey = LoginParams.LoginParamUtils.buildOneKeyParams(isOneKey, isTreatment);
        if (oneKey != null) {
            params.putAll(oneKey);
        }
        return params;
    }

    /** The same parameters as a JSON text, for the requests that send them as one string. */
    public static String buildExtra(boolean isOneKey, boolean isTreatment) {
        return new JSONObject(buildParams(isOneKey, isTreatment)).toString();
    }
}
