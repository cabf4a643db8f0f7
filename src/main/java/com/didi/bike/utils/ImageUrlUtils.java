package com.didi.bike.utils;

import android.text.TextUtils;

/**
 * Image addresses in the form the loader takes: scheme-less and "http" ones become "https".
 */
public class ImageUrlUtils {

    public static String normalize(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        return SystemUtil.httpToHttps(trimmed);
    }
}
