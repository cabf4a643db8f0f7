/*
 * Checks an AddressParam field by field. Returns a check result with code 1 when every check
 * passes, otherwise with the code of the first check that fails.
 */
package com.didi.sdk.address.util;

import android.text.TextUtils;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.AddressParamCheckInfo;
import com.didi.sdk.util.TextUtil;

public class CheckParamUtil {

    public static AddressParamCheckInfo checkCommonAddrParam(AddressParam mParam) {
        // The order is fixed, so the code names the earliest problem: 2 for a null param, 3–4 for
        // empty map types, 5–7 for the current address and 8–10 for the target address.
        if (mParam == null) {
            return new AddressParamCheckInfo(2);
        }
        if (TextUtils.isEmpty(mParam.sdkMapType)) {
            return new AddressParamCheckInfo(3);
        }
        if (TextUtils.isEmpty(mParam.mapType)) {
            return new AddressParamCheckInfo(4);
        }
        if (mParam.currentAddress == null) {
            return new AddressParamCheckInfo(5);
        }
        // Double.MIN_VALUE is the smallest positive double, not the most negative. A coordinate
        // equal to it counts as unset.
        if (mParam.currentAddress.getLatitude() == Double.MIN_VALUE
                || mParam.currentAddress.getLongitude() == Double.MIN_VALUE) {
            return new AddressParamCheckInfo(6);
        }
        if (TextUtil.isEmpty(mParam.currentAddress.cityName)) {
            return new AddressParamCheckInfo(7);
        }
        if (mParam.targetAddress == null) {
            return new AddressParamCheckInfo(8);
        }
        if (mParam.targetAddress.getLatitude() == Double.MIN_VALUE
                || mParam.targetAddress.getLongitude() == Double.MIN_VALUE) {
            return new AddressParamCheckInfo(9);
        }
        if (TextUtil.isEmpty(mParam.targetAddress.cityName)) {
            return new AddressParamCheckInfo(10);
        }
        return new AddressParamCheckInfo(1);
    }
}
