/*
 * Sends one tracking event through OmegaSDK with a fixed sdk_ver entry. trans_ver and trans_url
 * are added only when non-null, so absent values are left out rather than sent as null.
 */
package com.didi.map.nettransformation;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

class OmegaUtils {

    static void trackNetTransform(String transVer, String transUrl) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sdk_ver", "0.0.23");
        if (transVer != null) {
            params.put("trans_ver", transVer);
        }
        if (transUrl != null) {
            params.put("trans_url", transUrl);
        }
        OmegaSDK.trackEvent("net_transform_https2http", "", params);
    }
}
