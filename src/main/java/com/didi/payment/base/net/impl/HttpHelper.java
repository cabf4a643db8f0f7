package com.didi.payment.base.net.impl;

import android.text.TextUtils;

import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * What PayHttpManager builds its requests from: the headers (for the builder's addHeaders), the address with its query
 * parameters, the form body, and the platform's default TLS socket factory.
 */
class HttpHelper {

    private HttpHelper() {
    }

    static SSLSocketFactory getSSLSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    /** A null map gives no headers; entries with an empty name or a null value are skipped. */
    static HttpHeader[] getHeaders(Map<String, String> headers) {
        List<HttpHeader> list = new ArrayList<>();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    list.add(new SimpleHttpHeader(entry.getKey(), entry.getValue()));
                }
            }
        }
        return list.toArray(new HttpHeader[0]);
    }

    /**
     * Appends the parameters to the address as an encoded query, after "&" when the address already
     * has one. Example: ("https://a.example/p", {k=a b}) gives "https://a.example/p?k=a+b".
     */
    static String getCompleteUrl(String url, Map<String, Object> params) {
        String query = encode(params);
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /** The parameters as an application/x-www-form-urlencoded body; no parameters give an empty body. */
    static HttpEntity getHttpBody(Map<String, Object> params) {
        return HttpBody.newInstance("application/x-www-form-urlencoded", encode(params));
    }

    private static String encode(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            Object value = entry.getValue();
            builder.append(urlEncode(entry.getKey())).append('=')
                    .append(urlEncode(value == null ? "" : String.valueOf(value)));
        }
        return builder.toString();
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
