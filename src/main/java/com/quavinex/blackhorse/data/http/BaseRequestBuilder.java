/*
 * Turns an annotated Request into a signed URL, a JSON body and headers. init must run first; it
 * stores the context, annotation and request and starts an empty sorted parameter map. buildUrl
 * then loads the secret and app key from the HostProvider and fills the map with common
 * parameters, subclass extras and the request's own fields. It signs the whole map with MD5. The
 * URL carries everything except the request's fields, which buildBody sends as JSON, so the
 * signature covers both URL and body.
 */
package com.quavinex.blackhorse.data.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.experiment.ExperimentService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.kop.Request;
import com.didi.bike.kop.RequestBuilder;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.env.HostProvider;
import com.didi.bike.services.env.LanguageEnvService;
import com.didi.bike.services.helper.LogHelper;
import com.didi.bike.utils.MD5Util;
import com.didi.bike.utils.SystemUtil;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.passport.PassportService;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Subclasses must supply the channel id through getTtid and may add parameters through
 * addExtraParams.
 */
public abstract class BaseRequestBuilder implements RequestBuilder {

    public static final String KEY_API = "api";

    public static final String KEY_API_VERSION = "apiVersion";

    public static final String KEY_USER_ROLE = "userRole";

    public static final String KEY_APP_KEY = "appKey";

    public static final String KEY_APP_VERSION = "appVersion";

    public static final String KEY_TIMESTAMP = "timestamp";

    public static final String KEY_HW_ID = "hwId";

    public static final String KEY_MOBILE_TYPE = "mobileType";

    public static final String KEY_OS_VERSION = "osVersion";

    public static final String KEY_TTID = "ttid";

    public static final String KEY_OS_TYPE = "osType";

    public static final String KEY_TOKEN = "token";

    public static final String KEY_USER_ID = "userId";

    public static final String KEY_SIGN = "sign";

    public static final String KEY_KLAT = "klat";

    public static final String KEY_KLNT = "klnt";

    public static final String KEY_LANG = "lang";

    public static final String KEY_ACCURACY = "accuracy";

    private static final String TAG = "RequestBuilder";

    /**
     * Fixed values sent as osType and, for login APIs, userRole.
     */
    private static final String OS_TYPE_ANDROID = "2";

    private static final String ROLE_USER = "1";

    /**
     * Stays null until buildUrl loads it from the HostProvider; initCommonParams and buildSign run
     * after that assignment.
     */
    private String secret;

    private String appKey;

    private Context context;

    private Request request;

    /**
     * A TreeMap keeps the keys sorted, which fixes both the URL's parameter order and the order of
     * the signature's base string.
     */
    private TreeMap<String, String> params;

    private ApiAnnotation apiAnnotation;

    @Override
    public void init(Context context, ApiAnnotation apiAnnotation, Request request) {
        this.context = context;
        // A new map on each init keeps one request's parameters out of the next.
        params = new TreeMap<>();
        this.apiAnnotation = apiAnnotation;
        this.request = request;
    }

    @Override
    public String buildUrl(HostProvider provider) {
        // init secret
        secret = provider.getAppSecret();
        // init app key
        appKey = provider.getAppKey();

        String api = apiAnnotation.api();
        String apiVersion = apiAnnotation.apiVersion();
        params.put(KEY_API_VERSION, apiVersion);

        // Common parameters go in before the extras, so putAll lets an extra replace a common
        // value that has the same key.
        initCommonParams();
        Map<String, String> extras = new TreeMap<>();
        addExtraParams(extras);
        if (!extras.isEmpty()) {
            params.putAll(extras);
        }

        BaseRequestBuilder.UrlBuilder urlBuilder
                = new BaseRequestBuilder.UrlBuilder(provider.getScheme(), provider.getHost(), provider.getPort(), provider.getPath());
        // api is appended on its own and first. It is not yet in params, so the loop below does
        // not repeat it.
        urlBuilder.appendParam(KEY_API, api);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.appendParam(entry.getKey(), entry.getValue());
        }

