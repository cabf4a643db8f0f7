/*
 * Static provider of host, device, user and configuration data for Hummer scripts. Each JsMethod
 * gathers named parameters through PayParamUtils and SDK helpers using the HummerSDK app context,
 * then returns them as maps under the keys the script side reads. Several fields prefer the
 * host-supplied parameter. When the upcontext_by_wsg switch is "1" and that parameter is empty,
 * getValue falls back to a locally read value. A process-wide key/value store is written with
 * setData and read with getData, which falls back to host parameters for unknown keys.
 */
package com.didi.payment.hummer.config;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.payment.base.domain.IUPBaseUrl;
import com.didi.payment.base.domain.UPBaseUrlFactory;
import com.didi.payment.base.utils.AssetUtils;
import com.didi.payment.base.utils.ConfigStore;
import com.didi.payment.base.utils.PayParamUtils;
import com.didi.payment.hummer.util.ApolloConfigUtils;
import com.didi.payment.hummer.util.ErrorReporter;
import com.didi.payment.hummer.util.HeaderBuilder;
import com.didi.payment.hummer.util.TimezoneUtils;
import com.didi.ph.foundation.impl.utils.GsonUtil;
import com.didi.unifylogin.api.p;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Component
public class UPContext {

    private static boolean isCheck = false;

    //正则表达式
    private static final Pattern VERSION_NAME_PATTERN = Pattern.compile("(\\d+\\.\\d+\\.\\d+)\\-*.*"); 

    /**
     * Created lazily in setData; because it is static, stored values outlive any single page and
     * are shared by every page in the process.
     */
    private static Map<String, Object> sDefinedData;

    public static Context getContext() {
        return HummerSDK.appContext;
    }

    /**
     * 按 key 读取配置并解析为 Map
     */
    @JsMethod
    public static Map<String, Object> getAssets(String key) {
        // The key is passed to readAssets unchanged, and the text it returns is parsed as a JSON
        // object into a map.
        String assets = AssetUtils.readAssets(getContext(), key);
        return GsonUtil.fromJson(assets, new TypeToken<Map<String, Object>>() {}.getType());
    }

    @JsMethod
    public static Map<String, Object> deviceInfo() {
        Map<String, String> params = PayParamUtils.getParams(getContext(),
                Arrays.asList("dviceid", "imsi", "suuid", "uuid", "idfa", "ip", "android_id", "city_id"));
        Map<String, Object> deviceMap = new HashMap<>();
        deviceMap.put("deviceType", 1);
        deviceMap.put("suuid", params.get("suuid"));
        deviceMap.put("uuid", params.get("uuid"));
        deviceMap.put("resulotion", "");

        //构建风控参数
        Map<String, String> headers = HeaderBuilder.buildHeaders(HummerSDK.appContext);
        // The city id is added to the built headers, and the whole map is stored as a JSON string
        // rather than as a nested map.
        headers.put("x-city-id", params.get("city_id"));
        String jsonStr = GsonUtil.toJson(headers);
        deviceMap.put("riskParams", jsonStr);
        deviceMap.put("timeZone", TimezoneUtils.gmtOffset());
        deviceMap.put("userAgent", ErrorReporter.deviceInfo(HummerSDK.appContext));
        return deviceMap;
    }

    @JsMethod
    public static Map<String, Object> appInfo() {
        Map<String, String> params = PayParamUtils.getParams(getContext(),
                Arrays.asList("terminal_id", "appversion", "channel", "lang", "vcode", "lat", "lng"));
        Map<String, Object> appMap = new HashMap<>();
        appMap.put("terminalID", params.get("terminal_id"));
        appMap.put("appID", getValue(PayParamUtils.getAppId(getContext()), WsgSecInfo.packageName(getContext())));
        appMap.put("tc_terminal", ApolloConfigUtils.getTerminalConfig(WsgSecInfo.packageName(getContext())));
        // With the switch off, appVersion is the host parameter even when that is empty; the
        // trimmed version name is used only under getValue's fallback rule.
        appMap.put("appVersion", getValue(params.get("appversion"), getVersionName(getContext())));
        appMap.put("channel", params.get("channel"));
        appMap.put("language", params.get("lang"));
        appMap.put("lat", params.get("lat"));
        appMap.put("lng", params.get("lng"));
        Map<String, Object> reserved = new HashMap<>();
        // vcode is nested inside the reserved map, and its fallback is the numeric version code
        // converted to a string.
        reserved.put("vcode", getValue(params.get("vcode"), String.valueOf(WsgSecInfo.appVersionCode())));
        appMap.put("reserved", reserved);
        return appMap;
    }

    @JsMethod
    public static Map<String, Object> mapInfo() {
        Map<String, String> params = PayParamUtils.getParams(getContext(),
                Arrays.asList("trip_country", "city_id"));
        Map<String, Object> mapMap = new HashMap<>();
        mapMap.put("country", params.get("trip_country"));
        mapMap.put("cityID", params.get("city_id"));
        mapMap.put("reserved", new HashMap<>());
        return mapMap;
    }

