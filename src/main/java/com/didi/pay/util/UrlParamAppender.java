/*
 * Appends one query parameter to a URL string, returning the URL unchanged when the URL or the
 * name is empty.
 */
package com.didi.pay.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * url参数拼接
 */
public class UrlParamAppender {

    public static String appendQueryParam(String url, String paramName, String paramValue) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(paramName)) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            // Existing query parameters are kept and the value is encoded, so ?a=1 with b and "x
            // y" becomes ?a=1&b=x%20y.
            builder.appendQueryParameter(paramName, paramValue);
            return builder.build().toString();
        }
        return url;
    }


}
