/*
 * Sends the payment module's HTTP requests through one shared RPC client and turns each outcome
 * into HttpCallback or DownCallback calls. init must run first: it stores the config and
 * application context and builds mHttpClient with the config's timeouts, hostname verifier, an SSL
 * socket factory from HttpHelper and a logging interceptor. get, getRaw and post merge headers,
 * build a request tagged with the url and enqueue it. Successes go through handleResponse (JSON)
 * or handleRawResponse (String), and failures go through handleError. download streams the body
 * into a file under the external cache dir and reports percentage progress.
 */
package com.didi.payment.base.net.impl;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.R;
import com.didi.payment.base.net.DownCallback;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpConfig;
import com.didi.payment.base.net.HttpConstant;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.HttpLogInterceptor;
import com.didi.payment.base.net.IHttpManager;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.ApolloUtil;
import com.didi.payment.base.logger.PayLogger;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实际发送请求操作
 */
public class PayHttpManager implements IHttpManager {


    /**
     * Application context from init, used for error strings and the download directory; it is null
     * until init runs.
     */
    private Context mContext;
    private HttpConfig mHttpConfig;

    /**
     * Built once in init; every request method reads mHttpConfig or this client, so calling one
     * before init throws a NullPointerException.
     */
    private RpcClient<HttpRpcRequest, HttpRpcResponse> mHttpClient;

    private PayHttpManager(){
    }

    /**
     * Returns the single instance, which is created when SingleHolder is first loaded on the first
     * call here.
     */
    public static PayHttpManager getInstance(){
        return SingleHolder.sInstance;
    }

    private static class SingleHolder{
        private static final PayHttpManager sInstance = new PayHttpManager();
    }


    /**
     * Takes the "https" client from a new RpcServiceFactory and derives the configured client from
     * it. It keeps the application context instead of the passed one, and calling init again
     * replaces the config and client used by later requests.
     */
    @Override
    public void init(Context context, HttpConfig httpConfig){
        mHttpConfig = httpConfig;
        mContext = context.getApplicationContext();
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        HttpRpcClient httpRpcClient = (HttpRpcClient) rpcServiceFactory.getRpcClient("https");
        mHttpClient = httpRpcClient.newBuilder()
                .setSSLSocketFactory(HttpHelper.getSSLSocketFactory())
                .setHostnameVerifier(httpConfig.verifier)
                .addInterceptor(new HttpLogInterceptor())
                .setConnectTimeout(httpConfig.connectTimeout)
                .setReadTimeout(httpConfig.readTimeout)
                .setWriteTimeout(httpConfig.writeTimeout)
                .build();

    }


