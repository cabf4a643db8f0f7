/*
 * Builds the flat parameter map sent with a request. createParams seeds a one-shot instance with
 * the request object. buildParams first adds one of two common parameter sets, chosen by the
 * marker interface the request implements, then reads the @Param fields of the request and its
 * superclasses by reflection. Fields typed OBJECT are queued in pending, and their own @Param
 * fields are collected later into the same map. Because later puts overwrite, a request field
 * replaces a common parameter with the same key.
 */
package com.didi.ofo.business.net;

import android.content.Context;
import android.os.Build;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.utils.OfoMapTypeHelper;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class OfoParamsService {

    private static final boolean DEBUG = false;
    private Gson gson;
    /**
     * Queue of objects still to scan; it starts with the request and grows as OBJECT fields are
     * found.
     */
    private List<Object> pending = new LinkedList<Object>();
    private boolean needCommonParams;
    private boolean useDidiCommonParams;

    public static HashMap<String, Object> createParams(Context context, Object requestService) {
        // A fresh instance per call keeps pending, the flags and the Gson cache from leaking
        // between requests.
        return new OfoParamsService(requestService).buildParams(context);
    }

    private OfoParamsService(Object requestService) {
        pending.add(requestService);
        // The non-common marker is checked first in buildParams, so a request implementing both
        // markers gets no common parameters at all.
        needCommonParams = !(requestService instanceof OfoParamsService.NonCommonParamsAutoWare);
        useDidiCommonParams = (requestService instanceof OfoParamsService.DiDiCommonParamsAutoWare);
    }

    public HashMap<String, Object> buildParams(Context context) {
        HashMap<String, Object> results = new HashMap<String, Object>();

        if (needCommonParams) {// 添加公共参数
            if (useDidiCommonParams) {
                putDidiParams(context, results);
            } else {
                putCommonParams(context, results);
            }
        }
        // 添加参数对象里面的内容
        Object currRequest = pending.remove(0);
        while (currRequest != null) {
            collectFromObject(currRequest, results);
            if (pending.size() > 0) {
                currRequest = pending.remove(0);
            } else {
                currRequest = null;
            }
        }
        return results;
    }

    public void collectFromObject(Object object, HashMap<String, Object> results) {
        if (object == null || results == null) {
            return;
        }
        Class parse = object.getClass();
        // Subclass fields are collected before superclass fields, so a superclass field with the
        // same key overwrites the subclass value.
        while (parse != null && parse != Object.class) {
            collectFields(object, parse, results);
            parse = parse.getSuperclass();
        }
    }

    public void collectFields(Object object, Class klass, HashMap<String, Object> results) {
        if (klass == null || klass == Object.class) {
            return;
        }
        Field[] fields = klass.getDeclaredFields();
        if (fields == null || fields.length == 0) {
            return;
        }
        Param param;
        Object value = null;
        for (Field f : fields) {
            // Only fields carrying @Param are sent; all others are skipped.
            if (f.isAnnotationPresent(Param.class)) {
                param = f.getAnnotation(Param.class);
            } else {
                param = null;
            }
            if (param == null) {
                continue;
            }
            try {
                // Lets private fields be read.
                f.setAccessible(true);
                value = f.get(object);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // The nested object's own fields become top-level keys later; the OBJECT field's name
            // is never used as a key.
            if (param.type() == ParamType.OBJECT) {
                pending.add(value);
                continue;
            }
            String name = param.name();
            // An empty name falls back to the Java field name, so @Param int count yields the key
            // "count".
            if (TextUtil.isEmpty(name)) {
                name = f.getName();
            }
            if (param.type() == ParamType.JSON) {
                // The value is sent as a Gson JSON string, or "" if serialization throws.
                results.put(name, toJson(value));
            } else {
                // The key is always present: null, or a value whose toString is empty, is sent as
                // "", while 0 or false is sent as is.
                if (value != null && !TextUtil.isEmpty(value.toString())) {
                    results.put(name, value);
                } else {
                    results.put(name, "");
                }
            }
        }
    }

    public String toJson(Object object) {
        try {
            // Created lazily and reused for all JSON fields of this build.
            if (gson == null) {
                gson = new GsonBuilder().create();
            }
            return gson.toJson(object);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Common parameters for the default backend: login token, current location, map type, app
     * version and city.
     */
    public static void putCommonParams(Context context, HashMap<String, Object> params) {
        params.put("token", OfoLoginFacade.getInstance().getToken(context));
        params.put("latitude", AmmoxBizService.getLocationService().getLocation().latitude);
        params.put("longitude", AmmoxBizService.getLocationService().getLocation().longitude);
        params.put("mapType", OfoMapTypeHelper.getMapType());
        params.put("appversion", SystemUtil.getVersionName());
        params.put("vcode", SystemUtil.getVersionCode());
        params.put("datatype", 1);
        params.put("cityid", AmmoxBizService.getLocationService().getCityInfo().cityId);
    }

    /**
     * The DiDi set uses other key names (lat, lng, city_id) and adds device identifiers, screen
     * size, network type, channel and language.
     */
    public static void putDidiParams(Context context, HashMap<String, Object> params) {
        //普通参数
        params.put("token", getLoginToken());
        params.put("lat", AmmoxBizService.getLocationService().getLocation().latitude);
        params.put("lng", AmmoxBizService.getLocationService().getLocation().longitude);
        params.put("appversion", SystemUtil.getVersionName());
        params.put("vcode", SystemUtil.getVersionCode());
        params.put("product_id", 309);
        params.put("dviceid", SecurityUtil.getDeviceId());
        params.put("suuid", SecurityUtil.getSUUID());
        params.put("imei", SystemUtil.getIMEI());
        params.put("mac", SystemUtil.getMacSerialno());
        params.put("cpu", SystemUtil.getCPUSerialno());
        params.put("android_id", SecurityUtil.b());
        params.put("networkType", SystemUtil.getNetworkType());
        params.put("model", SystemUtil.getModel());
        params.put("os", Build.VERSION.RELEASE);
        params.put("pixels", getScreenPixels());
        params.put("city_id", AmmoxBizService.getLocationService().getCityInfo().cityId);
        params.put("channel_id", SystemUtil.getChannelId());
        params.put("datatype", 1);
        params.put("lang", AmmoxBizService.getLanguageEnvService().getCurrentLanguage());
    }

    /**
     * Returns the user token only while the login is valid, otherwise "".
     */
    private static String getLoginToken() {
        final String token;
        if (AmmoxBizService.getUserInfoService().isLoginValid()) {
            token = AmmoxBizService.getUserInfoService().getToken();
        } else {
            token = "";
        }
        return token;
    }

    public static String getScreenPixels() {
        // Joins width and height with "*", so a 1080 by 1920 screen gives "1080*1920".
        StringBuffer buffer = new StringBuffer();
        buffer.append(SystemUtil.getScreenWidth());
        buffer.append("*");
        buffer.append(SystemUtil.getScreenHeight());
        return buffer.toString();
    }

    /**
     * ITEM sends the value itself, OBJECT flattens the nested object's fields, and JSON sends the
     * value serialized as a string.
     */
    public enum ParamType {
        ITEM, OBJECT, JSON
    }

    /**
     * Runtime retention is needed so isAnnotationPresent and getAnnotation can see it through
     * reflection.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Param {
        public String name() default "";

        public ParamType type() default ParamType.ITEM;
    }

    /**
     * 不需要公共参数
     */
    public interface NonCommonParamsAutoWare {
    }

    /**
     * 需要滴滴的参数
     */
    public interface DiDiCommonParamsAutoWare {
    }
}
