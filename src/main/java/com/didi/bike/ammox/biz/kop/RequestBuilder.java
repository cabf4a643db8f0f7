/*
 * Builds the signed URL, the JSON body and the headers for one request. apply must run first: it
 * stores the context, annotation and request and creates a fresh sorted parameter map. buildUrl
 * fills that map with common parameters, subclass extras and the request's own values, signs it,
 * and keeps the final URL. buildHeaders reads that URL and map, so it must follow buildUrl, while
 * buildBody needs only what apply stored. Endpoint, credentials and ttid come from the request
 * when it implements IParamProvider, otherwise from the HostProvider and the subclass.
 */
package com.didi.bike.ammox.biz.kop;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.HostProvider;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.location.POIInfo;
import com.didi.bike.ammox.biz.user.UserInfoService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.utils.CommonUtil;
import com.didi.bike.utils.MD5Util;
import com.didi.bike.utils.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * BaseRequestBuilder keeps per-request state between apply and the build calls, so one instance
 * handles one request at a time.
 */
public interface RequestBuilder {

    void apply(Context context, ApiAnnotation annotation, Request request);

    String buildUrl(HostProvider hostProvider);

    String buildBody() throws IllegalAccessException;

    List<Pair<String, String>> buildHeaders();

    /**
     * The default yields no value, and buildHeaders adds the wsgenv header only when the returned
     * string is non-empty.
     */
    default String buildWsgEnv(String url) {
        return "";
    }

    /**
     * A request that implements this supplies its own endpoint, credentials and ttid in place of
     * the HostProvider values; its apiName and apiVersion win over the annotation only when
     * non-empty.
     */
    interface IParamProvider {

        String apiName();

        String apiVersion();

        String appKey();

        String appSecret();

        Map<String, Object> extraParams();

        String getScheme();

        String getHost();

        int getPort();

        String getPath();

        String getTtid();
    }

    /**
     * Subclasses must supply getTTID and may override addExtraParasToUrl to add or replace URL
     * parameters.
     */
    abstract class BaseRequestBuilder implements RequestBuilder {

        private static final String TAG = "RequestBuilder";

        private static final String USER_ROLE = "1";

        private static final String OS_TYPE_ANDROID = "2";

        private static final String PARAM_API = "api";

        private static final String PARAM_APP_KEY = "appKey";

        private static final String PARAM_API_VERSION = "apiVersion";

        private static final String PARAM_APP_VERSION = "appVersion";

        private static final String PARAM_MOBILE_TYPE = "mobileType";

        private static final String PARAM_OS_TYPE = "osType";

        private static final String PARAM_OS_VERSION = "osVersion";

        private static final String PARAM_SIGN = "sign";

        private static final String PARAM_TIMESTAMP = "timestamp";

        private static final String PARAM_TOKEN = "token";

        private static final String PARAM_USER_ROLE = "userRole";

        private static final String PARAM_USER_ID = "userId";

        private static final String PARAM_KLAT = "klat";

        private static final String PARAM_KLNG = "klnt";

        private static final String PARAM_LANGUAGE = "lang";

        private static final String PARAM_ACC = "accuracy";

        private static final String PARAM_CITY_ID = "city";

        private static final String PARAM_HW_ID = "hwId";

        private static final String PARAM_TTID = "ttid";

        private Context context;

        /**
         * Sorted by key so that both the query order and the signing string are deterministic;
         * apply recreates it for each request. After buildUrl it also holds api and the request's
         * own values.
         */
        private TreeMap<String, String> map;

        private ApiAnnotation annotation;

        /**
         * Set by buildUrl; buildHeaders derives the wsgenv value from it, so headers built before
         * buildUrl have no URL to work from.
         */
        private String finalUrl;


        /**
         * Wraps both ends of the signing string in sign4KOP; chosen in buildUrl from the provider
         * or the HostProvider.
         */
        private String mSecret;

        private String mKey;

        private IParamProvider paramProvider;

        private Request request;

        @Override
        public void apply(Context context, ApiAnnotation annotation, Request request) {
            this.context = context;
            map = new TreeMap<String, String>();
            this.annotation = annotation;
            this.request = request;

            // Resetting to null for a non-provider request stops the previous request's provider
            // from being reused by this one.
            if (request instanceof IParamProvider) {
                this.paramProvider = (IParamProvider) request;
            } else {
                this.paramProvider = null;
            }
        }

