/*
 * Builds the shared request parameters for address calls and validates the AddressParam inputs
 * that callers pass to the address SDK before each operation. Each check method tests its required
 * fields in a fixed order and throws AddressException on the first miss, so only one problem is
 * reported per call. When every check passes, the method logs the param with the call stack
 * through printParamsPassFromProductToMapSdk. addCommonParams fills a caller-supplied or new map
 * with device, app and locale fields. No state is kept between calls.
 */
package com.didi.sdk.address.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.address.AddressException;
import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.city.CityParam;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

public class ParamUtil {

    /**
     * Logs both params under the TAG_ADDRESS tag. A fresh Exception is created here so the log can
     * carry the stack of whoever called the check, matching the format string's trailing "call
     * stack is:". The check methods in this class always pass null for cityParam.
     */
    public static void printParamsPassFromProductToMapSdk(AddressParam addressParam, CityParam cityParam) {
        LogUtils.d("TAG_ADDRESS", new Exception(), "Parameter pass to sdk,addressParam" +
                "param is:%s, cityParam is:%s, and call stack is:", addressParam, cityParam);
    }

    /**
     * 添加公参
     */
    public static HashMap<String, Object> addCommonParams(Context context,
                                                          HashMap<String, Object> params) {

        // A null map is replaced by a new one, so callers must use the returned map rather than
        // assume their argument was filled. A non-null map is filled in place and returned, and
        // put overwrites any same-named keys already present.
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        // The SUUID lookup can throw; the key is still written, as an empty string, so the
        // returned map has suuid in either case.
        try {
            params.put("suuid", SUUIDHelper.getDiDiSUUID());
        } catch (Exception e) {
            params.put("suuid", "");
        }

        // Version fields are read through the application context, so any context of the same app
        // gives the same values. With a null context, both appversion and vcode are left out of
        // the map.
        if (context != null) {
            params.put("appversion", WsgSecInfo.appVersionName(context.getApplicationContext()));
            params.put("vcode", WsgSecInfo.appVersionCode(context.getApplicationContext()));
        }

        params.put("channel", SystemUtil.getChannelId());


        params.put("networkType", SystemUtil.getNetworkType());// net
        params.put("os", Build.VERSION.RELEASE);
        params.put("datatype", 1);// data type
        // Epoch milliseconds taken at the moment of this call, so a map built early and sent later
        // carries the earlier time.
        params.put("time", System.currentTimeMillis());
        params.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());