    @JsMethod
    public static Map<String, Object> location() {
        Map<String, String> params = PayParamUtils.getParams(getContext(),
                Arrays.asList("lat", "lng", "location_country", "location_cityid"));
        Map<String, Object> mapLocation = new HashMap<>();
        mapLocation.put("latitude", params.get("lat"));
        mapLocation.put("longitude", params.get("lng"));
        mapLocation.put("country", params.get("location_country"));
        mapLocation.put("cityID", params.get("location_cityid"));
        mapLocation.put("area", "");
        mapLocation.put("reserved", new HashMap<>());
        return mapLocation;
    }

    @JsMethod
    public static Map<String, Object> userInfo() {
        Map<String, Object> userMap = new HashMap<>();
        Map<String, String> params = PayParamUtils.getParams(getContext(),
                Arrays.asList("phone", "phone_country_code", "token", "uid"));
        String token = params.get("token");
        // p.b() is null-checked before each use; when it returns null the fallback is "", so an
        // empty host value stays empty even with the switch on.
        userMap.put("phone", getValue(params.get("phone"), p.b() != null ? p.b().b() : ""));
        userMap.put("phoneCountryCode", params.get("phone_country_code"));
        // ticket and token are computed identically from the same inputs, so scripts see the same
        // value under both keys.
        userMap.put("ticket", getValue(token, p.b() != null ? p.b().c() : ""));
        userMap.put("token", getValue(token, p.b() != null ? p.b().c() : ""));
        userMap.put("uid", getValue(params.get("uid"), p.b() != null ? p.b().d() : ""));
        userMap.put("reserved", new HashMap<>());
        return userMap;
    }

    /**
     * 开关 upcontext_by_wsg 为 "1" 且 pmtValue 为空时返回 mfeValue，否则返回 pmtValue
     */
    private static String getValue(String pmtValue, String mfeValue) {
        String uidVerifyConfig = "";
        try {
            // Without configuration the switch reads "0", which means off. For example, switch
            // "1", pmtValue "" and mfeValue "abc" gives "abc", while switch "0" with the same
            // inputs returns "".
            uidVerifyConfig = ConfigStore.getString("", "upcontext_by_wsg", "0");
            if (!"1".equals(uidVerifyConfig)) {
                return pmtValue;
            }
            if (TextUtils.isEmpty(pmtValue)) {
                return mfeValue;
            }
        } catch (Exception e) {
        }
        // Reached when the switch is on and pmtValue is non-empty, and also when reading the
        // switch throws.
        return pmtValue;
    }

    /**
     * 获取AppVersionName，正则表达式匹配(x.x.x)类型，如:6.8.0-4.6.1 -> 6.8.0
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        // An exception returns ""; a null name from the lookup skips the match and is returned as
        // null.
        try {
            versionName = WsgSecInfo.appVersionName(context);
            if (versionName != null && versionName.length() > 0) {
                Matcher matcher = VERSION_NAME_PATTERN.matcher(versionName);
                if (matcher.matches()) {
                    versionName = matcher.group(1);
                }
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * 获取基础地址
     */
    @JsMethod
    public static String baseURL(int service, int type) {
        IUPBaseUrl host = UPBaseUrlFactory.getBaseUrl(service);
        String baseURL = "";
        if (host != null) {
            // Types 0, 1 and 2 pick the default, China and global domain; any other type, or a
            // service with no entry, returns "".
            switch (type) {
                case 0:
                    baseURL = host.defaultDomain();
                    break;
                case 1:
                    baseURL = host.chinaDomain();
                    break;
                case 2:
                    baseURL = host.globalDomain();
                    break;
            }
        }
        return baseURL;
    }

    /**
     * 远程配置数据，当前返回空 Map
     */
    @JsMethod
    public static Map<String, Object> remoteConfigData(String scene) {
        return new HashMap<>();
    }

    /**
     * 保存数据
     *
     * @param data 保存的数据
     * @param key  key
     */
    @JsMethod
    public static void setData(Object data, String key) {
        // A repeated key overwrites the earlier value, and HashMap also accepts a null key.
        if (sDefinedData == null) {
            sDefinedData = new HashMap<>();
        }
        sDefinedData.put(key, data);
    }

    /**
     * 获取数据
     *
     * @param key key
     * @return 保存的数据
     */
    @JsMethod
    public static Object getData(String key) {
        // containsKey is used instead of a null test, so a key stored with a null value returns
        // null rather than falling back to host parameters.
        if (sDefinedData != null && sDefinedData.containsKey(key)) {
            return sDefinedData.get(key);
        }
        // An unknown key falls back to the host parameter of the same name.
        String value = PayParamUtils.getParam(getContext(), key);
        return value;
    }
}
