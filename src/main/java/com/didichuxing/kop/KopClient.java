/*
 * Sends signed JSON and multipart requests to a gateway and turns the JSON replies into typed
 * listener callbacks. The public addRequestToQueue overloads fill in defaults and reach
 * buildRequestParameters, which captures body, token, trace id, the last reported location and the
 * reply type. addHttpRequest then builds the request on a single worker thread: getKopBuilder
 * assembles the signed query string, getWsgEvnString adds a wsgenv header and buildBody
 * URL-encodes the JSON body. addRequestQueue hands the request to the RPC client, whose callback
 * reads the bytes, and onHttpSuccess parses a ResponseBean and calls the listener. Both
 * Builder.build and newKopClient call createRpcClient; until it runs, mRpcClient is null and
 * requests are dropped without any callback.
 */
package com.didichuxing.kop;

import android.content.Context;
import android.text.TextUtils;

import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.http.MultipartBody;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.kop.encoding.KOPBuilder;
import com.didichuxing.kop.encoding.KOPDSUtil;
import com.didichuxing.kop.encoding.KopDS;
import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.kop.utils.LogUtil;
import com.didichuxing.kop.utils.Utils;
import com.didichuxing.kop.utils.gson.KopGsonUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.reflect.TypeUtils;

/**
 * Holds the gateway credentials and per-client settings; each instance owns one single-thread
 * executor and one RPC client configured with its timeout and socket factory.
 */
public class KopClient implements IKop {

    /**
     * Static and therefore shared by every instance; Builder.build replaces it whenever a
     * non-empty sign version is set, so the most recent build wins for all clients.
     */
    public static String kopSignVersion = "1.0";

    /**
     * Header name for the trace id, added only when the request's traceId is non-empty.
     */
    private static final String HEADER_TRACE_ID = "didi-header-rid";
    /**
     * Value sent as osType in the signed parameters, and only when WsgSecInfo reports the OS type
     * as Android.
     */
    private static final String OS_TYPE = "2";
    private static final String TAG = "KopClient";

    private String mAppKey;
    private String mAppSecret;

    private String mKopGateway;
    /**
     * Used for connect, read and write timeouts in createRpcClient; Builder replaces this default
     * only with a positive value.
     */
    private long timeout = 10000L;
    private Context mContext;
    /**
     * Single-thread executor, so queued JSON requests are built one at a time in submission order;
     * after destroy shuts it down, addHttpRequest drops new requests.
     */
    private ExecutorService mRequestQueue;
    /**
     * Set by the constructor from getSSLSocketFactory and possibly replaced by Builder before
     * createRpcClient reads it; null if TLS setup failed and no factory was supplied.
     */
    private SSLSocketFactory mSSLSocketFactory;

    /**
     * Optional; when set, it supplies userId and userRole for token requests and extra signed
     * parameters for each api.
     */
    private ParamsGetter paramsGetter;
    /**
     * Optional; every entry of its map becomes a header on each gateway request.
     */
    private HeaderGetter headersGetter;

    /**
     * Last values from onLocationUpdate, copied into each RequestParameters when it is built; both
     * stay 0 until the first update.
     */
    private double mLat;
    private double mLng;
    /**
     * Key passed to RpcServiceFactory.getRpcClient to choose the underlying client.
     */
    private String protocol = "https";
    private String lang;
    private String ssoAppId;
    /**
     * Always put into the signed parameters; Builder replaces this default only with a non-empty
     * value.
     */
    private String ttid = "-1";
    private String subAuthType;
    /**
     * Null until createRpcClient runs; every send path checks it and silently skips the request
     * when it is null.
     */
    private RpcClient<HttpRpcRequest, HttpRpcResponse> mRpcClient;

    /**
     * Creates the executor and the default TLS factory but not the RPC client, so every creation
     * path must follow with createRpcClient.
     */
    private KopClient(Context context, String gateWay, String appKey, String appSecret) {
        mRequestQueue = Executors.newSingleThreadExecutor();
        mSSLSocketFactory = getSSLSocketFactory();
        mContext = context;
        mAppKey = appKey;
        mAppSecret = appSecret;
        mKopGateway = gateWay;
    }