        @Override
        public String buildUrl(HostProvider hostProvider) {
            String scheme = null;
            String host = null;
            int port = 0;
            String path = null;
            String api = null;
            String apiVersion = null;
            // In the HostProvider branch api and apiVersion stay null and so always come from the
            // annotation below.
            if (paramProvider != null) {
                mSecret = paramProvider.appSecret();
                mKey = paramProvider.appKey();
                scheme = paramProvider.getScheme();
                host = paramProvider.getHost();
                port = paramProvider.getPort();
                path = paramProvider.getPath();

                api = paramProvider.apiName();
                apiVersion = paramProvider.apiVersion();
            } else {
                mSecret = hostProvider.getAppSecret();
                mKey = hostProvider.getAppKey();
                scheme = hostProvider.getScheme();
                host = hostProvider.getHost();
                port = hostProvider.getPort();
                path = hostProvider.getPath();
            }

            if (TextUtils.isEmpty(api)) {
                api = ApiAnnotation.Values.api(annotation);
            }

            if (TextUtils.isEmpty(apiVersion)) {
                apiVersion = ApiAnnotation.Values.apiVersion(annotation);
            }

            // apiVersion goes into the map, so it appears in both the query and the signature; api
            // is kept out until the query is written because the builder appends it first by
            // itself, which avoids listing it twice.
            map.put(PARAM_API_VERSION, apiVersion);
            //add common parameter
            addCommonParams();

            // subclasses may add parameters or override the common ones
            Map<String, String> extraParas = new TreeMap<>();
            // Merged after the common parameters, so a subclass key such as timestamp replaces the
            // common value in both the query and the signature.
            addExtraParasToUrl(extraParas);
            if (!extraParas.isEmpty()) {
                map.putAll(extraParas);
            }

            UrlBuilder builder = new UrlBuilder(scheme, host, port, path);
            builder.append(PARAM_API, api);
            // The query lists api first, then the map's keys in TreeMap order, for example
            // api=a&apiVersion=1.0&appKey=k&appVersion=...
            for (Map.Entry<String, String> entry : map.entrySet()) {
                builder.append(entry.getKey(), entry.getValue());
            }

            String sign = "";
            // From here the map gains api and the request's own values; these are signed but never
            // added to the query, which only carries the common parameters. The signature uses raw
            // values, whereas buildBody URL-encodes them.
            map.put(PARAM_API, api);
            appendRequestParams(map);

            // On failure, debug builds throw, while release builds send an empty sign.
            try {
                sign = sign4KOP(map);
            } catch (Exception e) {
                e.printStackTrace(System.out);
                if (CommonUtil.isDebugBuild(context)) {
                    throw new RuntimeException("sign4KOP error, msg===" + e.getMessage());
                }
            }

            // Appended last, so after build() strips the trailing '&' the sign is the final query
            // parameter.
            builder.append(PARAM_SIGN, sign);
            finalUrl = builder.build();
            return finalUrl;
        }

        @Override
        public String buildBody() throws IllegalAccessException {
            JsonObject jsonObject = new JsonObject();

            if (request != null) {
                if (request instanceof DynamicRequest) {
                    DynamicRequest dRequest = (DynamicRequest) request;
                    Map<String, Object> extraParamMap = dRequest.getExtraParam();
                    if (extraParamMap != null) {
                        for (Map.Entry<String, Object> entry : extraParamMap.entrySet()) {
                            String k = entry.getKey();
                            Object v = entry.getValue();
                            jsonObject.addProperty(k, urlEncode(v + ""));
                        }
                    }
                } else {
                    // getDeclaredFields sees only the request class's own fields, not inherited
                    // ones. Example: @SerializedName("bike_id") String bikeId = "A 1" gives
                    // "bike_id":"A+1"; unlike appendRequestParams, a field without @SerializedName
                    // is keyed by its Java name without any check.
                    Field[] fields = request.getClass().getDeclaredFields();

                    if (fields != null && fields.length > 0) {
                        for (int i = 0; i < fields.length; i++) {
                            Field field = fields[i];
                            field.setAccessible(true);
                            if (isStaticFinal(field)) {
                                continue;
                            }
                            Object o = field.get(request);
                            if (o != null && field.getAnnotation(IgnoreInReq.class) == null) {
                                SerializedName sn = field.getAnnotation(SerializedName.class);
                                String key = sn == null ? field.getName() : sn.value();
                                jsonObject.addProperty(key, urlEncode(o + ""));
                            }
                        }
                    }
                }

                if (annotation != null) {

                    // Values come from the cached location and POI info, so they are whatever was
                    // last cached.
                    if (annotation.needLatLng()) {
                        LocationInfo locationInfo =
                                AmmoxBizService.getLocService().getCacheLocationInfo();
                        jsonObject.addProperty(PARAM_KLAT, locationInfo.lat);
                        jsonObject.addProperty(PARAM_KLNG, locationInfo.lng);
                        jsonObject.addProperty(PARAM_ACC, locationInfo.accuracy);
                    }
                    if (annotation.needCityId()) {
                        POIInfo poiInfo = AmmoxBizService.getLocService().getCachePOIInfo();
                        jsonObject.addProperty(PARAM_CITY_ID, poiInfo.cityId);
                    }
                    if (annotation.needHwId()) {
                        jsonObject.addProperty(PARAM_HW_ID, SystemUtil.getUUID(context));
                    }
                }
            }

            return jsonObject.toString();
        }