        // api, and then the request's fields, are added only after the URL loop. They are signed
        // but never appear a second time in the URL.
        params.put(KEY_API, api);
        // 取出 Request 中的字段, 添加到 params 中, 用于计算签名
        putSerializedFields(params);
        String sign;
        try {
            sign = buildSign(params);
        } catch (Exception e) {
            // If signing throws, the request is still sent, with an empty sign.
            sign = "";
        }
        urlBuilder.appendParam(KEY_SIGN, sign);

        return urlBuilder.build();
    }

    private void initCommonParams() {
        // 需要登录
        if (apiAnnotation.needLogin()) {
            // 需要携带身份信息
            PassportService passportService = ServiceManager.getInstance().getService(context, PassportService.class);
            // Token and userId are sent only when logged in, but userRole is added for every
            // needLogin API.
            if (passportService != null && passportService.isLoggedIn(passportService.getLoginInfo())) {
                params.put(KEY_TOKEN, passportService.getToken());
                params.put(KEY_USER_ID, passportService.getUserId());
            }
            // 携带用户角色
            params.put(KEY_USER_ROLE, ROLE_USER);
        }
        // app key
        params.put(KEY_APP_KEY, getAppKey());
        // 应用版本
        params.put(KEY_APP_VERSION, SystemUtil.getVersionName(context));
        // 渠道号
        params.put(KEY_TTID, getTtid());
        // 平台号
        params.put(KEY_OS_TYPE, OS_TYPE_ANDROID);
        // 系统版本
        params.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
        // 设备机型
        params.put(KEY_MOBILE_TYPE, Build.MODEL);
        // 设备唯一标识
        params.put(KEY_HW_ID, SystemUtil.getDeviceId(context));
        // 时间戳
        params.put(KEY_TIMESTAMP, HttpManager.getInstance().getTimestamp());
        // 经纬度
        LocationInfo info = AmmoxBizService.getLocationService().getLocation();
        // && binds tighter than ||. Zero coordinates are sent when the upload experiment is on,
        // shouldUpload is 0 and the API does not need location, or whenever isGovernmentApi is
        // true. Otherwise the real latitude, longitude and accuracy are sent. The zero branch
        // sends no accuracy.
        ExperimentService abManager = AmmoxBizService.getExperimentService();

        // 灰度上传经纬度
        if (abManager.isEnabled("app_hm_upload_location")
                && abManager.getIntParam("app_hm_upload_location", "shouldUpload") == 0
                && !apiAnnotation.needLocation()
                || isGovernmentApi(apiAnnotation.api())) {

            params.put(KEY_KLAT, String.valueOf(0));
            params.put(KEY_KLNT, String.valueOf(0));
        } else {

            params.put(KEY_KLAT, String.valueOf(info.latitude));
            params.put(KEY_KLNT, String.valueOf(info.longitude));
            params.put(KEY_ACCURACY, String.valueOf(info.accuracy));
        }

        // lang is sent only when the language service resolves.
        LanguageEnvService languageEnvService = ServiceManager.getInstance().getService(context, LanguageEnvService.class);
        if (languageEnvService != null) {
            params.put(KEY_LANG, languageEnvService.getLanguage());
        }
    }

    protected abstract String getTtid();

    /**
     * By default this adds nothing; an empty map leaves params unchanged.
     */
    protected void addExtraParams(Map<String, String> params) {

    }

    /**
     * 对接口名称进行判断，对于政务需要上传空地址
     *
     * @param apiName 接口名称
     */
    private boolean isGovernmentApi(String apiName) {

        // This is true only when the name is non-empty, the experiment is enabled and the
        // experiment's int parameter keyed by this exact API name equals 1.
        boolean result = false;

        if (!TextUtils.isEmpty(apiName)) {

            ExperimentService abManager = AmmoxBizService.getExperimentService();
            if (abManager.isEnabled("hm_goverment_api_lat_lng")) {

                result = abManager.getIntParam("hm_goverment_api_lat_lng", apiName) == 1;
            }
        }

        return result;
    }

    /**
     * Only fields declared on the request's own class are read, not inherited ones. Null values
     * are skipped, and each key is the SerializedName or else the field name. For example, cityId
     * = 310 becomes "cityId" -> "310". Any exception ends the loop silently, leaving only the
     * fields added so far.
     */
    private void putSerializedFields(Map params) {
        try {
            Field[] fields = request.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                if (isStaticFinal(field)) {
                    continue;
                }
                Object value = field.get(request);
                if (value == null) {
                    continue;
                }
                SerializedName serialized = field.getAnnotation(SerializedName.class);
                params.put(serialized == null ? field.getName() : serialized.value(), String.valueOf(value));
            }
        } catch (Throwable e) {
            // intentionally ignored
        }
    }

    private boolean isStaticFinal(Field field) {
        int stcFin = Modifier.STATIC | Modifier.FINAL;
        // Only fields that are both static and final are skipped. For a plain static int, the
        // masked result is STATIC alone, which differs from STATIC|FINAL, so that field is
        // included.
        return (field.getModifiers() & stcFin) == stcFin;
    }

    private class UrlBuilder {
        private StringBuilder builder;

        public UrlBuilder(String scheme, String host, int port, String basePath) {
            // The scheme is concatenated straight onto the host, so the scheme string must carry
            // its own separator.
            builder = new StringBuilder(scheme).append(host);
            builder.append(":").append(port).append("/").append(basePath).append("?");
        }

        public BaseRequestBuilder.UrlBuilder appendParam(String name, Object value) {
            // Values are URL-encoded but names are not, and each pair ends in '&'.
            builder.append(name).append("=").append(urlEncode(String.valueOf(value))).append("&");
            return this;
        }

        public String build() {
            // This drops the trailing '&'. api is always appended, so the removed character is
            // never the '?'.
            return builder.deleteCharAt(builder.length() - 1).toString();
        }
    }

    private String getSecret() {
        return secret;
    }

    private String getAppKey() {
        return appKey;
    }

    private String urlEncode(String value) {

        String encode;

        try {

            // UTF-8 is a charset every Java platform must support, so the fallback to the raw
            // value is not expected to run.
            encode = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
            encode = value;
        }

        return encode;
    }

    /**
     * Joins key and value pairs in key order with no separators, then wraps the result in the
     * secret on both sides and hashes it with MD5. For example, {api=a, apiVersion=1.0.0} becomes
     * "apiaapiVersion1.0.0", giving md5(secret + that + secret). The raw values are signed, not
     * the URL-encoded ones.
     */
    private String buildSign(TreeMap<String, String> urlMap) throws Exception {

        StringBuilder baseString = new StringBuilder();
        for (Map.Entry<String, String> entry : urlMap.entrySet()) {

            // 跳过值为空的参数
            if (entry.getValue() == null) {
                continue;
            }

            baseString.append(entry.getKey()).append(entry.getValue());
        }

        LogHelper.debug(TAG, "sign source keys : " + urlMap.keySet());

        // 根据参数生成签名
        String token = getSecret();
        return MD5Util.md5(token + baseString.toString() + token);
    }

    @Override
    public String buildBody() throws IllegalAccessException {
        // Field selection follows the same rules as putSerializedFields, but every value is stored
        // as a URL-encoded string, so cityId 310 becomes "310". With no request, the body is "{}".
        JsonObject object = new JsonObject();
        if (request != null) {
            Field[] fields = request.getClass().getDeclaredFields();
            if (fields != null && fields.length > 0) {
                int count = fields.length;
                for (int i = 0; i < count; i++) {
                    Field field = fields[i];
                    field.setAccessible(true);
                    if (isStaticFinal(field)) {
                        continue;
                    }
                    Object value = field.get(request);
                    if (value != null) {
                        SerializedName serializedName = field.getAnnotation(SerializedName.class);
                        String fieldName = serializedName == null ? field.getName() : serializedName.value();
                        object.addProperty(fieldName, urlEncode("" + value));
                    }
                }
            }
        }
        return object.toString();
    }

    @Override
    public List<Pair<String, String>> buildHeaders() {
        List<Pair<String, String>> headers = new ArrayList<>();
        headers.add(new Pair<>("Cache-Control", "no-cache"));
        headers.add(new Pair<>("Content-Type", "application/json"));
        headers.add(new Pair<>("Accept", "*/*"));
        // 当前城市 id
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        if (mapService != null) {
            // The Cityid header is added only when MapService resolves; otherwise only the three
            // fixed headers go out.
            headers.add(new Pair<>("Cityid", String.valueOf(mapService.getCurrentCity().cityId)));
        }
        return headers;
    }
}
