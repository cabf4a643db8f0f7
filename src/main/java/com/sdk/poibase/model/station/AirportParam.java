/*
 * Builds the query map for an airport or area lookup. subtype, caller_id, api_version and no_key
 * are always sent, and caller_id defaults to "map_default" when callerId is empty. The other
 * strings are added only when non-empty. Token and user id are read from the optional callback on
 * each call.
 */
package com.sdk.poibase.model.station;

import android.text.TextUtils;

import com.sdk.poibase.AddressGetUserInfoCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AirportParam implements Serializable {
    public String lang;

    public String acckey;

    /**
     * Defaults to "area"; it is put without an emptiness check, so a null assigned here is sent as
     * a null value.
     */
    public String subtype = "area";

    public String productid;

    public String callerId;

    public String area;

    public String no_key = "1";

    public AddressGetUserInfoCallback getUserInfoCallback;

    public Map<String, Object> getParamMap() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("subtype", subtype);
        if (!TextUtils.isEmpty(lang)) {
            paramMap.put("lang", lang);
        }
        if (!TextUtils.isEmpty(acckey)) {
            paramMap.put("acckey", acckey);
        }
        if (!TextUtils.isEmpty(productid)) {
            paramMap.put("productid", productid);
        }

        if (!TextUtils.isEmpty(area)) {
            paramMap.put("area", area);
        }
        if (!TextUtils.isEmpty(callerId)) {
            paramMap.put("caller_id", callerId);
        } else {
            paramMap.put("caller_id", "map_default");
        }
        // Without a callback, neither token nor user_id is sent; with one, each is added only if
        // the callback returns a non-empty value.
        if (getUserInfoCallback != null) {
            String token = getUserInfoCallback.getToken();
            if (!TextUtils.isEmpty(token)) {
                paramMap.put("token", getUserInfoCallback.getToken());
            }

            if (!TextUtils.isEmpty(getUserInfoCallback.getUid())) {
                paramMap.put("user_id", getUserInfoCallback.getUid());
            }
        }
        paramMap.put("api_version", "1.0.1");
        paramMap.put("no_key", no_key);

        return paramMap;
    }
}