        @Override
        public List<Pair<String, String>> buildHeaders() {
            List<Pair<String, String>> result = new ArrayList<>();
            result.add(new Pair<>("Cache-Control", "no-cache"));
            result.add(new Pair<>("Content-Type", "application/json"));
            result.add(new Pair<>("Accept", "*/*"));
            POIInfo p = AmmoxBizService.getLocService().getCachePOIInfo();
            result.add(new Pair<>("Cityid", String.valueOf(p.cityId)));
            // map.get(PARAM_API) is present only after buildUrl has put api into the map.
            String wsgenvStr = buildWsgEnvString(finalUrl, map.get(PARAM_API), map.get(PARAM_API_VERSION));
            if (!TextUtils.isEmpty(wsgenvStr)) {
                result.add(new Pair<>("wsgenv", wsgenvStr));
            }
            // Only non-empty session values are forwarded; the xpsid_root key is sent under the
            // header name xpsid-root.
            Map<String, String> webxParamsMap = AmmoxBizService.getWebxService().getWebxParams();
            if (webxParamsMap != null) {
                String xpsid = webxParamsMap.get("xpsid");
                String xpsidRoot = webxParamsMap.get("xpsid_root");
                if (!TextUtils.isEmpty(xpsid)) {
                    result.add(new Pair<>("xpsid", xpsid));
                }
                if (!TextUtils.isEmpty(xpsidRoot)) {
                    result.add(new Pair<>("xpsid-root", xpsidRoot));
                }
            }
            return result;
        }

        /**
         * Consulted only when the request does not implement IParamProvider.
         */
        protected abstract String getTTID();

        /**
         * The map passed in is empty and sorted; whatever is put here reaches both the query and
         * the signature.
         */
        protected void addExtraParasToUrl(Map<String, String> extraParas) {
            //需对通用参数进行覆盖，直接重写这个即可
        }

        private String buildWsgEnvString(String url, String api, String apiVersion) {
            Uri urlU = Uri.parse(url);
            String finalUrlEncode = urlU.buildUpon().appendEncodedPath(api + "/" + apiVersion).toString();
            return buildWsgEnv(finalUrlEncode);
        }

        private String ttid() {
            return paramProvider != null ? paramProvider.getTtid() : getTTID();
        }

        /**
         * Must run after buildUrl has chosen mKey. token and userId are added only for a valid
         * login, but userRole is added whenever the annotation asks for login.
         */
        private void addCommonParams() {
            if (annotation.needLogin()) {
                UserInfoService userInfoService = AmmoxBizService.getUserInfoService();
                if (userInfoService.isLoginValid()) {
                    map.put(PARAM_TOKEN, userInfoService.getToken());
                    map.put(PARAM_USER_ID, userInfoService.getUid());
                }
                map.put(PARAM_USER_ROLE, USER_ROLE);
            }

            map.put(PARAM_APP_KEY, mKey);
            map.put(PARAM_APP_VERSION, SystemUtil.getVersionName(context));
            map.put(PARAM_TTID, ttid());
            map.put(PARAM_OS_TYPE, OS_TYPE_ANDROID);
            map.put(PARAM_OS_VERSION, WsgSecInfo.osVersion(context));
            map.put(PARAM_MOBILE_TYPE, WsgSecInfo.model(context));
            map.put(PARAM_TIMESTAMP, AmmoxBizService.getKopService().getCurrentServerTimeMillis());
            map.put(PARAM_LANGUAGE, AmmoxBizService.getLanguageEnvService().getCurrentLanguage());
        }

