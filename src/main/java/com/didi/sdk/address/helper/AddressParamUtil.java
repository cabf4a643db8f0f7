/*
 * Shared helpers for the address SDK: a precondition check on launch parameters, a logger that
 * records those parameters with the call site, and a builder of common request fields. validate
 * runs before an address screen starts and logs the parameters only when every check passes.
 */
package com.didi.sdk.address.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.address.AddressException;
import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.city.CityParam;
import com.didi.sdk.map.session.MapSession;
import com.didi.sdk.util.DeviceUtil;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

public class AddressParamUtil {

    public static void logParams(AddressParam addressParam,
                                 CityParam cityParam) {
        // A freshly created Exception is passed so the log can carry the stack of the code that
        // called here.
        AddressLogger.log("TAG_ADDRESS", new Exception(),
                "Parameter pass to sdk,addressParamparam is:%s, cityParam is:%s, and call stack is:",
                new Object[]{addressParam, cityParam});
    }


    public static HashMap<String, Object> buildCommonParams(final Context context,
                                                            HashMap<String, Object> params) {
        // A null map is replaced by a new one. Otherwise the caller's map is filled in place and
        // the same instance is returned, overwriting any of these keys it already held.
        if (params == null) {
            params = new HashMap<>();
        }
        try {
            // If reading the device id fails, the key is still present, with an empty value.
            params.put("suuid", DeviceUtil.getSuuid());
        } catch (Exception e) {
            params.put("suuid", "");
        }

        // Without a context, the app version and version code keys are left out.
        if (context != null) {
            params.put("appversion", WsgSecInfo.appVersionName(context.getApplicationContext()));
            params.put("vcode", WsgSecInfo.appVersionCode(context.getApplicationContext()));
        }

        params.put("channel", SystemUtil.getChannelId());
        params.put("networkType", SystemUtil.getNetworkType());
        params.put("os", Build.VERSION.RELEASE);
        params.put("datatype", 1);
        // Milliseconds since the epoch at the moment of building, so each call stamps a new time.
        params.put("time", System.currentTimeMillis());

        params.put("lang", MapSession.getInstance().getText());

        return params;
    }


    /**
     * Checks run in a fixed order and the first failure throws, so the message names only the
     * first bad field. Both addresses need coordinates and a non-empty city name.
     */
    public static void validate(AddressParam addressParam) throws AddressException {
        if (addressParam == null) {
            throw new AddressException("AddressParam is null");
        }

        if (TextUtils.isEmpty(addressParam.sdkMapType)) {
            throw new AddressException("AddressParam.sdkMapType is null");
        }

        if (TextUtils.isEmpty(addressParam.mapType)) {
            throw new AddressException("AddressParam.mapType is null");
        }

        if (addressParam.currentAddress == null) {
            throw new AddressException("AddressParam.currentAddress is null");
        }

        // Only a coordinate exactly equal to Double.MIN_VALUE, the smallest positive double, is
        // rejected here; 0.0 and negative values pass.
        if ((addressParam.currentAddress.getLatitude() == Double.MIN_VALUE) || (addressParam.currentAddress.getLongitude() == Double.MIN_VALUE)) {
            throw new AddressException("AddressParam.currentAddress Latitude or Longitude illegal");
        }

        if (StringUtils.isEmpty(addressParam.currentAddress.cityName)) {
            throw new AddressException("AddressParam.currentAddress.cityName is null");
        }


        if (addressParam.targetAddress == null) {
            throw new AddressException("AddressParam.targetAddress is null");
        }

        if ((addressParam.targetAddress.getLatitude() == Double.MIN_VALUE) || (addressParam.targetAddress.getLongitude() == Double.MIN_VALUE)) {
            throw new AddressException("AddressParam.targetAddress Latitude or Longitude illegal");
        }

        if (StringUtils.isEmpty(addressParam.targetAddress.cityName)) {
            throw new AddressException("AddressParam.targetAddress.cityName is null");
        }
        // Passing null for the city parameter makes it appear as null in the log.
        AddressParamUtil.logParams(addressParam, null);
    }
}
