package com.didi.unifylogin.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra parameters of the passport requests.
 */
public final class LoginParams {

    private LoginParams() {
    }

    public static final class LoginParamUtils {

        private LoginParamUtils() {
        }

        /**
         * The one-key part of an auth request: whether the token is a carrier one-key token and
         * whether the page came from the treatment group of the login page test. Null for other
         * channels.
         */
        public static Map<String, Object> buildOneKeyParams(boolean isOneKey, boolean isTreatment) {
            if (!isOneKey) {
                return null;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("one_key", 1);
            params.put("page_treatment", isTreatment ? 1 : 0);
            return params;
        }
    }
}
