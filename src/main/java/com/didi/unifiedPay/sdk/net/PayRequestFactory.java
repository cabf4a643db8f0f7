package com.didi.unifiedPay.sdk.net;

import android.content.Context;

import com.didi.payment.base.config.HeaderManager;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds what the unified pay clients send: the RPC client, the form body (common params plus the
 * request object's fields) and the headers that the host set on HeaderManager.
 */
public class PayRequestFactory {

    private static final String CHARSET = "UTF-8";

    /**
     * The platform's https RPC client.
     */
    public HttpRpcClient createRpcClient(Context context) {
        return new RpcServiceFactory(context).a("https");
    }

    /**
     * A form-urlencoded body: the common params first, then each public non-static field of
     * request that has a value (a field overrides a common param of the same name).
     */
    public String buildRequestBody(Map<String, String> commonParams, Object request, Context context)
            throws IllegalAccessException {
        Map<String, String> params = new LinkedHashMap<>();
        if (commonParams != null) {
            params.putAll(commonParams);
        }
        if (request != null) {
            for (Field field : request.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object value = field.get(request);
                if (value != null) {
                    params.put(field.getName(), value instanceof String ? (String) value : Util.jsonFromObject(value));
                }
            }
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getKey().isEmpty()) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return body.toString();
    }

    /**
     * The headers that the host set on HeaderManager; none when it set no provider.
     */
    public List<HttpHeader> getRequestHeaders() {
        List<HttpHeader> headers = new ArrayList<>();
        for (Map.Entry<String, String> entry : HeaderManager.getHeaders().entrySet()) {
            if (entry.getKey() != null && !entry.getKey().isEmpty() && entry.getValue() != null) {
                headers.add(new SimpleHttpHeader(entry.getKey(), entry.getValue()));
            }
        }
        return headers;
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
