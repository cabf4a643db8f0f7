/*
 * Builds the shared request parameter map for address and POI calls, and checks AddressParam
 * objects before each address operation. Channel, version code, IMEI, MAC and CPU serial are read
 * once into static fields when the class loads. Model, Android ID, network type, time and language
 * are read again on every addCommonParams call. Each check method tests fields in a fixed order
 * and throws AddressException naming the first missing or invalid one, so a caller learns of one
 * problem per call.
 */
package com.sdk.address.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.SystemUtil;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;

import java.util.HashMap;

public class ParamUtil {

      /**
       * Set once at class load and never reassigned, so every request in the process sends the
       * same values.
       */
      private static String channelId = SystemUtil.getChannelId();
      private static int versionCode = SystemUtil.getVersionCode();
      private static String imei = SystemUtil.getIMEI();
      private static String macNo = SystemUtil.getMacSerialno();
      private static String cpuNo = SystemUtil.getCPUSerialno();

      /**
       * Fills params in place and returns that same map, or a new map when params is null, so
       * callers must use the return value. Existing entries under these keys are overwritten.
       */
      public static HashMap<String, Object> addCommonParams(Context context, HashMap<String, Object> params) {
            if (params == null) {
                  params = new HashMap<String, Object>();
            }

            // The suuid entry is added only when the remote toggle allows it. If fetching the id
            // throws, an empty string is stored so the key is still present.
            if (PoiSelectorCommonUtil.isUseUuidParam()) {
                  try {
                        params.put("suuid", SUUIDHelper.getDiDiSUUID());
                  } catch (Exception e) {
                        params.put("suuid", "");
                  }
            }
            // appversion is omitted when context is null, although the version itself is read
            // without the context.
            if (context != null) {
                  params.put("appversion", SystemUtil.getVersionName());
            }
            params.put("channel", channelId);
            params.put("vcode", versionCode);
            params.put("model", SystemUtil.getModel());
            params.put("imei", imei);
            params.put("mac", macNo);
            // The CPU serial is reduced to printable ASCII before sending, so a serial holding a
            // newline or tab loses those characters.
            params.put("cpu", filterChars(cpuNo));
            params.put("android_id", SystemUtil.getAndroidID());
            params.put("networkType", SystemUtil.getNetworkType());
            params.put("os", Build.VERSION.RELEASE);
            params.put("datatype", 1);
            // Wall-clock milliseconds at the moment of this call, so each invocation gives a fresh
            // value.
            params.put("time", System.currentTimeMillis());
            params.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
            return params;
      }

      // Keeps only printable ASCII characters
      private static String filterChars(String cpuSerialno) {
            // Copies only characters from 32 (space) through 126 into a buffer the size of the
            // input, then builds the string from the filled prefix alone. For example, "A\tB"
            // keeps 'A' and 'B' and returns "AB".
            char[] chars = cpuSerialno.toCharArray();
            char[] result = new char[chars.length];
            int index = 0;
            for (int i = 0; i < chars.length; i++) {
                  if (chars[i] > 31 && chars[i] < 127) {
                        result[index++] = chars[i];
                  }
            }
            return new String(result, 0, index);
      }

      public static void checkAddressParamOfGetPoiList(AddressParam addressParam) {
      }

      /**
       * Only presence and targetAddress are required here; no other field is checked.
       */
      public static void checkAddressParam(AddressParam addressParam) throws AddressException {
            if (addressParam == null) {
                  throw new AddressException("AddressParam is null");
            }
            if (addressParam.targetAddress == null) {
                  throw new AddressException("AddressParam.targetAddress is null");
            }
      }

      public static void checkAddressParamForCommonAddress(AddressParam addressParam) throws AddressException {
            if (addressParam == null) {
                  throw new AddressException("AddressParam is null");
            }
      }

      /**
       * Checks run in the order null, sdkMapType, mapType, targetAddress. TextUtils.isEmpty
       * rejects both null and "", so an empty mapType also fails with the "is null" message.
       */
      public static void checkSuggestAddressParam(AddressParam addressParamOfHotDestination) throws AddressException {
            if (addressParamOfHotDestination == null) {
                  throw new AddressException("AddressParam is null");
            }
            if (TextUtils.isEmpty(addressParamOfHotDestination.sdkMapType)) {
                  throw new AddressException("AddressParam.sdkMapType is null");
            }
            if (TextUtils.isEmpty(addressParamOfHotDestination.mapType)) {
                  throw new AddressException("AddressParam.mapType is null");
            }
            if (addressParamOfHotDestination.targetAddress == null) {
                  throw new AddressException("AddressParam.targetAddress is null");
            }
      }

      /**
       * The token is read through the getUserInfoCallback field, which is dereferenced directly,
       * so that callback must be set before calling.
       */
      public static void checkGetCommonAddressParam(AddressParam addressParamOfCommonAddress) throws AddressException {
            if (addressParamOfCommonAddress == null) {
                  throw new AddressException("AddressParam is null");
            }
            if (TextUtils.isEmpty(addressParamOfCommonAddress.getUserInfoCallback.getToken())) {
                  throw new AddressException("AddressParam.token is null");
            }
            if (TextUtils.isEmpty(addressParamOfCommonAddress.mapType)) {
                  throw new AddressException("AddressParam.mapType is null");
            }
      }

      public static void checkSetCommonAddressParam(AddressParam addressParamOfCommonAddress, RpcPoi address) throws AddressException {
            if (addressParamOfCommonAddress == null) {
                  throw new AddressException("AddressParam is null");
            }
            if (TextUtils.isEmpty(addressParamOfCommonAddress.getUserInfoCallback.getToken())) {
                  throw new AddressException("AddressParam.token is null");
            }
            if (TextUtils.isEmpty(addressParamOfCommonAddress.mapType)) {
                  throw new AddressException("AddressParam.mapType is null");
            }
            // Only addressType 3 or 4 passes, which the message names as home and company. For
            // example, addressType 1 throws here before address is checked.
            if (addressParamOfCommonAddress.addressType != 3 && addressParamOfCommonAddress.addressType != 4) {
                  throw new AddressException("AddressParam.addressType illegal(AddressParam.ADDRESS_TYPE_HOME or AddressParam.ADDRESS_TYPE_COMPANY)");
            }
            if (address == null) {
                  throw new AddressException("Address is null");
            }
      }

      /**
       * Unlike the set check, mapType and addressType are not required; only the token and a
       * non-empty addressName.
       */
      public static void checkDeleteCommonAddressParam(AddressParam addressParamOfCommonAddress, String addressName) throws AddressException {
            if (addressParamOfCommonAddress == null) {
                  throw new AddressException("AddressParam is null");
            }
            if (TextUtils.isEmpty(addressParamOfCommonAddress.getUserInfoCallback.getToken())) {
                  throw new AddressException("AddressParam.token is null");
            }
            if (TextUtils.isEmpty(addressName)) {
                  throw new AddressException("addressName is null");
            }
      }

}
