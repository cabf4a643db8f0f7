/*
 * Opens a page through the registered web-view listener after adding query parameters to its URL.
 * It can add the base request parameters as well, with the caller's parameters laid on top. The
 * parameters go into the query without breaking a "#" fragment or a hash route. It does nothing
 * when no listener is registered or the activity is null.
 */
package com.didi.unifylogin.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.unifylogin.base.net.pojo.request.BaseParam;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.WebViewModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LoginWebUtil {
    /**
     * 打开网页
     *
     * @param activity activity
     * @param url      跳转的Url
     * @param title    标题
     */
    public static void showWebView(Activity activity, String url, String title, Map<String, String> params, boolean isAddPublicParam) {
        LoginListeners.WebViewListener webViewListener = ListenerManager.getWebViewListener();
        if (webViewListener == null || activity == null) {
            return;
        }
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.setActivity(activity);
        webViewModel.setTitle(title);
        if (isAddPublicParam) {
            // With public parameters, the base map and the caller's map are merged before being
            // appended; otherwise only the caller's map is added.
            webViewModel.setUrl(addCommonsParam(activity, url, params));
        } else {
            webViewModel.setUrl(appendQueryParams(url, params));
        }
        webViewListener.callWebView(webViewModel);
    }

    /**
     * 拼接公共参数
     */
    private static String addCommonsParam(Context context, String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // The caller's entries are put after the common ones, so a key present in both keeps the
        // caller's value.
        Map<String, String> commonParams = (new BaseParam(context, -1)).getBaseMap();
        if (commonParams == null) {
            commonParams = new HashMap<>();
        }
        if (params != null) {
            commonParams.putAll(params);
        }
        return appendQueryParams(url, commonParams);
    }

    private static String appendQueryParams(String url, Map<String, String> kvparams) {
        // 63 and 35 are the character codes of '?' and '#', so these are the positions of the
        // query start and the fragment start.
        int qpos = url.indexOf(63);
        int hpos = url.indexOf(35);
        String mark = "$$";
        if (qpos != -1 && hpos != -1 && hpos < qpos) {
            // hash-routed url: mask "#/" so the query is added after the route
            if (url.contains("#/")) {
                url = url.replace("#/", mark);
            }

            url = link(url, kvparams);
            if (url.contains(mark)) {
                url = url.replace(mark, "#/");
            }
        } else if (hpos != -1) {
            String front = url.substring(hpos);
            String rs1 = url.substring(0, hpos);
            rs1 = link(rs1, kvparams);
            url = rs1 + front;
        } else {
            url = link(url, kvparams);
        }

        return url;
    }

    /**
     * Appends each map entry as a query parameter through `Uri.Builder`, which encodes keys and
     * values; a null value is sent as an empty string.
     */
    private static String link(String url, Map<String, String> kvparams) {
        if (kvparams == null) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        Iterator iterator = kvparams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> kv = (Map.Entry) iterator.next();
            builder.appendQueryParameter(kv.getKey(), kv.getValue() == null ? "" : kv.getValue());
        }
        return builder.toString();
    }
}
