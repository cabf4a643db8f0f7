/*
 * Sends GET, form POST and JSON POST requests through a caller-supplied HttpRpcClient, and
 * downloads raw bytes. Each request builds an HttpRpcRequest from a copy of the caller's headers,
 * appends params to the URL as a query string, and hands the client an anonymous callback. A 2xx
 * body is parsed as a JSONObject and delivered through onResultWithArgs together with request and
 * response header maps. Other outcomes become an ErrorResult serialized to JSON and delivered
 * through onResult: code "-1" for a transport failure, "-2" for a non-2xx status, and "-3" for a
 * failure while reading or parsing a 2xx body.
 */
package com.valrelin.function.net;

import android.text.TextUtils;

import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    /**
     * Serializes JSON request bodies and turns ErrorResult objects into JSON.
     */
    private static Gson gson = new Gson();

    public static void get(HttpRpcClient rpcClient, String url, final Map<String, String> headers, final Map<String, Object> params, final ResponseCallback callback) {
        // The URL is logged before the query parameters are appended.
        LoggerFactory.getLogger("DidiPayHttpManger").info("get url = " + url);
        // params go into the query string, since a GET request carries no body.
        HttpRpcRequest httpRequest = buildGetRequest(url, headers,params);
        // A copy of the request headers is reused in the response map, with
        // "didi-header-rid" written into it.
        rpcClient.newRpc(httpRequest).a(new com.didichuxing.foundation.net.rpc.http.e.a() {
            @Override public void onSuccess(Object response) {
                handleResponse(headers, (HttpRpcResponse) response, callback);
            }

            // An IOException from the client becomes an ErrorResult with code "-1".
            @Override public void onFailure(Object request, IOException subException) {
                sendErrorJson( createError(subException), callback);
            }
        });
    }


    private static HttpRpcRequest buildGetRequest(String url, final Map<String, String> headers, final Map<String, Object> params) {
        HttpRpcRequest.Builder builder = buildHeaders(headers);
        // The tag is the URL without the appended query string.
        builder.get(appendQuery(url, params)).setTag(url);
        return builder.build();
    }

    /**
     * 请求网络
     *
     * @param rpcClient httpclient
     * @param url 请求url
     * @param headers 头部信息
     * @param params get参数
     * @param data form参数
     * @param callback 回调
     */
    public static void postForm(HttpRpcClient rpcClient, String url, final Map<String, String> headers, final Map<String, Object> params, final Map<String, Object> data, final ResponseCallback callback) {
        LoggerFactory.getLogger("DidiPayHttpManger").info("post form url = " + url);
        // params go into the query string and data into the urlencoded body.
        HttpRpcRequest httpRequest = buildPostFormRequest(url, headers,params, data);
        rpcClient.newRpc(httpRequest).a(new com.didichuxing.foundation.net.rpc.http.e.a() {
            @Override public void onSuccess(Object response) {
                handleResponse(headers, (HttpRpcResponse) response, callback);
            }

            @Override public void onFailure(Object request, IOException subException) {
                sendErrorJson(createError(subException), callback);
            }
        });
    }

    private static HttpRpcRequest buildPostFormRequest(String url, final Map<String, String> headers, final Map<String, Object> params, Map<String, Object> data) {
        HttpRpcRequest.Builder builder = buildHeaders(headers);

        // buildFormBody returns null when data is null or empty.
        builder.post(appendQuery(url, params), buildFormBody(data)).setTag(url);
        return builder.build();
    }

    /**
     * @param rpcClient    httpclient
     * @param url          请求url
     * @param headers      头部信息
     * @param params       get参数
     * @param data         json参数
     * @param callback     回调
     */
    public static void postJson(HttpRpcClient rpcClient, String url, final Map<String, String> headers, final Map<String, Object> params, Object data, final ResponseCallback callback) {
        LoggerFactory.getLogger("DidiPayHttpManger").info("post json url = " + url);

        // data may be any object Gson can serialize, and null yields a null body.
        HttpRpcRequest httpRequest = buildPostJsonRequest(url, headers, params, data);
        rpcClient.newRpc(httpRequest).a(new com.didichuxing.foundation.net.rpc.http.e.a() {
            @Override public void onSuccess(Object response) {
                handleResponse(headers, (HttpRpcResponse) response, callback);
            }

            @Override public void onFailure(Object request, IOException subException) {
                sendErrorJson(createError(subException), callback);
            }
        });
    }

    public static void download(HttpRpcClient rpcClient, String url, final DownloadCallback callback) {
        // No headers are added and no query string is appended, so the URL is used as given.
        HttpRpcRequest httpRequest = buildDownloadRequest(url, null);
        rpcClient.newRpc(httpRequest).a(new com.didichuxing.foundation.net.rpc.http.e.a() {
            @Override public void onSuccess(Object result) {
                HttpRpcResponse response = (HttpRpcResponse) result;
                if(callback != null) {
                    InputStream inputStream = null;
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    // A 1 KB read buffer, with progress reported after each chunk is copied.
                    final byte[] buffer = new byte[1024];
                    try {
                        inputStream = response.getEntity().getContent();
                        // The entity stream is opened before the status check, so the finally
                        // block also closes it when a non-2xx status ends the download.
                        if (response.getStatus() < HttpURLConnection.HTTP_OK || response.getStatus() >= HttpURLConnection.HTTP_MULT_CHOICE) {
                            callback.onError();
                            return;
                        }
                        long totalLength = response.getEntity().getContentLength();
                        byteArrayOutputStream = new ByteArrayOutputStream();
                        int len;
                        long sum = 0;
                        while ((len = inputStream.read(buffer)) != -1 ) {
                            byteArrayOutputStream.write(buffer, 0, len);
                            sum += len;
                            // Progress is sum / totalLength × 100, truncated to an int. For
                            // example, 2,560 of 10,240 bytes gives 0.25 × 100 = 25.
                            callback.onProgress((int) (sum * 1.0f / totalLength * 100));
                        }
                        byteArrayOutputStream.flush();
                        // The whole body is held in memory and delivered in a single onData call
                        // once the stream ends.
                        callback.onData(byteArrayOutputStream.toByteArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError();
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (byteArrayOutputStream != null) {
                                byteArrayOutputStream.close();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError();
                        }
                    }

                }
            }

            @Override public void onFailure(Object request, IOException subException) {
                if (callback != null) {
                    callback.onError();
                }
            }
        });

    }

    private static HttpRpcRequest buildDownloadRequest(String url, Map<String, String> headers) {
        HttpRpcRequest.Builder builder = buildHeaders(headers);
        // setUrl is called without get or post, which leaves the HTTP method to the builder's
        // default.
        builder.setUrl(url).setTag(url);
        return builder.build();
    }

    private static HttpRpcRequest buildPostJsonRequest(String url, final Map<String, String> headers, final Map<String, Object> params, Object data) {
        HttpRpcRequest.Builder builder = buildHeaders(headers);
        builder.post(appendQuery(url, params), buildJsonBody(data)).setTag(url);

        return builder.build();
    }

    private static HttpRpcRequest.Builder buildHeaders(Map<String, String> headers) {
        // Copying into a fresh map lets a null or empty headers argument simply add no headers.
        Map<String, String> headersMap = new HashMap<>();
        if(headers != null && headers.size() > 0) {
            headersMap.putAll(headers);
        }

        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        if (headersMap.size() > 0) {
            Set<String> keys = headersMap.keySet();
            for (String key : keys) {
                builder.addHeader(key, headersMap.get(key));
            }
        }
        return builder;
    }

    /**
     * build 表单体
     *
     * @param data 表单键值对
     */
    public static com.didichuxing.foundation.net.http.HttpBody buildFormBody(final Map<String, Object> data) {
        if(data == null || data.size() == 0) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Only values are URL-encoded. For data {a: "x y"}, the body is a=x+y.
        for (String key : data.keySet()) {
            stringBuilder.append(key);
            stringBuilder.append("=");
            stringBuilder.append(urlEncode(String.valueOf(data.get(key))));
            stringBuilder.append("&");
        }
        // Drops the trailing "&" the loop leaves. data is non-empty here, so at least one "&" is
        // present.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return com.didichuxing.foundation.net.http.HttpBody.newInstance("application/x-www-form-urlencoded", stringBuilder.toString());
    }

    /**
     * build json body
     *
     * @param object 对象
     */
    public static com.didichuxing.foundation.net.http.HttpBody buildJsonBody(Object object) {
        if(object == null) {
            return null;
        }
        return com.didichuxing.foundation.net.http.HttpBody.newInstance("application/json", gson.toJson(object));
    }

    private static String urlEncode(String value) {
        // Map values reach this method through String.valueOf, so a null value arrives as the text
        // "null" and is encoded as such. Only an empty string maps to "".
        if(TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            // Java platforms always support UTF-8, so the raw-value fallback below is not expected
            // to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    private static void handleResponse(Map<String, String> requestHeaders, HttpRpcResponse response, ResponseCallback callback) {
        // A missing callback or response ends handling without any report.
        if(callback == null || response == null) {
            return;
        }
        // Only statuses 200 to 299 count as success. Any other status yields code "-2" without
        // reading the body.
        if(response.getStatus() >= HttpURLConnection.HTTP_OK && response.getStatus() < HttpURLConnection.HTTP_MULT_CHOICE) {
            try {
                InputStream inputStream = response.getEntity().getContent();
                StringDeserializer converter = new StringDeserializer();
                // The body must be a single JSON object. An array, an empty body or invalid JSON
                // throws, and that is reported as code "-3".
                String string = converter.deserialize(inputStream);
                JSONObject json = new JSONObject(string);
                // The extra argument is one map holding "request" and "response" entries.
                callback.onResultWithArgs(json, buildResponseMap(requestHeaders, toHeaderMap(response.getHeaders())));
            } catch (Exception ex) {
                sendException(ex, callback);
            }
        } else {
            ErrorResult errorResult = new ErrorResult();
            errorResult.code = "-2";
            errorResult.message = "网络请求失败";
            sendErrorJson(errorResult, callback);
        }
    }

    private static HashMap<String,Object> buildResponseMap(Map<String,String> requestHeaders, Map<String,String> responseHeaders) {
        HashMap<String,Object> responseMap = new HashMap<>();
        // A null requestHeaders becomes an empty map so the rid can still be stored.
        requestHeaders = requestHeaders == null ? new HashMap<String, String>() : new HashMap<String, String>(requestHeaders);
        // The caller's headers map is copied, not modified. The rid is null when the response
        // lacks that header.
        requestHeaders.put("didi-header-rid", responseHeaders.get("didi-header-rid"));
        responseMap.put("request", requestHeaders);
        responseMap.put("response", responseHeaders);

        return responseMap;
    }

    private static Map<String, String> toHeaderMap(List<HttpHeader> headerList) {
        // A later header with the same name overwrites an earlier one, so only the last value of a
        // repeated header is kept.
        HashMap<String, String> headersMap = new HashMap<>();
        if(headerList == null || headerList.isEmpty()) {
            return headersMap;
        }
        for (HttpHeader header:headerList) {
            if(header == null) {
                continue;
            }
            headersMap.put(header.getName(), header.getValue());
        }
        return headersMap;
    }

    private static void sendErrorJson(ErrorResult object, ResponseCallback callback) {
        if(callback == null || object == null) {
            return;
        }
        JSONObject json = null;
        try {
            // Gson writes ErrorResult's fields as JSON keys and by default omits null fields, so a
            // "-2" error carries no cause key.
            json = new JSONObject(gson.toJson(object));
        } catch (JSONException e) {
            sendException(e, callback);
        }
        callback.onResult(json);
    }

    /**
     * 发送异常
     *
     * @param exception 异常
     */
    private static void sendException( Exception exception, ResponseCallback callback) {
        ErrorResult errorResult = new ErrorResult();
        errorResult.cause = exception;
        errorResult.code = "-3";
        errorResult.message = "网络请求失败";
        sendErrorJson(errorResult, callback);
    }

    /**
     * create error
     *
     * @param exception 异常
     */
    private static ErrorResult createError(Exception exception) {
        ErrorResult errorResult = new ErrorResult();
        errorResult.cause = exception;
        errorResult.code = "-1";
        errorResult.message = "网络请求失败";
        return errorResult;
    }

    private static String appendQuery(String url, Map<String, Object> params) {
        // Like form values, query values are URL-encoded from their String.valueOf text.
        if(TextUtils.isEmpty(url) || params == null) {
            return url;
        }
        StringBuilder builder = new StringBuilder();

        for(String key : params.keySet()) {
            builder.append(key);
            builder.append("=");
            builder.append(urlEncode(String.valueOf(params.get(key))));
            builder.append("&");
        }
        if (builder.length() <= 0) {
            return url;
        }
        builder.deleteCharAt(builder.length() - 1);
        // Joins the query to the URL depending on its current form. With {y: 2}, "a?x=1" becomes
        // "a?x=1&y=2", "a?" becomes "a?y=2", and "a" becomes "a?y=2".
        if(url.contains("?")) {
            if(url.endsWith("?") || url.endsWith("&")) {
                url = url + builder.toString();
            } else {
                url = url + "&" + builder.toString();
            }
        } else {
            url = url + "?" + builder.toString();
        }

        return url;
    }
}
