/*
 * Builds address request parameters from one another. It derives a user-id cache key from an
 * AddressParam, hands two conversions on to ParamUtil, and copies a POI selection field by field
 * into a batch-update request. getCacheKey and the PoiSelectParam copy never return null.
 */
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
        // A null param and a missing uid both give the empty key, so callers always get a String
        // and never null.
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

    /** The batch-update request for the user and place type of a POI selection. */
    public static BatchUpdateParam toBatchUpdateParam(PoiSelectParam param) {
        BatchUpdateParam batchUpdateParam = new BatchUpdateParam();
        // A null selection still yields a fresh request with every field at its default.
        if (param == null) {
            return batchUpdateParam;
        }
        // Fields are assigned by reference, so objects such as currentAddress, searchTargetAddress
        // and extendParam are shared with the selection, not copied.
        batchUpdateParam.productid = param.productid;
        batchUpdateParam.accKey = param.accKey;
        batchUpdateParam.accessKeyId = param.accessKeyId;
        batchUpdateParam.mapType = param.mapType;
        batchUpdateParam.coordinateType = param.coordinateType;
        batchUpdateParam.requesterType = param.requesterType;
        batchUpdateParam.callerId = param.callerId;
        batchUpdateParam.passengerType = param.passengerType;
        batchUpdateParam.lang = param.lang;
        batchUpdateParam.extendParam = param.extendParam;
        batchUpdateParam.isGlobalRequest = param.isGlobalRequest;
        batchUpdateParam.userId = param.userId;
        batchUpdateParam.passengerId = param.passengerId;
        batchUpdateParam.phoneNum = param.phoneNum;
        batchUpdateParam.token = param.token;
        batchUpdateParam.currentAddress = param.currentAddress;
        batchUpdateParam.searchTargetAddress = param.searchTargetAddress;
        // When a user-info callback is set, its phone number, token and uid replace the values
        // copied just above, so the callback wins; passengerId is not touched.
        if (param.getUserInfoCallback != null) {
            batchUpdateParam.phoneNum = param.getUserInfoCallback.getPhoneNumber();
            batchUpdateParam.token = param.getUserInfoCallback.getToken();
            batchUpdateParam.userId = param.getUserInfoCallback.getUid();
        }
        batchUpdateParam.addressType = param.placeType;
        return batchUpdateParam;
    }
}
