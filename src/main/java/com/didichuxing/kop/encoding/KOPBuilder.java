package com.didichuxing.kop.encoding;

import com.didichuxing.kop.utils.LogUtil;
import com.didichuxing.kop.utils.gson.KopGsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the query string of a KOP request and signs it.
 *
 * <p>Every {@link #put} value goes into the query string and the signed set; the body's top-level
 * fields ({@link #buildSignMap}) are signed only, as the body travels apart. The signature is the
 * KOP gateway's, as the tree's other KOP request builders compute it: the MD5 (lower-case hex) of
 * secret + k1v1k2v2… (keys in ascending order, null values left out) + secret, sent as "sign".
 */
public class KOPBuilder {

    private static final String TAG = "KOPBuilder";
    private static final String PARAM_SIGN = "sign";

    private final String mSecret;
    private final Map<String, String> mUrlParams = new LinkedHashMap<>();
    private final TreeMap<String, String> mSignParams = new TreeMap<>();

    public KOPBuilder(String secret) {
        mSecret = secret;
    }

    public KOPBuilder put(String key, String value) {
        if (key == null) {
            return this;
        }
        mUrlParams.put(key, value);
        mSignParams.put(key, value);
        return this;
    }

    /** Adds the body's top-level fields to the signed set. */
    public <T> KOPBuilder buildSignMap(T body) {
        mSignParams.putAll(buildBodyMap(body));
        return this;
    }

    /**
     * The query string, "k1=v1&k2=v2…&sign=…", with keys and values URL-encoded; null values are
     * left out. The gateway address it follows ends with "?".
     */
    public String buildUrl() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : mUrlParams.entrySet()) {
            append(sb, entry.getKey(), entry.getValue());
        }
        append(sb, PARAM_SIGN, sign());
        return sb.toString();
    }

    private String sign() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : mSignParams.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            text.append(entry.getKey()).append(entry.getValue());
        }
        String secret = mSecret == null ? "" : mSecret;
        return md5(secret + text + secret);
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (value == null) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(encode(key)).append('=').append(encode(value));
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b & 0xF0) >> 4, 16));
                sb.append(Character.forDigit(b & 0x0F, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e(TAG, "[md5] error", e);
            return "";
        }
    }

    /**
     * The body's top-level fields as text, by their JSON names: strings, numbers and booleans as
     * they are, objects and arrays as their JSON. A null body, or one that is not a JSON object,
     * gives an empty map.
     */
    public static <T> Map<String, String> buildBodyMap(T body) {
        Map<String, String> map = new LinkedHashMap<>();
        if (body == null) {
            return map;
        }
        JsonElement tree = KopGsonUtil.gson().toJsonTree(body);
        if (!tree.isJsonObject()) {
            return map;
        }
        JsonObject object = tree.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }
}
