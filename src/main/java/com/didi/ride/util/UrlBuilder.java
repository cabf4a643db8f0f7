/*
 * Builds a URL by appending key=value pairs one at a time to a mutable string. appendParam returns
 * the same builder, so calls chain, and getUrl reads the result. A pair with an empty key or value
 * is skipped, and a separator is added only when needed.
 */
package com.didi.ride.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 链接绑定工具类
 */
public class UrlBuilder {

    private String url;

    /**
     * @param url 链接
     */
    public UrlBuilder(String url) {
        this.url = url;
    }

    /**
     * 在链接后面追加参数
     *
     * @param key   参数名
     * @param value 参数值
     */
    public UrlBuilder appendParam(String key, String value) {
        return appendParam(key, value, false);
    }

    /**
     * 在链接后面追加参数
     *
     * @param key   参数名
     * @param value 参数值
     * @param code  参数值是否需要url编码
     */
    public UrlBuilder appendParam(String key, String value, boolean code) {
        if (TextUtils.isEmpty(key) ||
                TextUtils.isEmpty(value)) {
            return this;
        }
        appendSeparator();
        appendKeyValue(key, value, code);
        return this;
    }

    /**
     * 获取绑定参数完成的链接
     */
    public String getUrl() {
        return url;
    }

    /**
     * Adds '?' when the URL has none and '&' otherwise, and adds nothing when it already ends in
     * either or is empty. For example, "a.html" with x=1 gives "a.html?x=1", and then y=2 gives
     * "a.html?x=1&y=2".
     */
    private void appendSeparator() {
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith("?") ||
                    url.endsWith("&")) {
                return;
            }
            if (!url.contains("?")) {
                url = url.concat("?");
            } else {
                url = url.concat("&");
            }
        }
    }

    private void appendKeyValue(String key, String value, boolean code) {
        url = url.concat(key).concat("=");
        if (code) {
            // 参数值进行url编码
            String encodeStr;
            try {
                encodeStr = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                // The one-argument encode uses the platform default charset.
                encodeStr = URLEncoder.encode(value);
            }
            if (!TextUtils.isEmpty(encodeStr)) {
                // URLEncoder writes spaces as '+', which is turned into %20 here; for example, "a
                // b" becomes "a+b" and then "a%20b".
                encodeStr = encodeStr.replaceAll("\\+", "%20");
            }
            url = url.concat(encodeStr);
        } else {
            url = url.concat(value);
        }
    }
}