    /**
     * @Deprecated
     * 新建KopClient实例
     *
     * @param context 上下文
     * @param gateWay kop网关地址
     * @param appKey  kop appKey
     * @param secret  kop secret
     * @return KopClient实例
     */
    @Deprecated
    public static IKop newKopClient(Context context, String gateWay, String appKey, String secret) {
        // Only key and secret are validated here; the gateway is not checked, unlike in
        // Builder.build.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secret)) {
            throw new IllegalArgumentException("Invalid kop parameters");
        }
        IKop kopClient = new KopClient(context, gateWay, appKey, secret);
        ((KopClient) kopClient).createRpcClient();
        return kopClient;
    }

    /**
     * Headers common to every gateway request: no-cache and accept-all first, then the trace
     * header only for a non-empty trace id, then each entry from headersGetter in the map's
     * iteration order.
     */
    private <T, K> HttpHeader[] getAdditionalHeaders(RequestParameters<T, K> params) {
        List<HttpHeader> headerList = new ArrayList<>();
        headerList.add(new SimpleHttpHeader("Cache-Control", "no-cache"));
        headerList.add(new SimpleHttpHeader("Accept", "*/*"));
        if (params != null && !TextUtils.isEmpty(params.traceId)) {
            headerList.add(new SimpleHttpHeader(HEADER_TRACE_ID, params.traceId));
        }
        if (headersGetter != null) {
            Map<String, String> headerMap = headersGetter.getHeaders();
            for (String key : headerMap.keySet()) {
                String value = headerMap.get(key);
                headerList.add(new SimpleHttpHeader(key, value));
            }
        }
        return headerList.toArray(new HttpHeader[0]);
    }

    /**
     * Parses the reply text into a ResponseBean and routes it. Code 200 calls the listener's
     * onHttpSuccess with data; any other code calls onHttpFailure with an ErrorBean carrying api,
     * code, msg and data; a failed parse reports ParseError with code -10086. An empty reply
     * produces no callback at all.
     */
    private static <T, K> void onHttpSuccess(String response, RequestParameters<T, K> requestParameters) {
        if (!TextUtils.isEmpty(response)) {
            Gson gson = KopGsonUtil.gson();
            ResponseBean<K> bean = null;
            // Type path: the whole reply is parsed with gsonType, which buildRequestParameters
            // sets to ResponseBean<Void> when the caller gave no type.
            if (requestParameters.responseClazz == null) {
                try {
                    bean = gson.fromJson(response, requestParameters.gsonType);
                } catch (Exception e) {
                    LogUtil.e(TAG, "[onHttpSuccess] error when parsing response", e);
                }
            } else {
                // K is erased at run time, so this first parse leaves data as generic JSON values;
                // the bean is turned back into a tree and its data element is parsed again into
                // responseClazz.
                Type type = new TypeToken<ResponseBean<K>>() {
                }.getType();
                try {
                    bean = gson.fromJson(response, type);
                    JsonElement tree = gson.toJsonTree(bean);
                    if (tree.isJsonObject()) {
                        JsonObject jobj = tree.getAsJsonObject();
                        bean.data = gson.fromJson(jobj.get("data"), requestParameters.responseClazz);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "[onHttpSuccess] error when parsing response", e);
                    // Any failure in either parse step leaves bean null, which is reported as a
                    // parse error below.
                    bean = null;
                }
            }

            if (bean != null) {
                // When data is missing, tries to fill it with a new instance of gsonType's first
                // type argument, so listeners get an empty object instead of null. Any failure
                // leaves data null. For the default ResponseBean<Void>, Void has no public
                // constructor, so data stays null.
                if (bean.data == null) {
                    try {
                        ParameterizedType pt = (ParameterizedType) requestParameters.gsonType;
                        Type type = pt.getActualTypeArguments()[0];
                        Class clss;
                        if (type instanceof Class) {
                            clss = (Class) pt.getActualTypeArguments()[0];
                        } else {
                            // A type argument that is not a plain Class is resolved by loading the
                            // class whose name TypeUtils.toString produces.
                            String classString = TypeUtils.toString(pt.getActualTypeArguments()[0]);
                            clss = Class.forName(classString);
                        }

                        // Only classes with at least one public constructor are instantiated;
                        // newInstance uses the no-argument constructor, and any exception is
                        // swallowed by the catch below.
                        Constructor<?>[] constructor = clss.getConstructors();
                        if (constructor.length > 0) {
                            bean.data = (K) clss.newInstance();
                        }
                    } catch (Throwable e) {
                    }
                }
                // Only code 200 counts as success; a reply with code 401, for example, reaches
                // onHttpFailure carrying 401 and the reply's msg.
                if (bean.code == 200) {//success
                    if (requestParameters.mListener != null) {
                        requestParameters.mListener.onHttpSuccess(bean.data);
                    }
                } else {
                    if (requestParameters.mListener != null) {
                        ErrorBean<K> error = new ErrorBean<>(requestParameters.api, bean.code, bean.msg);
                        error.data = bean.data;
                        requestParameters.mListener.onHttpFailure(error);
                    }
                }

            } else {
                if (requestParameters.mListener != null) {
                    requestParameters.mListener.onHttpFailure(new ErrorBean<>(requestParameters.api, -10086, "ParseError"));
                }
            }
        }
    }

    /**
     * Builds a TLS socket factory from a fresh SSLContext; on either exception it returns null,
     * and createRpcClient passes that null on unless Builder supplied a factory.
     */
    private SSLSocketFactory getSSLSocketFactory() {
        SSLSocketFactory localSSLSocketFactory = null;
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // null trust managers: the platform's default certificate validation applies
            sslContext.init(null, null, new SecureRandom());
            localSSLSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return localSSLSocketFactory;
    }

    /**
     * Builds the RPC client from the protocol's client, using this instance's timeout for connect,
     * read and write, plus its socket factory. It reads those fields once, so it must run after
     * every Builder override.
     */
    private void createRpcClient() {
        RpcServiceFactory factory = new RpcServiceFactory(mContext);
        RpcClient<HttpRpcRequest, HttpRpcResponse> httpClient = factory.getRpcClient(protocol);
        mRpcClient = httpClient.newBuilder()
                .setConnectTimeout(timeout)
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .setSSLSocketFactory(mSSLSocketFactory)
                .build();
    }

    /**
     * Callback used by both the JSON and the multipart path; parsing and listener calls run inside
     * the RPC client's callback rather than on the executor.
     */
    private static <T, K> Rpc.Callback<HttpRpcRequest, HttpRpcResponse> addResponseCallback(RequestParameters<T, K> params) {
        return new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
            @Override
            public void onSuccess(HttpRpcResponse rpcResponse) {
                byte[] responseBytes = retrieveResponse(rpcResponse);
                // An unreadable body ends the request with no listener call.
                if (responseBytes != null) {
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String response = new String(responseBytes);
                    onHttpSuccess(response, params);
                }
            }

            @Override
            public void onFailure(HttpRpcRequest rpcRequest, IOException e) {
                // Failure is reported with code -1000 and the exception message, and only when
                // both the request and the exception are non-null.
                if (params.mListener != null && rpcRequest != null && e != null) {
                    params.mListener.onHttpFailure(new ErrorBean<>(params.api, -1000, e.getMessage()));
                }
            }
        };
    }

    private static byte[] retrieveResponse(HttpRpcResponse httpResponse) {
        try {
            // Passes a 512-byte scratch array to Utils.readFromStream; any exception is logged and
            // turned into a null result.
            return Utils.readFromStream(httpResponse.getEntity().getContent(), new byte[512]);
        } catch (IOException e) {
            LogUtil.e(TAG, "[retrieveResponse] io error", e);
        } catch (Exception e) {
            LogUtil.e(TAG, "[retrieveResponse] error when parse response", e);
        }
        return null;
    }

    /**
     * Serializes the body to JSON and then URL-encodes it as UTF-8, so {"a":1} is sent as
     * %7B%22a%22%3A1%7D. A null body or any failure gives an empty string.
     */
    private static <T, K> String buildBody(RequestParameters<T, K> params) {
        String body = "";
        if (params.body != null) {
            Gson gson = KopGsonUtil.gson();
            try {
                body = URLEncoder.encode(gson.toJson(params.body), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.e(TAG, "[buildBody] unsupported encoding", e);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return body;
    }

    @Override
    public void addMultiPartRequestToQueue(final String mapUrl, final IHttpListener<byte[]> responseListener) {
        HttpRpcRequest.Builder httpRequestBuild = new HttpRpcRequest.Builder();
        httpRequestBuild = httpRequestBuild.get(mapUrl);
        // An empty URL or a missing RPC client drops the call with no callback.
        if (mRpcClient != null && !TextUtils.isEmpty(mapUrl)) {
            mRpcClient.newRpc(httpRequestBuild.build()).enqueue(new HttpRpc.Callback() {
                @Override
                public void onSuccess(HttpRpcResponse httpRpcResponse) {
                    if (responseListener != null) {
                        byte[] responseBytes = retrieveResponse(httpRpcResponse);
                        responseListener.onHttpSuccess(responseBytes);
                    }
                }

                @Override
                public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                    if (responseListener != null && e != null) {
                        responseListener.onHttpFailure(new ErrorBean<>(mapUrl, -1000, e.getMessage()));
                    }
                }
            });
        }
    }

    @Override
    public void addPutRequestToQueue(final String putUrl, final File file, final IHttpListener<byte[]> responseListener) {
        HttpRpcRequest.Builder httpRequestBuild = new HttpRpcRequest.Builder();
        httpRequestBuild = httpRequestBuild.setUrl(putUrl).setMethod(HttpMethod.PUT, HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM, file));
        if (mRpcClient != null && !TextUtils.isEmpty(putUrl)) {
            mRpcClient.newRpc(httpRequestBuild.build()).enqueue(new HttpRpc.Callback() {
                @Override
                public void onSuccess(HttpRpcResponse httpRpcResponse) {
                    if (responseListener != null) {
                        byte[] responseBytes = retrieveResponse(httpRpcResponse);
                        responseListener.onHttpSuccess(responseBytes);
                    }
                }

                @Override
                public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                    if (responseListener != null && e != null) {
                        responseListener.onHttpFailure(new ErrorBean<>(putUrl, -1000, e.getMessage()));
                    }
                }
            });
        }
    }

    @Override
    public void onLocationUpdate(double lat, double lng) {
        mLat = lat;
        mLng = lng;
    }

    @Override
    public <B, N> void addRequestToQueue(B body, String api, IHttpListener<N> listener, Type type) {
        addRequestToQueue(body, api, null, listener, type);
    }

    @Override
    public <B, N> void addRequestToQueue(B body, String api, String token, IHttpListener<N> listener, Type type) {
        addRequestToQueue(body, api, token, listener, type, null);
    }

    @Override
    public <B, N> void addRequestToQueue(B body, String api, String token, IHttpListener<N> listener, Type type, String apiVersion) {
        addRequestToQueue(body, api, token, listener, type, apiVersion, null);
    }

    @Override
    public <B, N> void addRequestToQueue(B body, String api, String token, IHttpListener<N> listener, Type type, String apiVersion, final String traceId) {
        // Argument order changes here: the private overload takes apiVersion and traceId before
        // the listener.
        addRequestToQueue(body, api, token, apiVersion, traceId, listener, type, null);
    }

    @Override
    public <B, N> void addRequestToQueueWithSecret(B body, String api, String token, IHttpListener<N> listener, Type type, String apiVersion, final String traceId, final List<String> secretKeys) {
        // Same defaults as the plain overload, with the secret key list passed on for the
        // encode-params header.
        addRequestToQueueWithSecret(body, api, token, apiVersion, traceId, listener, type, null, secretKeys);
    }

    @Override
    public <B, N> void addRequestToQueue(B body, String api, IHttpListener<N> listener, Class<N> cls) {
        addRequestToQueue(body, api, null, listener, cls);
    }

    @Override
    public <B, N> void addRequestToQueue(B body, String api, String token, IHttpListener<N> listener, Class<N> cls) {
        addRequestToQueue(body, api, token, listener, cls, null);
    }

    @Override
    public <B, N> void addRequestToQueue(B body, String api, String token, IHttpListener<N> listener, Class<N> cls, String apiVersion) {
        addRequestToQueue(body, api, token, listener, cls, apiVersion, null);
    }

    @Override
    public <B, N> void addRequestToQueue(B body, String api, String token, IHttpListener<N> listener, Class<N> cls, String apiVersion, final String traceId) {
        // A Class reply type leaves gsonType at ResponseBean<Void>, so onHttpSuccess parses data
        // into the class in a separate step.
        addRequestToQueue(body, api, token, apiVersion, traceId, listener, null, cls);
    }

    @Override
    public <B, N> void addMultiPartRequestToQueue(B body, String api, String token, IHttpListener<N> listener, Class<N> cls, String apiVersion, final String traceId, String fileName, File file) {
        addMultiPartRequestToQueue(body, api, token, apiVersion, traceId, fileName, file, listener, null, cls);
    }

    @Override
    public <B, N> void addMultiPartRequestToQueue(B body, String api, String token, IHttpListener<N> listener, Type type, String apiVersion, final String traceId, String fileName, File file) {
        addMultiPartRequestToQueue(body, api, token, apiVersion, traceId, fileName, file, listener, type, null);
    }

    /**
     * Parameters are captured on the caller's thread, so location and token are taken at call
     * time, while the request itself is built later on the executor.
     */
    private <B, N> void addRequestToQueue(B body, String api, String token, String apiVersion, final String traceId, IHttpListener<N> listener, Type type, Class<N> cls) {
        final RequestParameters<B, N> requestParameters = buildRequestParameters(body, api, token, apiVersion, traceId, listener, type, cls);
        addHttpRequest(requestParameters);
    }

    private <B, N> void addRequestToQueueWithSecret(B body, String api, String token, String apiVersion, final String traceId, IHttpListener<N> listener, Type type, Class<N> cls, final List<String> secretKeys) {
        final RequestParameters<B, N> requestParameters = buildRequestParameters(body, api, token, apiVersion, traceId, listener, type, cls);
        addHttpRequestWithSecret(requestParameters, secretKeys);
    }

    /**
     * A null or missing file returns without any listener callback; unlike the JSON path, this
     * builds and enqueues the request on the calling thread rather than on the executor.
     */
    private <B, N> void addMultiPartRequestToQueue(B body, String api, String token, String apiVersion, final String traceId, String fileName, File file, IHttpListener<N> listener, Type type, Class<N> cls) {
        if (file == null || !file.exists()) {
            return;
        }
        final RequestParameters<B, N> requestParameters = buildRequestParameters(body, api, token, apiVersion, traceId, listener, type, cls);
        HttpRpcRequest multiRequest = buildKopMultiRequest(body, requestParameters, fileName, file);
        addRequestQueue(requestParameters, multiRequest);
    }

    /**
     * needToken follows the token: a null or empty token means no token, userId or userRole in the
     * signature. apiVersion is overwritten only when non-empty; otherwise RequestParameters keeps
     * its own value.
     */
    private <B, N> RequestParameters<B, N> buildRequestParameters(B body, String api, String token, String apiVersion, final String traceId, IHttpListener<N> listener, Type type, Class<N> cls) {
        final RequestParameters<B, N> requestParameters = new RequestParameters<>();
        requestParameters.body = body;
        requestParameters.api = api;
        requestParameters.mListener = listener;
        requestParameters.latitude = mLat;
        requestParameters.longitude = mLng;
        requestParameters.needToken = !TextUtils.isEmpty(token);
        requestParameters.token = token;
        requestParameters.traceId = traceId;
        requestParameters.responseClazz = cls;
        if (type == null) {
            // Default reply type when none is given; onHttpSuccess relies on gsonType being
            // parameterized.
            requestParameters.gsonType = new TypeToken<ResponseBean<Void>>() {
            }.getType();
        } else {
            requestParameters.gsonType = type;
        }
        if (!TextUtils.isEmpty(apiVersion)) {
            requestParameters.apiVersion = apiVersion;
        }
        return requestParameters;
    }

    private <T, K> void addHttpRequest(final RequestParameters<T, K> requestParameters) {

        // Before construction completes or after destroy, the request is dropped silently with no
        // callback.
        if (mRequestQueue != null && !mRequestQueue.isShutdown()) {
            mRequestQueue.submit(new Runnable() {
                @Override
                public void run() {
                    HttpRpcRequest rpcRequest = buildKopRequest(requestParameters);
                    addRequestQueue(requestParameters, rpcRequest);
                }
            });
        }
    }

    private <T, K> void addHttpRequestWithSecret(final RequestParameters<T, K> requestParameters, final List<String> secretKeys) {

        if (mRequestQueue != null && !mRequestQueue.isShutdown()) {
            mRequestQueue.submit(new Runnable() {
                @Override
                public void run() {
                    HttpRpcRequest rpcRequest = buildKopRequestWithSecret(requestParameters, secretKeys);
                    addRequestQueue(requestParameters, rpcRequest);
                }
            });
        }
    }

    /**
     * Builds the same request as buildKopRequest, plus an encode-params header with the secret
     * keys joined by commas: ["phone","name"] becomes phone,name. A null or empty list sends an
     * empty header value.
     */
    private <T, K> HttpRpcRequest buildKopRequestWithSecret(RequestParameters<T, K> params, List<String> secretKeys) {
        // One KopDS feeds both the signature and the kopds header, so both describe the same
        // snapshot.
        KopDS kopDs = KOPDSUtil.getKopDs(mContext);
        String paramUrl = getKopBuilder(mContext, params, kopDs).buildUrl();
        // The gateway and the built parameter string are joined with no separator added.
        String urls = mKopGateway + paramUrl;
        LogUtil.i(TAG, "request url = " + urls);
        // The wsgenv value is computed over a separately assembled URL, not over urls.
        String wsgEvn = getWsgEvnString(params, paramUrl);
        String kopds = KOPDSUtil.getKopDsEncodeStr(kopDs);
        String body = buildBody(params);
        HttpBody httpBody = HttpBody.newInstance("application/json", body);
        StringBuffer encodeParams = new StringBuffer();
        if (secretKeys != null && secretKeys.size() > 0) {
            for (int i = 0; i < secretKeys.size(); i++) {
                String secretParam = secretKeys.get(i);
                if (i < secretKeys.size() - 1) {
                    encodeParams.append(secretParam);
                    encodeParams.append(",");
                } else {
                    encodeParams.append(secretParam);
                }
            }
        } else {
            encodeParams.append("");
        }
        HttpRpcRequest.Builder httpRequestBuild = new HttpRpcRequest.Builder()
                .addHeader("kopds", kopds)
                .addHeader("encode-params", encodeParams.toString())
                .addHeaders(getAdditionalHeaders(params))
                .post(urls, httpBody);

        if (wsgEvn != null && !wsgEvn.isEmpty()) {
            LogUtil.i(TAG, "env = " + wsgEvn);
            httpRequestBuild.addHeader("wsgenv", wsgEvn);
        } else {
            LogUtil.i(TAG, "env = null or empty");
        }
        if (!TextUtils.isEmpty(params.tag)) {
            httpRequestBuild.setTag(params.tag);
        }

        HttpRpcRequest httpRequest = httpRequestBuild.build();

        return httpRequest;
    }

    private <T, K> HttpRpcRequest buildKopRequest(RequestParameters<T, K> params) {
        // Builds the signed POST: the getKopBuilder query string appended to the gateway, the
        // kopds and common headers, an optional wsgenv header and tag, and the URL-encoded JSON
        // body.
        KopDS kopDs = KOPDSUtil.getKopDs(mContext);
        String paramUrl = getKopBuilder(mContext, params, kopDs).buildUrl();
        String urls = mKopGateway + paramUrl;
        LogUtil.i(TAG, "request url = " + urls);
        String wsgEvn = getWsgEvnString(params, paramUrl);
        String kopds = KOPDSUtil.getKopDsEncodeStr(kopDs);
        String body = buildBody(params);
        HttpBody httpBody = HttpBody.newInstance("application/json", body);

        HttpRpcRequest.Builder httpRequestBuild = new HttpRpcRequest.Builder()
                .addHeader("kopds", kopds)
                .addHeaders(getAdditionalHeaders(params))
                .post(urls, httpBody);

        // The wsgenv header is left out when collection returns null or empty; the request is
        // still sent.
        if (wsgEvn != null && !wsgEvn.isEmpty()) {
            LogUtil.i(TAG, "env = " + wsgEvn);
            httpRequestBuild.addHeader("wsgenv", wsgEvn);
        } else {
            LogUtil.i(TAG, "env = null or empty");
        }
        if (!TextUtils.isEmpty(params.tag)) {
            httpRequestBuild.setTag(params.tag);
        }

        HttpRpcRequest httpRequest = httpRequestBuild.build();

        return httpRequest;
    }

    /**
     * Builds the URL handed to SecurityWrapper.doCollect: every ? is removed from the gateway, api
     * and apiVersion are appended as path segments, and the signed query follows. For gateway gw?,
     * api a.b, version 1.0 and query x=1, it yields gw/a.b/1.0?x=1.
     */
    private <T, K> String getWsgEvnString(RequestParameters<T, K> params, String paramUrl) {
        String wsgUrl = mKopGateway.replace("?", "") + "/" + params.api + "/" + params.apiVersion + "?" + paramUrl;
        String wsgEvn = SecurityWrapper.doCollect(wsgUrl);
        LogUtil.i(TAG, "request wsgUrl = " + wsgUrl);
        return wsgEvn;
    }

    /**
     * The file is signed by its size, not its content: its part name maps to b[length] in the
     * signed parameters. The body object is flattened by buildBodyMap into text parts that follow
     * the file part.
     */
    private <T, K> HttpRpcRequest buildKopMultiRequest(T body, RequestParameters<T, K> params, String fileName, File file) {
        Map<String, String> extPram = new HashMap<>();
        extPram.put(fileName, buildFileSignValue(file));
        KopDS kopDs = KOPDSUtil.getKopDs(mContext);
        String paramUrl = getKopBuilder(mContext, params, extPram, kopDs).buildUrl();
        String urls = mKopGateway + paramUrl;
        LogUtil.i(TAG, "request url = " + urls);
        String evn = getWsgEvnString(params, paramUrl);
        String kopds = KOPDSUtil.getKopDsEncodeStr(kopDs);
        Map<String, String> bodyMap = KOPBuilder.buildBodyMap(body);
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
        multiBuilder.addPart(fileName, file);
        for (String key : bodyMap.keySet()) {
            String value = bodyMap.get(key);
            multiBuilder.addPart(key, value);
        }

        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        builder.
                addHeader("kopds", kopds).
                addHeaders(getAdditionalHeaders(params)).
                post(urls, multiBuilder.build());

        if (evn != null && !evn.isEmpty()) {
            LogUtil.i(TAG, "env = " + evn);
            builder.addHeader("wsgenv", evn);
        } else {
            LogUtil.i(TAG, "env = null or empty");
        }
        if (!TextUtils.isEmpty(params.tag)) {
            builder.setTag(params.tag);
        }

        return builder.build();
    }

    /**
     * A 2048-byte file gives b[2048]; a null or missing file gives b[0].
     */
    private String buildFileSignValue(File file) {
        String fileSign = "b[0]";
        if (file != null && file.exists()) {
            fileSign = "b[" + file.length() + "]";
        }
        return fileSign;
    }

    /**
     * Stamps beginTime just before hand-off; when the RPC client is null, nothing is sent and no
     * callback fires.
     */
    private <T, K> void addRequestQueue(RequestParameters<T, K> params, HttpRpcRequest httpRequest) {
        params.beginTime = System.currentTimeMillis();
        if (mRpcClient != null) {
            mRpcClient.newRpc(httpRequest).enqueue(addResponseCallback(params));
        }
    }

    private <T, K> KOPBuilder getKopBuilder(Context context, RequestParameters<T, K> params, KopDS kopDs) {
        return getKopBuilder(context, params, null, kopDs);
    }

    /**
     * Collects the parameters that KOPBuilder signs with the app secret, in this order: fixed
     * client fields, a fresh timestamp, optional lang, ssoAppId and subAuthType, token fields, the
     * body via buildSignMap, the caller's extra parameters, and finally the getter's per-api
     * extras.
     */
    private <T, K> KOPBuilder getKopBuilder(Context context, RequestParameters<T, K> params, Map<String, String> extParams, KopDS kopDs) {
        KOPBuilder builder = new KOPBuilder(mAppSecret);
        builder.put("api", params.api);
        builder.put("apiVersion", params.apiVersion);
        builder.put("appKey", mAppKey);
        builder.put("appVersion", WsgSecInfo.appVersionName(context));

        // The timestamp is taken when the request is built, which for JSON requests is on the
        // executor thread and not at queue time.
        String timestamp = String.valueOf(System.currentTimeMillis());
        builder.put("timestamp", timestamp);

        // On any other OS type, osType is left out of the signed parameters entirely.
        if (WsgSecInfo.osType(context).equals("Android")) {
            builder.put("osType", OS_TYPE);
        }

        builder.put("osVersion", WsgSecInfo.osVersion(context));
        builder.put("mobileType", WsgSecInfo.model(context));
        builder.put("ttid", ttid);

        if (!TextUtils.isEmpty(lang)) {
            builder.put("lang", lang);
        }

        if (!TextUtils.isEmpty(ssoAppId)) {
            builder.put("ssoAppId", ssoAppId);
        }

        if (!TextUtils.isEmpty(subAuthType)) {
            builder.put("subAuthType", subAuthType);
        }

        // userId and userRole are signed only together with a token, and only when paramsGetter is
        // set.
        if (params.needToken && !TextUtils.isEmpty(params.token)) {
            builder.put("token", params.token);
            if (paramsGetter != null) {

                builder.put("userId", String.valueOf(paramsGetter.getUid()));
                builder.put("userRole", String.valueOf(paramsGetter.getUserRole()));
            }
        }
        // buildSignMap receives the original body object, not the URL-encoded JSON sent in the
        // POST.
        builder.buildSignMap(params.body);
        // Extra parameters come only from the multipart path, for example the file part name
        // mapped to b[size].
        if (extParams != null && !extParams.isEmpty()) {
            for (String extKey : extParams.keySet()) {
                String extValue = extParams.get(extKey);
                builder.put(extKey, extValue);
            }
        }
        if (paramsGetter != null) {
            // The getter is asked on every build with the api name, so each api can contribute its
            // own extra signed parameters.
            Map<String, String> extPramsMap = paramsGetter.getExtParamsForSign(params.api);
            if (extPramsMap != null && !extPramsMap.isEmpty()) {
                for (String extKey : extPramsMap.keySet()) {
                    String extValue = extPramsMap.get(extKey);
                    builder.put(extKey, extValue);
                }
            }
        }

        return builder;
    }

    @Override
    public Builder newBuilder() {
        return new Builder(mContext);
    }

    /**
     * Collects settings for a new client; build validates them and copies only non-empty or
     * positive values, so the client's own defaults stay otherwise.
     */
    public static class Builder {

        private String appKey;

        private String appSecret;

        private String gateway;

        /**
         * Zero by default, which build treats as keeping the client's default timeout.
         */
        private long timeout;

        private ParamsGetter paramsGetter;

        private HeaderGetter headersGetter;

        private String protocol;

        private String lang;

        private String ssoAppId;

        private String ttid;

        private String subAuthType;

        private Context context;

        private SSLSocketFactory sslSocketFactory;

        private String kopSignVersion;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setGateway(String gateway) {
            this.gateway = gateway;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder setParamsGetter(ParamsGetter paramsGetter) {
            this.paramsGetter = paramsGetter;
            return this;
        }

        public Builder setHeadersGetter(HeaderGetter headersGetter) {
            this.headersGetter = headersGetter;
            return this;
        }

        public Builder setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        /**
         * 设置请求语言
         *
         * @param lang 当前语言
         * @return this
         */
        public Builder setLanguage(String lang) {
            this.lang = lang;
            return this;
        }

        /**
         * 设置渠道号
         *
         * @param ttid 应用渠道号
         * @return this
         */
        public Builder setTtid(String ttid) {
            this.ttid = ttid;
            return this;
        }

        /**
         * 设置appId
         *
         * @param ssoAppId 应用id
         * @return this
         */
        public Builder setSsoAppId(String ssoAppId) {
            this.ssoAppId = ssoAppId;
            return this;
        }

        /**
         * 设置类型
         *
         * @param subAuthType 用户类别
         * @return this
         */
        public Builder setSubAuthType(String subAuthType) {
            this.subAuthType = subAuthType;
            return this;
        }

        public Builder setKopSignVersion(String kopSignVersion) {
            this.kopSignVersion = kopSignVersion;
            return this;
        }

        /**
         * Throws for a null context or an empty key, secret or gateway.
         */
        public IKop build() {
            if (context == null) {
                throw new IllegalArgumentException("Context should not be null");
            }
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(gateway)) {
                throw new IllegalArgumentException("Invalid kop parameters");
            }

            KopClient kopClient = new KopClient(context, gateway, appKey, appSecret);
            if (timeout > 0) {
                kopClient.timeout = timeout;
            }
            if (paramsGetter != null) {
                kopClient.paramsGetter = paramsGetter;
            }

            if (headersGetter != null) {
                kopClient.headersGetter = headersGetter;
            }

            if (sslSocketFactory != null) {
                kopClient.mSSLSocketFactory = sslSocketFactory;
            }

            if (!TextUtils.isEmpty(protocol)) {
                kopClient.protocol = protocol;
            }

            if(!TextUtils.isEmpty(lang)){
                kopClient.lang = lang;
            }

            if(!TextUtils.isEmpty(ttid)){
                kopClient.ttid = ttid;
            }

            if(!TextUtils.isEmpty(ssoAppId)){
                kopClient.ssoAppId = ssoAppId;
            }

            if(!TextUtils.isEmpty(subAuthType)){
                kopClient.subAuthType = subAuthType;
            }

            if (!TextUtils.isEmpty(kopSignVersion)) {
                // Writes the shared static, so this also changes the sign version seen by clients
                // built earlier.
                KopClient.kopSignVersion = kopSignVersion;
            }

            // Must stay last, because it reads the timeout, protocol and socket factory set above.
            kopClient.createRpcClient();
            return kopClient;
        }
    }

    /**
     * Supplies user identity and per-api extra signed parameters; getUid's String and
     * getUserRole's int are both put as strings.
     */
    public static abstract class ParamsGetter {

        public abstract Map<String, String> getExtParamsForSign(String api);

        /**
         * 当前用户id
         */
        public abstract String getUid();

        /**
         * 用户角色
         */
        public abstract int getUserRole();
    }

    /**
     * Supplies extra headers, read again for every gateway request.
     */
    public static abstract class HeaderGetter {

        public abstract Map<String, String> getHeaders();

    }

    @Override
    public void destroy() {
        if (!mRequestQueue.isShutdown()) {
            mRequestQueue.shutdown();
        }
    }
}