    @Override
    public void get(String url, Map<String, String> headParams, Map<String, Object> api, final HttpCallback httpCallback) {
        // Config headers are copied first and headParams second, so a per-call value wins on a
        // shared key: config {"A":"1"} plus call {"A":"2"} sends A=2. The merged map is new on
        // every call, so neither source map is changed.
        final Map<String, String> headers = new HashMap<>();
        if (mHttpConfig.headers != null && !mHttpConfig.headers.isEmpty())
            headers.putAll(mHttpConfig.headers);
        if (headParams != null && !headParams.isEmpty()){
            headers.putAll(headParams);
        }

        // api becomes URL query parameters through HttpHelper.getCompleteUrl, while the tag is the
        // bare url without them.
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeaders(HttpHelper.getHeaders(headers))
                .get(HttpHelper.getCompleteUrl(url,api))
                .setTag(url)
                .build();



        mHttpClient.newRpc(request)
                .enqueue(new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
                    @Override
                    public void onSuccess(HttpRpcResponse httpRpcResponse) {
                        handleResponse(httpRpcResponse, httpCallback);
                    }

                    @Override
                    public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                        // A failure whose non-empty message exactly equals the string configured
                        // under cashier_common_config/back_req_msg is reported as
                        // ERROR_NO_BACK_REQUEST carrying that message. Any other failure,
                        // including a null exception, becomes ERROR_NETWORK with the localized
                        // network error text. Among the request methods, only get makes this
                        // check.
                        if (e != null && !TextUtils.isEmpty(e.getMessage()) && ApolloUtil.getApolloExperimentStringValue("cashier_common_config","back_req_msg","").equals(e.getMessage())) {
                            handleError(new HttpError(HttpConstant.HttpError.ERROR_NO_BACK_REQUEST, e.getMessage()), httpCallback);
                        }else {
                            handleError(new HttpError(HttpConstant.HttpError.ERROR_NETWORK, mContext.getResources()
                                    .getString(R.string.pay_base_network_error)), httpCallback);
                        }
                    }
                });
    }

    @Override
    public void getRaw(String url, Map<String, String> headParams, Map<String, Object> api, final HttpCallback httpCallback) {

        final Map<String, String> headers = new HashMap<>();
        if (mHttpConfig.headers != null && !mHttpConfig.headers.isEmpty())
            headers.putAll(mHttpConfig.headers);
        if (headParams != null && !headParams.isEmpty()){
            headers.putAll(headParams);
        }

        // Builds the same request as get; only the success handling differs, delivering the body
        // as a String.
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeaders(HttpHelper.getHeaders(headers))
                .get(HttpHelper.getCompleteUrl(url,api))
                .setTag(url)
                .build();

        mHttpClient.newRpc(request)
                .enqueue(new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
                    @Override
                    public void onSuccess(HttpRpcResponse httpRpcResponse) {
                        handleRawResponse(httpRpcResponse, httpCallback);
                    }

                    @Override
                    public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                        // Every transport failure maps to ERROR_NETWORK here, without the
                        // back-request check that get makes.
                        handleError(new HttpError(HttpConstant.HttpError.ERROR_NETWORK, mContext.getResources()
                                .getString(R.string.pay_base_network_error)), httpCallback);
                    }
                });

    }

    /**
     * Passes null query params, so api is sent entirely in the body.
     */
    @Override
    public void post(String url, Map<String, String> headParams, Map<String, Object> api, HttpCallback httpCallback) {
        post(url,headParams,null,api,httpCallback);
    }

    @Override
    public void post(String url, Map<String, String> headParams, Map<String, Object> queryParams, Map<String, Object> bodyParams, final HttpCallback httpCallback) {

        final Map<String, String> headers = new HashMap<>();
        if (mHttpConfig.headers != null && !mHttpConfig.headers.isEmpty())
            headers.putAll(mHttpConfig.headers);
        if (headParams != null && !headParams.isEmpty()){
            headers.putAll(headParams);
        }


        // queryParams go into the URL, and bodyParams go into the body built by
        // HttpHelper.getHttpBody.
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeaders(HttpHelper.getHeaders(headers))
                .post(HttpHelper.getCompleteUrl(url,queryParams), HttpHelper.getHttpBody(bodyParams))
                .setTag(url)
                .build();

        mHttpClient.newRpc(request)
                .enqueue(new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
                    @Override
                    public void onSuccess(HttpRpcResponse httpRpcResponse) {
                        handleResponse(httpRpcResponse, httpCallback);
                    }

                    @Override
                    public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                        handleError(new HttpError(HttpConstant.HttpError.ERROR_NETWORK, mContext.getResources()
                                .getString(R.string.pay_base_network_error)), httpCallback);
                    }
                });

    }

    @Override
    public void download(String url, final String fileDir, final DownCallback callback) {

        // Only the configured headers are sent; download takes no per-call headers or query
        // params.
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeaders(HttpHelper.getHeaders(mHttpConfig.headers))
                .setUrl(url)
                .setTag(url)
                .build();

        mHttpClient.newRpc(request)
                .enqueue(new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
                    @Override
                    public void onSuccess(HttpRpcResponse httpRpcResponse) {
                        // With no callback, the response body is never read or saved.
                        if (callback != null){
                            InputStream is = null;
                            byte[] bufs = new byte[1024];
                            int len;
                            long values = 0;
                            FileOutputStream fos = null;
                            try {
                                is = httpRpcResponse.getEntity().getContent();
                                long total = httpRpcResponse.getEntity().getContentLength();
                                // fileDir is used as a path under getExternalCacheDir(). A missing
                                // file is created first, and FileOutputStream then truncates any
                                // existing content. If a parent directory does not exist,
                                // createNewFile throws, and that ends in onFailure.
                                File file = new File(mContext.getExternalCacheDir(), fileDir);
                                if (!file.exists()){
                                    file.createNewFile();
                                }
                                fos = new FileOutputStream(file);
                                while ((len = is.read(bufs)) != -1) {
                                    fos.write(bufs, 0, len);
                                    values += len;
                                    // Progress is the bytes read so far over the Content-Length,
                                    // as a percentage truncated to int: with a total of 4096, the
                                    // first 1024-byte read gives 25 and the next gives 50.
                                    // onProgress fires once per read, so the same value can
                                    // repeat.
                                    float value = values * 1.0f / total * 100;
                                    final int progress = (int)(value);
                                    callback.onProgress(progress);
                                }
                                // onSuccess comes only after the whole stream is written and
                                // flushed. Any exception on the way, including one thrown by
                                // onProgress or onSuccess, goes to onFailure.
                                fos.flush();
                                callback.onSuccess();
                            }catch (Exception e){
                                e.printStackTrace();
                                callback.onFailure();
                            }finally {
                                // Both streams are closed on every path. A close error also calls
                                // onFailure, which can come after onSuccess was already delivered.
                                try {
                                    if (is != null){
                                        is.close();
                                    }
                                    if (fos != null){
                                        fos.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    callback.onFailure();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                        if (callback != null){
                            callback.onFailure();
                        }
                    }
                });

    }


    /**
     * Only status 200 counts as success; any other status, including other 2xx codes, goes to
     * handleError as ERROR_STATUS with the localized network error text. A null callback or
     * response returns without calling back.
     */
    private void handleResponse(HttpRpcResponse httpRpcResponse, HttpCallback callback) {
        if (callback == null || httpRpcResponse == null){
            return;
        }
        //检测状态
        if (httpRpcResponse.getStatus() == 200){
            JSONObject jsonObject;
            try {
                InputStream inputStream = httpRpcResponse.getEntity().getContent();
                StringDeserializer stringDeserializer = new StringDeserializer();
                //解析
                String response = stringDeserializer.deserialize(inputStream);
                // A body that is a JSON array or plain text makes this constructor throw. That
                // exception, a failed read, or an exception from callback.onSuccess all land in
                // the catch below.
                jsonObject = new JSONObject(response);
                callback.onSuccess(jsonObject);

            }catch (Exception e){
                // Each failure is logged and tracked with the request url, or with an empty string
                // when the response has no request, and then reported as ERROR_ANALYSIS with a
                // null message.
                PayLogger.e("PayBase", "HttpManager", "parse response failed", e);
                PayTracker.getTracker()
                        .createErrorEvent("RESPONSE_DATA_ERROR", "parse response failed", null)
                        .attr(HttpConstant.HttpName.HTTP_LOG_URL, httpRpcResponse.getRequest() == null ? "" :
                                httpRpcResponse.getRequest().getUrl())
                        .level(0)
                        .exception(e)
                        .track();
                //解析异常
                handleError(new HttpError(HttpConstant.HttpError.ERROR_ANALYSIS, null), callback);
            }

        }else{
            //状态异常
            handleError(new HttpError(HttpConstant.HttpError.ERROR_STATUS, mContext.getResources().getString(R.string.pay_base_network_error)), callback);
        }

    }

    /**
     * Uses the same status and error handling as handleResponse, but passes the body on as a
     * String with no JSON parsing. Only a failed read or an exception from callback.onSuccess
     * reaches ERROR_ANALYSIS.
     */
    private void handleRawResponse(HttpRpcResponse httpRpcResponse, HttpCallback callback) {
        if (callback == null || httpRpcResponse == null){
            return;
        }
        //检测状态
        if (httpRpcResponse.getStatus() == 200){
            String response;
            try {
                InputStream inputStream = httpRpcResponse.getEntity().getContent();
                StringDeserializer stringDeserializer = new StringDeserializer();
                response = stringDeserializer.deserialize(inputStream);
                callback.onSuccess(response);

            }catch (Exception e){
                PayLogger.e("PayBase", "HttpManager", "parse response failed", e);
                PayTracker.getTracker()
                        .createErrorEvent("RESPONSE_DATA_ERROR", "parse response failed", null)
                        .attr(HttpConstant.HttpName.HTTP_LOG_URL, httpRpcResponse.getRequest() == null ? "" :
                                httpRpcResponse.getRequest().getUrl())
                        .level(0)
                        .exception(e)
                        .track();
                //解析异常
                handleError(new HttpError(HttpConstant.HttpError.ERROR_ANALYSIS, null), callback);
            }

        }else{
            //状态异常
            handleError(new HttpError(HttpConstant.HttpError.ERROR_STATUS, mContext.getResources().getString(R.string.pay_base_network_error)), callback);
        }

    }


    /**
     * Shared failure path for every request method except download; it drops the error without any
     * call when the callback or error is null.
     */
    private void handleError(HttpError httpError, HttpCallback callback) {

        if (callback == null || httpError == null){
            return;
        }

        callback.onFailure(httpError);

    }

}