        /**
         * Only fields that are both static and final are skipped; a static non-final field is
         * still read and sent.
         */
        private boolean isStaticFinal(Field f) {
            return Modifier.isStatic(f.getModifiers()) && Modifier.isFinal(f.getModifiers());
        }

        /**
         * Adds the same values as buildBody, unencoded, so that the signature covers them. A null
         * value in a DynamicRequest map becomes the string "null" and is signed, whereas a null
         * field is skipped.
         */
        private void appendRequestParams(Map map) {
            if (request instanceof DynamicRequest) {
                DynamicRequest dRequest = (DynamicRequest) request;
                Map<String, Object> extraParamMap = dRequest.getExtraParam();
                if (extraParamMap != null) {
                    for (Map.Entry<String, Object> entry : extraParamMap.entrySet()) {
                        String k = entry.getKey();
                        Object v = entry.getValue();
                        map.put(k, String.valueOf(v));
                    }
                }
            } else {
                Class clz = request.getClass();
                Field[] fields = clz.getDeclaredFields();
                for (Field f : fields) {
                    f.setAccessible(true);

                    // IgnoreInReq is checked before reading, so ignored fields are never accessed.
                    if (isStaticFinal(f) || f.getAnnotation(IgnoreInReq.class) != null) {
                        continue;
                    }
                    Object o = null;
                    // A field that cannot be read is logged and treated as null, so it is left
                    // out.
                    try {
                        o = f.get(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (o != null) {
                        SerializedName sn = f.getAnnotation(SerializedName.class);
                        // Called only for non-null fields; a missing @SerializedName throws in
                        // debug builds and is only logged in release builds.
                        checkFieldAnnotation(sn);
                        map.put(sn == null ? f.getName() : sn.value(), String.valueOf(o));
                    }
                }
            }

            if (annotation != null) {

                if (annotation.needLatLng()) {
                    LocationInfo locationInfo =
                            AmmoxBizService.getLocService().getCacheLocationInfo();
                    map.put(PARAM_KLAT, String.valueOf(locationInfo.lat));
                    map.put(PARAM_KLNG, String.valueOf(locationInfo.lng));
                    map.put(PARAM_ACC, String.valueOf(locationInfo.accuracy));
                }
                if (annotation.needCityId()) {
                    POIInfo poiInfo = AmmoxBizService.getLocService().getCachePOIInfo();
                    map.put(PARAM_CITY_ID, String.valueOf(poiInfo.cityId));
                }
                if (annotation.needHwId()) {
                    map.put(PARAM_HW_ID, SystemUtil.getUUID(context));
                }
            }
        }

        private void checkFieldAnnotation(SerializedName sn) {
            if (sn == null) {
                if (CommonUtil.isDebugBuild(context)) {
                    throw new RuntimeException("Please use @SerializedName(\"xxx\") to decorate your request's filed!!!");
                } else {
                    AmmoxTechService.getLogService().loge(TAG, "missing @SerializedName annotation!!!");
                }
            }
        }

        /**
         * Encodes as UTF-8 form encoding, so a space becomes '+'; if the encoding is unavailable
         * the raw string is returned. Shared by the body and the query.
         */
        private String urlEncode(String o) {
            String encode;
            try {
                encode = URLEncoder.encode(o, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encode = o;
                e.printStackTrace();
            }
            return encode;
        }

        /**
         * Concatenates key and value for each entry in sorted key order, skipping null values but
         * keeping empty strings, then hashes secret + pairs + secret. Example: {a=1, b=null, c=2}
         * with secret S gives md5("Sa1c2S").
         */
        private String sign4KOP(TreeMap<String, String> map) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                stringBuilder.append(entry.getKey());
                stringBuilder.append(entry.getValue());
            }

            String s = this.mSecret + stringBuilder.toString() + this.mSecret;
            return MD5Util.md5(s);
        }

        private class UrlBuilder {

            private StringBuilder builder;

            private UrlBuilder(String scheme, String host, int port, String path) {
                builder = new StringBuilder(scheme);
                builder.append(host);

                // The port is written only when positive, so 0 means the default port.
                if (port > 0) {
                    builder.append(":").append(port);
                }
                builder.append("/").append(path).append("?");
            }

            private UrlBuilder append(String k, Object v) {
                builder.append(k).append("=").append(urlEncode(String.valueOf(v))).append("&");
                return this;
            }

            private String build() {
                // Removes the trailing '&' from the last parameter, or the '?' if nothing was
                // appended.
                builder.deleteCharAt(builder.length() - 1);
                return builder.toString();
            }
        }
    }
}
