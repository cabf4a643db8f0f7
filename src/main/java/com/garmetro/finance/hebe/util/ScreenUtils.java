package com.garmetro.finance.hebe.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.util.WindowUtil;
import com.garmetro.finance.hebe.HebeConfig;
import com.garmetro.finance.hebe.HebePayParams;
import com.garmetro.finance.hebe.HebeSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The hebe pages' screen sizes, and the parameters their web pages and the password check get:
 * the host's app key, the payment's token and user, and the source scene.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return WindowUtil.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return WindowUtil.getScreenWidth(context);
    }

    /** The page's parameters as a map (the password check's extInfo). */
    public static Map<String, String> getExtInfo() {
        Map<String, String> ext = new HashMap<>();
        HebePayParams params = HebeSdk.getInstance().getPayParams();
        ext.put("appKey", params != null ? params.getAppKey() : HebeConfig.appKey);
        if (params != null) {
            put(ext, "token", params.getToken());
            put(ext, "userId", params.getUserId());
            put(ext, "sourceScene", params.getSourceScene());
        }
        return ext;
    }

    /** url with the page's parameters added to its query. */
    public static String appendParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : getExtInfo().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public static String buildUrl(String url) {
        return appendParams(url);
    }

    public static String wrapUrl(String url) {
        return appendParams(url);
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
