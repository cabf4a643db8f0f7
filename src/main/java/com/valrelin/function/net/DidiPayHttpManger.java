/*
 * Builds HTTP requests for GET, form POST, JSON POST and download, and sends them asynchronously
 * through a caller-supplied HttpRpcClient. Each public method goes through a private builder that
 * copies headers, appends URL-encoded query parameters, attaches a body and tags the request with
 * the bare uri. For a 2xx reply, the body is parsed as a JSON object and passed on with the
 * request and response headers. Transport failures, non-2xx statuses and read or parse errors
 * become DidiPayHttpError objects turned into JSON, with codes -1, -2 and -3. Downloads buffer the
 * whole body in memory and report progress while reading.
 */
package com.valrelin.function.net;

import android.text.TextUtils;

import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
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

import org.json.JSONException;
import org.json.JSONObject;

public class DidiPayHttpManger {

    private static final String TAG = "DidiPayHttpManger";
    /**
     * Shared Gson used both for JSON request bodies and for turning error objects into JSON.
     */
    private static Gson gson = new Gson();

    /**
     * get请求
     *
     * @param uri
     * @param headers
     * @param queryParams
     * @param callback
     */
    public static void get(final HttpRpcClient httpClient, String uri, final Map<String, String> headers, Map<String, Object> queryParams, final DidiPayHttpCallBack callback) {
        LoggerFactory.getLogger(TAG).info("get url = " + uri);
        HttpRpcRequest httpGet = getRequest(uri, headers, queryParams);
        // enqueue returns at once; the outcome arrives later through one of the two callbacks
        // below.
        httpClient.newRpc(httpGet).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                // The request headers are passed along so that createHeaders can echo them,
                // together with the response's rid, to the caller.
                handleSuccess(headers, httpRpcResponse, callback);
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                // A transport failure becomes errCode -1 and never reaches handleSuccess.
                DidiPayHttpError httpError = getHttpError(e);
                handleError(httpError, callback);
            }
        });
    }

    private static HttpRpcRequest getRequest(String uri, Map<String, String> headers, Map<String, Object> queryParams) {
        HttpRpcRequest.Builder builder = getRequestBuilderWithHeaders(headers);
        // The tag is the uri without the appended query string.
        HttpRpcRequest rpcRequest = builder.get(getCompleteUrl(uri, queryParams)).setTag(uri).build();
        return rpcRequest;
    }

    /**
     * post application/x-www-form-urlencode 提交
     *
     * @param uri
     * @param headers
     * @param queryParams
     * @param bodyParams
     * @param callback
     */
    public static void postForm(final HttpRpcClient httpClient, final String uri, final Map<String, String> headers, Map<String, Object> queryParams, Map<String, Object> bodyParams, final DidiPayHttpCallBack callback) {
        LoggerFactory.getLogger(TAG).info("post form url = " + uri);
        HttpRpcRequest httpPost = postRequestForm(uri, headers, queryParams, bodyParams);
        httpClient.newRpc(httpPost).enqueue(new HttpRpc.Callback() {
                                                @Override
                                                public void onSuccess(HttpRpcResponse httpRpcResponse) {
                                                    handleSuccess(headers, httpRpcResponse, callback);
                                                }

                                                @Override
                                                public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                                                    DidiPayHttpError httpError = getHttpError(e);
                                                    handleError(httpError, callback);
                                                }
                                            }
        );
    }

    private static HttpRpcRequest postRequestForm(String uri, Map<String, String> headers, Map<String, Object> queryParams, Map<String, Object> bodyParams) {
        HttpRpcRequest.Builder builder = getRequestBuilderWithHeaders(headers);
        // A null or empty bodyParams gives a null body from getHttpBodyWithForm.
        HttpRpcRequest rpcRequest = builder.post(getCompleteUrl(uri, queryParams), getHttpBodyWithForm(bodyParams)).setTag(uri).build();
        return rpcRequest;
    }

    /**
     * post application/json 提交
     *
     * @param uri
     * @param headers
     * @param queryParams
     * @param bodyParams
     * @param callback
     */
    public static void postJson(final HttpRpcClient httpClient, final String uri, final Map<String, String> headers, Map<String, Object> queryParams, Object bodyParams, final DidiPayHttpCallBack callback) {
        LoggerFactory.getLogger(TAG).info("post json url = " + uri);
        // bodyParams may be any object Gson can serialize, and a null one gives a null body.
        HttpRpcRequest httpPost = postRequestJson(uri, headers, queryParams, bodyParams);
        httpClient.newRpc(httpPost).enqueue(new HttpRpc.Callback() {
                                                @Override
                                                public void onSuccess(HttpRpcResponse httpRpcResponse) {
                                                    handleSuccess(headers, httpRpcResponse, callback);
                                                }

                                                @Override
                                                public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                                                    DidiPayHttpError httpError = getHttpError(e);
                                                    handleError(httpError, callback);
                                                }
                                            }
        );
    }

    public static void download(HttpRpcClient httpClient, String uri, final DidiPayDownCallBack callback) {
        // Downloads send no extra headers and append no query parameters.
        HttpRpcRequest downLoadRequest = downloadRequest(uri, null);
        httpClient.newRpc(downLoadRequest).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                if (callback != null) {
                    InputStream is = null;
                    byte[] buf = new byte[1024];
                    int len = 0;
                    long sum = 0;
                    ByteArrayOutputStream fos = null;
                    try {
                        is = response.getEntity().getContent();
                        // Only statuses 200 to 299 count as success, the same range handleSuccess
                        // uses.
                        if (response.getStatus() < HttpURLConnection.HTTP_OK || response.getStatus() >= HttpURLConnection.HTTP_MULT_CHOICE) {
                            callback.onFailure();
                            return;
                        }
                        long total = response.getEntity().getContentLength();
                        fos = new ByteArrayOutputStream();
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Progress is the percentage of Content-Length read so far. Example:
                            // with total 4096 and four 1024-byte reads, the calls report 25, 50,
                            // 75 and 100.
                            int progress = (int) (sum * 1.0f / total * 100);
                            callback.onProgress(progress);
                        }
                        fos.flush();
                        // The whole body is handed over as one byte array only after the stream
                        // reaches its end.
                        callback.onSuccess(fos.toByteArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure();
                    } finally {
                        try {
                            if (is != null)
                                is.close();
                            if (fos != null)
                                fos.close();

                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onFailure();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    private static HttpRpcRequest downloadRequest(String uri, Map<String, String> headers) {
        HttpRpcRequest.Builder builder = getRequestBuilderWithHeaders(headers);
        HttpRpcRequest rpcRequest = builder.setUrl(uri).setTag(uri).build();
        return rpcRequest;
    }

    private static HttpRpcRequest postRequestJson(String uri, Map<String, String> headers, Map<String, Object> queryParams, Object bodyParams) {
        HttpRpcRequest.Builder builder = getRequestBuilderWithHeaders(headers);
        HttpRpcRequest rpcRequest = builder.post(getCompleteUrl(uri, queryParams), getHttpBodyWithJson(bodyParams)).setTag(uri).build();
        return rpcRequest;
    }

    private static HttpRpcRequest.Builder getRequestBuilderWithHeaders(Map<String, String> headers) {
        // Headers are copied, so the caller's map is only read. A null or empty map yields a
        // builder with no headers.
        Map<String, String> allHeaders = new HashMap<>();
        if (headers != null && headers.size() > 0) {
            allHeaders.putAll(headers);
        }
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        if (allHeaders.size() > 0) {
            for (String key : allHeaders.keySet()) {
                String value = allHeaders.get(key);
                builder.addHeader(key, value);
            }
        }
        return builder;
    }

    public static HttpBody getHttpBodyWithForm(Map<String, Object> params) {
        // Null or empty params give a null body rather than an empty one.
        if (params == null || params.size() == 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : params.keySet()) {
            // Keys are written as they are. Values go through String.valueOf, so a null value is
            // sent as the text "null". Example: {a: 1, b: "x y"} gives a=1&b=x+y, in the map's
            // iteration order.
            stringBuilder.append(key).append("=").append(encode(String.valueOf(params.get(key)))).append("&");
        }
        // params is non-empty here, so there is always a trailing & to remove.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return HttpBody.newInstance("application/x-www-form-urlencoded", stringBuilder.toString());
    }

    public static HttpBody getHttpBodyWithJson(Object params) {
        if (params == null) {
            return null;
        }
        String json = gson.toJson(params);
        return HttpBody.newInstance("application/json", json);
    }

    private static String encode(String content) {
        // Null or empty text encodes to "".
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String result;
        try {
            // URLEncoder uses form encoding, so a space becomes + rather than %20.
            result = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Java requires every platform to support UTF-8, so this raw-text fallback does not
            // run in practice.
            result = content;
        }
        return result;
    }

    private static void handleSuccess(Map<String, String> headers, HttpRpcResponse httpRpcResponse, DidiPayHttpCallBack callback) {
        // With no callback or no response, nothing is reported.
        if (callback == null || httpRpcResponse == null) {
            return;
        }
        // Any other status becomes errCode -2 without the body being read.
        if (httpRpcResponse.getStatus() >= 200 && httpRpcResponse.getStatus() < 300) {
            try {
                InputStream inputStream = httpRpcResponse.getEntity().getContent();
                StringDeserializer stringDeserializer = new StringDeserializer();
                // The body must be a JSON object. A JSON array, plain text or a read error throws,
                // and is reported through handleException as -3.
                JSONObject responseObject = new JSONObject(stringDeserializer.deserialize(inputStream));
                // The second argument has the shape {"request": request headers plus
                // didi-header-rid, "response": response headers by name}.
                callback.onSuccess(responseObject, createHeaders(headers, list2Map(httpRpcResponse.getHeaders())));
            } catch (Exception e) {
                handleException(e, callback);
            }
        } else {
            DidiPayHttpError error = new DidiPayHttpError();
            error.errCode = "-2";
            error.errMsg = "网络请求失败";
            handleError(error, callback);
        }
    }

    /**
     * Writes the response rid into a copy of the request headers; the caller's map is not changed.
     */
    private static HashMap<String, Object> createHeaders(Map<String, String> headers, Map<String, String> responseHeaders) {
        HashMap<String, Object> item = new HashMap<>();
        headers = headers == null ? new HashMap<String, String>() : new HashMap<String, String>(headers);
        // If the response carries no rid header, the key is still put, with a null value.
        headers.put("didi-header-rid", responseHeaders.get("didi-header-rid"));
        item.put("request", headers);
        item.put("response", responseHeaders);
        return item;
    }

    private static Map<String, String> list2Map(List<HttpHeader> list){
        Map<String, String>map=new HashMap<>();
        if(list == null || list.isEmpty()){
            return map;
        }
        for(HttpHeader header : list){
            // Null entries in the header list are skipped.
            if(header == null){
                continue;
            }
            // A repeated header name keeps only its last value, because later puts overwrite
            // earlier ones.
            map.put(header.getName(), header.getValue());
        }
        return map;
    }

    private static void handleError(DidiPayHttpError httpError, DidiPayHttpCallBack callback) {
        if (callback == null || httpError == null) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            // Gson writes the error's fields as JSON text, which is then parsed into the
            // JSONObject handed to onFailure.
            jsonObject = new JSONObject(gson.toJson(httpError));
        } catch (JSONException e) {
            handleException(e, callback);
        }
        // jsonObject is still null here when the conversion above threw.
        callback.onFailure(jsonObject);
    }

    private static void handleException(Exception e, DidiPayHttpCallBack callback) {
        DidiPayHttpError error = new DidiPayHttpError();
        error.exception = e;
        // -3 marks a failure while reading or parsing a 2xx response.
        error.errCode = "-3";
        error.errMsg = "网络请求失败";
        handleError(error, callback);
    }

    private static DidiPayHttpError getHttpError(Exception ex) {
        DidiPayHttpError httpError = new DidiPayHttpError();
        httpError.exception = ex;
        // -1 marks a transport failure reported by the client's onFailure.
        httpError.errCode = "-1";
        httpError.errMsg = "网络请求失败";
        return httpError;
    }


    /**
     * Query values are URL-encoded like form values; keys must already be URL-safe.
     */
    private static String getCompleteUrl(String url, Map<String, Object> params) {
        // A null or empty url, or null params, returns the url unchanged.
        if (TextUtils.isEmpty(url) || params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            sb.append(key).append("=").append(encode(String.valueOf(params.get(key)))).append("&");
        }
        // Reached when params is empty, in which case the url is returned as it is.
        if (sb.length() <= 0) {
            return url;
        }
        sb.deleteCharAt(sb.length() - 1);
        // Example with {k: "v"}: "a/b" gives "a/b?k=v", "a/b?x=1" gives "a/b?x=1&k=v", and "a/b?"
        // or "a/b?x=1&" has "k=v" appended directly.
        if (url.contains("?")) {
            if (url.endsWith("?") || url.endsWith("&")) {
                return url + sb.toString();
            } else {
                return url + "&" + sb.toString();
            }
        } else {
            return url + "?" + sb.toString();
        }
    }
}
