package com.sdk.poibase.util;

import android.text.TextUtils;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;

/**
 * Conversions of address request parameters.
 */
public final class AddressUtil {

    private AddressUtil() {
    }

    /** The key the user's home and company are kept under: the user id. */
    public static String getCacheKey(AddressParam param) {
        if (param == null) {
            return "";
        }
        String uid = param.getUid();
        return TextUtils.isEmpty(uid) ? "" : uid;
    }

    public static PoiSelectParam toPoiSelectParam(AddressParam param) {
        return ParamUtil.getPoiSelectParamFromAddressParam(param);
    }

    public static BatchUpdateParam toBatchUpdateParam(AddressParam param) {
        return ParamUtil.getBatchUpdateParamFromAddressParam(param);
    }
}