        return params;
    }

    private static String filterChars(String cpuSerialno) {
        char[] cs = cpuSerialno.toCharArray();
        char[] fs = new char[cs.length];
        int index = 0;
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] > 31 && cs[i] < 127) {
                fs[index++] = cs[i];
            }
        }
        return new String(fs, 0, index);
    }

    /**
     * 对于AddressParam 必须要检查 (在getPoiList 见面时候调用)
     */

    public static void checkAddressParamOfGetPoiList(AddressParam param) {
        // A null param and a null currentAddress both pass silently; only a present currentAddress
        // is checked. A failure throws an unchecked RuntimeException rather than AddressException,
        // so callers that catch only AddressException will not catch it.
        if (param != null) {
            if (param.currentAddress != null) {
                // A null provider counts as missing, and so does an accuracy exactly equal to
                // Float.MIN_VALUE, which is the smallest positive float. An accuracy of 0 passes.
                if (param.currentAddress.provider == null || param.currentAddress.accuracy == Float.MIN_VALUE) {
                    throw new RuntimeException("Above 5.0.10 current address must contains provider and accuracy.");
                }
            }
        }
    }

    /**
     * 对于AddressParam 必须要检查
     *
     * @throws AddressException
     */
    public static void checkAddressParam(AddressParam param)
            throws AddressException {
        // Requires both ends of a trip: the current and target addresses must each have
        // coordinates and a city name, on top of sdkMapType and mapType.
        if (param == null) {
            throw new AddressException("AddressParam is null");
        }

        if (TextUtils.isEmpty(param.sdkMapType)) {
            throw new AddressException("AddressParam.sdkMapType is null");
        }

        if (TextUtils.isEmpty(param.mapType)) {
            throw new AddressException("AddressParam.mapType is null");
        }

        if (param.currentAddress == null) {
            throw new AddressException("AddressParam.currentAddress is null");
        }

        // Double.MIN_VALUE is the smallest positive double, not the most negative, so only that
        // exact value is rejected; for example, a latitude of 0.0 or -90.0 passes this test.
        if (param.currentAddress.getLatitude() == Double.MIN_VALUE || param.currentAddress.getLongitude() == Double.MIN_VALUE) {
            throw new AddressException("AddressParam.currentAddress Latitude or Longitude illegal");
        }

        if (TextUtil.isEmpty(param.currentAddress.cityName)) {
            throw new AddressException("AddressParam.currentAddress.cityName is null");
        }

        if (param.targetAddress == null) {
            throw new AddressException("AddressParam.targetAddress is null");
        }

        if (param.targetAddress.getLatitude() == Double.MIN_VALUE || param.targetAddress.getLongitude() == Double.MIN_VALUE) {
            throw new AddressException("AddressParam.targetAddress Latitude or Longitude illegal");
        }

        if (TextUtil.isEmpty(param.targetAddress.cityName)) {
            throw new AddressException("AddressParam.targetAddress.cityName is null");
        }
        // Logging happens only after every check has passed, since a failed check throws before
        // reaching it.
        printParamsPassFromProductToMapSdk(param, null);

    }

    /**
     * SugAddress AddressParam  必须检查
     */
    public static void checkSuggestAddressParam(AddressParam param)
            throws AddressException {
        // Same checks as checkAddressParam minus everything about currentAddress: only the target
        // address, its coordinates and its city name are required.
        if (param == null) {
            throw new AddressException("AddressParam is null");
        }

        if (TextUtils.isEmpty(param.sdkMapType)) {
            throw new AddressException("AddressParam.sdkMapType is null");
        }

        if (TextUtils.isEmpty(param.mapType)) {
            throw new AddressException("AddressParam.mapType is null");
        }

        if (param.targetAddress == null) {
            throw new AddressException("AddressParam.targetAddress is null");
        }

        if (param.targetAddress.getLatitude() == Double.MIN_VALUE || param.targetAddress.getLongitude() == Double.MIN_VALUE) {
            throw new AddressException("AddressParam.targetAddress Latitude or Longitude illegal");
        }

        if (TextUtil.isEmpty(param.targetAddress.cityName)) {
            throw new AddressException("AddressParam.targetAddress.cityName is null");
        }
        printParamsPassFromProductToMapSdk(param, null);
    }

    /**
     * Only a non-empty token and mapType are required here; sdkMapType and the addresses are not
     * looked at.
     */
    public static void checkGetCommonAddressParam(AddressParam param) throws AddressException {
        if (param == null) {
            throw new AddressException("AddressParam is null");
        }

        if (TextUtils.isEmpty(param.token)) {
            throw new AddressException("AddressParam.token is null");
        }

        if (TextUtils.isEmpty(param.mapType)) {
            throw new AddressException("AddressParam.mapType is null");
        }
        printParamsPassFromProductToMapSdk(param, null);
    }

    public static void checkSetCommonAddressParam(AddressParam param, Address addr) throws AddressException {
        if (param == null) {
            throw new AddressException("AddressParam is null");
        }

        if (TextUtils.isEmpty(param.token)) {
            throw new AddressException("AddressParam.token is null");
        }

        if (TextUtils.isEmpty(param.mapType)) {
            throw new AddressException("AddressParam.mapType is null");
        }

        // only home (3) or company (4) addresses can be set
        if (param.addressType != 3 && param.addressType != 4) {
            // Example: an addressType of 3 or 4 passes, while 0, 5 or any other value reaches this
            // throw.
            throw new AddressException("AddressParam.addressType illegal(AddressParam" +
                    ".ADDRESS_TYPE_HOME or AddressParam.ADDRESS_TYPE_COMPANY)");
        }

        // The address is checked only after the param, so with a bad param and a null addr the
        // param error is the one reported.
        if (addr == null) {
            throw new AddressException("Address is null");
        }

        if (TextUtils.isEmpty(addr.getDisplayName())) {
            throw new AddressException("address.getDisplayName() is null");
        }

        if (TextUtils.isEmpty(addr.getAddress())) {
            throw new AddressException("address.getAddress() is null");
        }

        // Same Double.MIN_VALUE test as used for the current and target addresses.
        if (addr.getLatitude() == Double.MIN_VALUE || addr.getLongitude() == Double.MIN_VALUE) {
            throw new AddressException("Address Latitude or Longitude illegal");
        }
        printParamsPassFromProductToMapSdk(param, null);
    }

    /**
     * Requires the token and a non-empty addressName; unlike the get and set checks, mapType is
     * not required here.
     */
    public static void checkDeleteCommonAddressParam(AddressParam param, String addressName) throws AddressException {
        if (param == null) {
            throw new AddressException("AddressParam is null");
        }

        if (TextUtils.isEmpty(param.token)) {
            throw new AddressException("AddressParam.token is null");
        }

        if (TextUtils.isEmpty(addressName)) {
            throw new AddressException("addressName is null");
        }
        printParamsPassFromProductToMapSdk(param, null);
    }

}
