/*
 * Assembles a signed KOP HTTP request from an API annotation and a request object. apply must run
 * first: it stores the context, annotation and request and creates the parameter TreeMap that
 * buildUrl fills. buildUrl takes the key and secret from the host provider and gathers the common
 * parameters, subclass extras and the API name into the sorted map, writing them to the query. It
 * then adds the request object's fields read by reflection and signs the whole map with MD5 over
 * secret, sorted pairs and secret. buildBody sends the same fields as JSON, buildHeaders adds
 * fixed headers plus the city id, and subclasses supply the ttid.
 */
package com.didi.bike.kop;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import com.didi.bike.kop.anno.ApiAnnotation;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.env.HostProvider;
import com.didi.bike.services.env.LanguageEnvService;
import com.didi.bike.services.experiment.ExperimentService;
import com.didi.bike.services.map.MapService;
import com.didi.bike.services.map.base.LocationInfo;
import com.didi.bike.services.passport.PassportService;
import com.didi.bike.utils.MD5Util;
import com.didi.bike.utils.SystemUtil;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds KOP request url, body and headers, and signs the request
 * Override method {@link #getTTID()}
 */
public abstract class BaseRequestBuilder implements RequestBuilder {



    private static final String TAG = "RequestBuilder";
    //用户角色 1为C端
    private static final String USER_ROLE = "1";
    // 手机操作类型  Android
    private static final String OS_TYPE_ANDROID = "2";

    private Context context;
    /**
     * Sorted by key, so the order of parameters in the query and in sign4KOP is alphabetical and
     * does not depend on insertion order; a fresh map is made on each apply.
     */
    private TreeMap<String, String> map;

    private ApiAnnotation annotation;
    private Request request;

    public static final String PARAM_APP_KEY = "appKey";
    public static final String PARAM_API = "api";
    public static final String PARAM_API_VERSION = "apiVersion";
    public static final String PARAM_APP_VERSION = "appVersion";
    public static final String PARAM_TTID = "ttid";
    public static final String PARAM_SIGN = "sign";
    public static final String PARAM_USER_ID = "userId";
    public static final String PARAM_USER_ROLE = "userRole";
    public static final String PARAM_TIMESTAMP = "timestamp";
    public static final String PARAM_LANGUAGE = "lang";
    public static final String PARAM_OS_TYPE = "osType";

    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_OS_VERSION = "osVersion";
    public static final String PARAM_MOBILE_TYPE = "mobileType";
    public static final String PARAM_HW_ID = "hwId";
    public static final String PARAM_KLAT = "klat";
    /**
     * The longitude key is the string klnt, not klng.
     */
    public static final String PARAM_KLNG = "klnt";
    public static final String PARAM_ACC = "accuracy";
    /**
     * Filled from the host provider in buildUrl; getSecret and getAppKey return null before that.
     */
    private String mSecret;
    private String mKey;

    @Override
    public void apply(Context ctx, ApiAnnotation annotation, Request request) {
        this.context = ctx;
        map = new TreeMap<>();

        this.annotation = annotation;
        this.request = request;
    }

    @Override
    public String buildUrl(HostProvider hostProvider) {

        // Must come before addCommonParams, which reads mKey through getAppKey for the appKey
        // parameter.
        mSecret = hostProvider.getAppSecret();
        mKey = hostProvider.getAppKey();

        String api = annotation.api();
        String apiVersion = annotation.apiVersion();

        map.put(PARAM_API_VERSION, apiVersion);

        addCommonParams();

        // Extras are put after the common parameters, so a subclass value with the same key
        // replaces the common one; for example an extra lang overrides the language service's
        // value.
        Map<String, String> extraMap = new TreeMap<>();
        addExtraParasToUrl(extraMap);    // prefer extraParas
        if(!extraMap.isEmpty()) {
            map.putAll(extraMap);
        }
        String schema = hostProvider.getScheme();
        String host = hostProvider.getHost();
        int port = hostProvider.getPort();

        String path = hostProvider.getPath();
        UrlBuilder urlBuilder = new UrlBuilder(schema, host, port, path);

        // api is written to the query first and put into the map only after the loop, so it
        // appears once in the URL yet is still covered by the signature.
        urlBuilder.append(PARAM_API, api);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            urlBuilder.append(entry.getKey(), entry.getValue());
        }

        map.put(PARAM_API, api);
        // Request fields are added after the query has been written: they take part in the
        // signature but travel only in the body from buildBody, not in the URL.
        appendRequestParams(map);
        String sign = "";
        // If signing throws, sign stays empty and the URL still ends with sign=.
        try {
            sign = sign4KOP(map);
        } catch (Exception ignore) {
        }
        urlBuilder.append(PARAM_SIGN, sign);
        return urlBuilder.build();
    }

    private void addCommonParams() {
        //登录了，才传
        if (annotation.needLogin()) {
            PassportService passportService =
                    ServiceManager.getInstance().getService(context, PassportService.class);
            if (passportService != null) {
                if (passportService.isLoginValid(passportService.getPhone())) {
                    map.put(PARAM_TOKEN, passportService.getToken());
                    map.put(PARAM_USER_ID, passportService.getUid());
                }
            }
            map.put(PARAM_USER_ROLE, USER_ROLE);
        }
        map.put(PARAM_APP_KEY, getAppKey());
        map.put(PARAM_APP_VERSION, SystemUtil.getVersionName(context));
        map.put(PARAM_TTID, getTTID());
        map.put(PARAM_OS_TYPE, OS_TYPE_ANDROID);
        map.put(PARAM_OS_VERSION, Build.VERSION.RELEASE);
        map.put(PARAM_MOBILE_TYPE, Build.MODEL);
        map.put(PARAM_HW_ID, SystemUtil.getUUID(context));

        String timestamp = HttpManager.getInstance().getCurrentServerTimeMillis();

        map.put(PARAM_TIMESTAMP, timestamp);

        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        if (mapService != null) {
            LocationInfo locationInfo = mapService.getLocationInfo();
            ExperimentService service = ServiceManager.getInstance()
                        .getService(context, ExperimentService.class);
            // When the upload-location experiment exists and its shouldUpload value is 0, only
            // needLatLng APIs get real coordinates and accuracy, and the rest get 0 and 0 with no
            // accuracy. Without the experiment, or with any other value, every API gets the real
            // location; with no MapService both coordinates are 0.
            if (service != null && service.hasExperiment("app_hm_upload_location")
                    && service.getInt("app_hm_upload_location", "shouldUpload") == 0) {
                if (annotation.needLatLng()) {
                    map.put(PARAM_KLAT, String.valueOf(locationInfo.lat));
                    map.put(PARAM_KLNG, String.valueOf(locationInfo.lng));
                    map.put(PARAM_ACC, String.valueOf(locationInfo.accuracy));
                } else {
                    map.put(PARAM_KLAT, String.valueOf(0));
                    map.put(PARAM_KLNG, String.valueOf(0));
                }
            } else {
                map.put(PARAM_KLAT, String.valueOf(locationInfo.lat));
                map.put(PARAM_KLNG, String.valueOf(locationInfo.lng));
                map.put(PARAM_ACC, String.valueOf(locationInfo.accuracy));
            }

        } else {
            map.put(PARAM_KLAT, "0");
            map.put(PARAM_KLNG, "0");
        }

        LanguageEnvService langService = ServiceManager.getInstance().getService(
                context,LanguageEnvService.class);
        if (null != langService) {
            map.put(PARAM_LANGUAGE, langService.getCurrentLanguage());
        }
    }
    /**
     * Add extra params for different API
     * Prior to use extra params
     * @param extraParas extra params
     */
    protected void addExtraParasToUrl(Map<String, String> extraParas){

    }

    private void appendRequestParams(Map map) {
            try {
                Class<?> aClass = request.getClass();
                Field[] declaredFields = aClass.getDeclaredFields();

                for (Field declaredField : declaredFields) {
                    declaredField.setAccessible(true);

                    if (isStaticFinal(declaredField)) {
                        continue;
                    }

                    Object o = declaredField.get(request);

                    if (o != null) {
                        SerializedName annotation = declaredField.getAnnotation(SerializedName.class);
                        String key = annotation == null ? declaredField.getName() : annotation.value();
                        map.put(key, String.valueOf(o));
                    }
                }

            } catch (Throwable ignore) {
            }
    }

    private boolean isStaticFinal(Field declaredField) {
        int modifiers = declaredField.getModifiers();
        // STATIC is 8 and FINAL is 16, so only a field with both bits yields 24 and is skipped; a
        // plain static field gives 8 and a final instance field gives 16, and both are kept.
        return (modifiers & (Modifier.STATIC + Modifier.FINAL)) == 24;
    }

    private String getSecret() {
        return mSecret;
    }

    private String getAppKey() {
        return mKey;
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the branch returning the raw text is
     * not expected to run.
     */
    private String urlEncode(String optionsJson) {
        try {
            return URLEncoder.encode(optionsJson, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return optionsJson;
        }
    }

    /**
     * Skips null values, joins each key directly followed by its value in the map's sorted order,
     * wraps the result in the secret on both sides and hashes it with MD5Util.md5. For example
     * {b=2, a=1} with secret S is read as a1b2, so the hash is taken of Sa1b2S.
     */
    private String sign4KOP(TreeMap<String, String> paramMap) throws Exception {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = paramMap.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getValue() == null){
                continue;
            }
            builder.append(entry.getKey()).append(entry.getValue());
        }
        String appSecret = this.getSecret();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(appSecret);
        stringBuilder.append(builder.toString());
        stringBuilder.append(appSecret);
        return MD5Util.md5(stringBuilder.toString());
    }

    @Override
    public String buildBody() throws IllegalAccessException {
        // Returns {} when there is no request. Fields are chosen and named as in
        // appendRequestParams, but every value becomes a URL-encoded string, so a field holding "a
        // b" is sent as "a+b" and the number 5 as "5".
        JsonObject jObject = new JsonObject();
        if(request == null){
            return jObject.toString();
        }
        Class<?> clazz = request.getClass();
        Field[] fields = clazz.getDeclaredFields();
        if(fields == null || fields.length <= 0){
            return jObject.toString();
        }
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);
            if(isStaticFinal(field)) {
                continue;
            }
            Object value = field.get(request);
            if(value == null){
                continue;
            }
            SerializedName annotation = field.getAnnotation(SerializedName.class);
            String key = annotation == null ? field.getName() : annotation.value();
            String valueStr = value + "";
            jObject.addProperty(key, urlEncode(valueStr));
        }
        return jObject.toString();
    }

    @Override
    public List<Pair<String, String>> buildHeaders() {
        List<Pair<String, String>> headers = new ArrayList<>();
        headers.add(new Pair<>("Cache-Control", "no-cache"));
        headers.add(new Pair<>("Content-Type", "application/json"));
        headers.add(new Pair<>("Accept", "*/*"));


        // Cityid is added only when MapService is available; otherwise the request carries just
        // the three fixed headers.
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        if (mapService != null) {
            LocationInfo locationInfo = mapService.getLocationInfo();
            headers.add(new Pair<>("Cityid", String.valueOf(locationInfo.cityId)));
        }
        return headers;
    }

    /**
     * Small query builder: each value is URL-encoded and followed by '&', and build removes the
     * last character.
     */
    private class UrlBuilder {
        private StringBuilder builder;

        public UrlBuilder(String schema, String host, int port, String path) {
            builder = new StringBuilder(schema)
                    .append(host)
                    .append(":")
                    .append(port)
                    .append("/")
                    .append(path)
                    .append("?");
        }

        public UrlBuilder append(String key, Object value) {
            builder.append(key)
                    .append("=")
                    .append(urlEncode(String.valueOf(value)))
                    .append("&");
            return this;
        }

        public String build() {
            // Drops the '&' left after the last parameter, or the '?' itself when no parameter was
            // appended.
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }
    }

    /**
     * Return TTID
     * @return TTID
     */
    protected abstract String getTTID();
}
