/*
 * Builds gateway request URLs and query parameters, and sends parsed responses to success or
 * failure callbacks. getEnv picks the base host, which is the release host unless the SDK facade
 * is in debug mode with a non-empty debugEnv, and every URL builder appends PATH to it. The public
 * getNewFinalUrl overloads all lead to one private builder that adds apiVersion, appKey and sign
 * only when each is non-empty. Signatures come from HttpParamUtils over a key-sorted TreeMap
 * parsed from the JSON body.
 */
package com.didichuxing.diface.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.diface.utils.http.BaseResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    //release环境走统一的host，debug环境走配置中的debugEnv
    private static String sReleaseHost = "https://security.example/";

    private static final String HOST_NEW_RELEASE = "https://security.example/";//release域名
    private static final String PATH="sec/risk-gateway/common/";
    private static final String APP_KEY = "190001";
    private static final String API_VERSION = "1.0.0";



    /**
     * The debug host is used only if the facade exists, is in debug mode, has a config and has a
     * non-empty debugEnv; otherwise the release host is used.
     */
    private static String getEnv() {
        String env = sReleaseHost;
        if (DiFaceFacade.getInstance() != null && DiFaceFacade.getInstance().isDebug()
                && DiFaceFacade.getInstance().getConfig() != null
                && !TextUtils.isEmpty(DiFaceFacade.getInstance().getConfig().getDebugEnv())) {
            env = DiFaceFacade.getInstance().getConfig().getDebugEnv();
        }

        // Makes sure the host ends with '/', so PATH joins cleanly whether or not debugEnv has a
        // trailing slash.
        if (env.charAt(env.length() - 1) != '/') {
            env = env + '/';
        }

        return env;
    }

    public static String getHostNew(String custom_api) {
        // Example: custom_api "x" gives host + PATH + "x?", and the builder then adds the query
        // parameters.
        return getEnv() + PATH + custom_api + "?";
    }


    public static void updateDebugHost(int index) {
    }

    public static String getHost() {

        return getEnv() + PATH;
    }

   /**
    * apiVersion is written into the string here instead of being added by the Uri builder.
    */
   public static String getApplySessionIdUrl(){
      return getEnv()+PATH + "dd_face_apply_sessionid?apiVersion=1.0.0";
   }

    public static String getNewFinalUrl(String custom_api) {
        return getNewFinalUrl(custom_api, API_VERSION);
    }

    public static String getNewFinalUrl(String custom_api, TreeMap<String, Object> map) {
        // The sign covers the entries of map; the version and key are then the class defaults.
        String sign = HttpParamUtils.getSign(map);

        return getNewFinalUrl(custom_api, API_VERSION, APP_KEY, sign);
    }

    public static String getNewFinalUrl(String custom_api, String apiVersion) {
        return getNewFinalUrl(custom_api, apiVersion, APP_KEY);
    }

    public static String getNewFinalUrl(String custom_api, String apiVersion, String appKey) {
        // An empty sign makes the private builder leave out the sign parameter.
        return getNewFinalUrl(custom_api, apiVersion, appKey, "");
    }

    private static String getNewFinalUrl(String custom_api, String apiVersion, String appKey, String sign) {
        String url = getHostNew(custom_api);
        // appendQueryParameter URL-encodes each value before adding it to the query.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(apiVersion)) {
            builder.appendQueryParameter("apiVersion", apiVersion);
        }
        if (!TextUtils.isEmpty(appKey)) {
            builder.appendQueryParameter("appKey", appKey);
        }
        if (!TextUtils.isEmpty(sign)) {
            builder.appendQueryParameter("sign", sign);
        }
        return builder.toString();
    }

    /**
     * The returned map holds only apiVersion, appKey and the sign computed over the body's fields;
     * the body itself is not included.
     */
    public static Map<String, Object> getQueryParam(String gson) {
        Map<String, Object> param = new HashMap<>();
        TreeMap<String, Object> treeMap = HttpUtils.convertObj2Map(gson);
        String sign = HttpParamUtils.getSign(treeMap);

        param.put("apiVersion", API_VERSION);
        param.put("appKey", APP_KEY);
        param.put("sign", sign);

        return param;
    }

    public static Map<String, Object> getQueryParam(String gson, String api) {
        Map<String, Object> param = new HashMap<>();
        // The api name is added to the returned parameters but is not part of the signed map.
        param.put("api", api);
        TreeMap<String, Object> treeMap = HttpUtils.convertObj2Map(gson);
        String sign = HttpParamUtils.getSign(treeMap);

        param.put("apiVersion", API_VERSION);
        param.put("appKey", APP_KEY);
        param.put("sign", sign);

        return param;

    }

    /**
     * 把 JSON 字符串转换成 TreeMap 对象，目的是便于接下来的排序
     */
    public static TreeMap<String, Object> convertObj2Map(String object) {
        // A null input returns null. Malformed JSON fails in the JSONObject constructor, so the
        // exception is logged and an empty map is returned.
        if (object == null) {
            return null;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        try {
            JSONObject jsonObject = new JSONObject(object);
            Iterator<String> sIterator = jsonObject.keys();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                // opt keeps nested objects, arrays and JSONObject.NULL as they are, and the
                // TreeMap sorts the keys for signing.
                Object value = jsonObject.opt(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            LogUtils.logStackTrace(e);
        }
        return map;
    }

    public static <T extends BaseResult> void successCallbackSwitch(AbsHttpCallback<T> realCallback, T data) {
        // A null result or any apiCode other than 200 is reported as failure code 2 with a fixed
        // message.
        if (data != null && data.apiCode == 200) {
            realCallback.onSuccess(data);
        } else {
            realCallback.onFailed(2, "server error");
        }
    }

    public static <T extends BaseResult> void failedCallbackSwitch(AbsHttpCallback<T> realCallback, IOException e) {
        // Transport errors use failure code 1 and pass on the exception's message, which can be
        // null.
        realCallback.onFailed(1, e.getMessage());
    }
}
