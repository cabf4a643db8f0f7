package com.didichuxing.dfbasesdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The signature of a request's parameters: an MD5 (lower-case hex) over the parameters sorted by
 * key, written as key=value joined by '&'. The query maps themselves are built by the face
 * module's HttpUtils.
 */
public final class HttpParamUtils {

    private HttpParamUtils() {
    }

    public static String getSign(Map<String, Object> params) {
        StringBuilder text = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append('&');
                }
                text.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logStackTrace(e);
            return "";
        }
    }
}
