/*
 * Wraps two HTTP stacks behind static helpers. get and post go through a lazily created RPC client
 * and deliver the response body as a string to an HttpCallback. download builds a fresh OkHttp
 * client per call, can resume into an existing file through a byte range, and reports start,
 * progress, success or failure to a DownloadCallback. All three enqueue the request asynchronously
 * instead of waiting for the reply.
 */
package com.didi.mait.sdk.http;

import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.utils.LogUtil;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

public class HttpUtil {

    private static final String TAG = "HttpUtil";

    /**
     * Content type of every POST body built by createBody.
     */
    public static final MimeType MIME_TYPE_JSON = MimeType.parse("application/json;charset=utf-8");

    /**
     * Shared base client, created on first use by checkInit and then reused. Each request derives
     * its own client from it with per-request timeouts.
     */
    private static RpcClient<HttpRpcRequest, HttpRpcResponse> mRpcClient;

    /**
     * Mait.getContext() must be available on the first call; later calls return immediately.
     */
    private static void checkInit() {
        if (mRpcClient != null) {
            return;
        }
        RpcClient<HttpRpcRequest, HttpRpcResponse> client = new RpcServiceFactory(Mait.getContext()).getRpcClient("https");
        mRpcClient = client.newBuilder()
                .build();
    }

    /**
     * GET请求，返回字符串形式数据
     *
     * @param url
     * @param callback
     */
    public static void get(String url, final HttpCallback<String> callback) {
        get(url, null, null, callback);
    }

    /**
     * GET请求，返回字符串形式数据
     *
     * @param url
     * @param headers
     * @param params
     * @param callback
     */
    public static void get(String url, Map<String, String> headers, Map<String, Object> params, final HttpCallback<String> callback) {
        checkInit();

        // A derived client leaves the shared base untouched while setting the connect, read and
        // write timeouts to 30 * 1000 each.
        RpcClient<HttpRpcRequest, HttpRpcResponse> client = mRpcClient.newBuilder()
                .setConnectTimeout(30 * 1000)
                .setReadTimeout(30 * 1000)
                .setWriteTimeout(30 * 1000)
                .build();

        // Query parameters are URL-encoded and appended; with null or empty params the URL is used
        // as given.
        String fullUrl = buildUrlWithParams(url, params);
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder().get(fullUrl);

        addHeaders(builder, headers);

        HttpRpcRequest request = builder.build();
        // 异步请求
        client.newRpc(request)
                .enqueue(new HttpRpc.Callback() {
                    @Override
                    public void onSuccess(HttpRpcResponse response) {
                        // With no callback the response is dropped unread.
                        if (callback == null) {
                            return;
                        }

                        // An unsuccessful status is reported as a RuntimeException carrying the
                        // response's reason text, and the body is not read.
                        if (!response.isSuccessful()) {
                            // 请求失败
                            callback.onFailed(new RuntimeException(response.getReason()));
                            return;
                        }

                        String str;
                        try {
                            InputStream is = response.getEntity().getContent();
                            StringDeserializer deserializer = new StringDeserializer();
                            // The whole body is read into memory as one string before the callback
                            // runs.
                            str = deserializer.deserialize(is);
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onFailed(e);
                            return;
                        }

                        // 请求成功
                        try {
                            // An exception thrown by onSucceed itself is caught and passed to
                            // onFailed, so one callback can receive both calls for the same
                            // request.
                            callback.onSucceed(str);
                        } catch (Exception e) {
                            callback.onFailed(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                        // Transport-level failures arrive here as an IOException and go straight
                        // to onFailed.
                        if (callback != null) {
                            // 请求失败
                            callback.onFailed(e);
                        }
                    }
                });

    }

    /**
     * POST请求，返回字符串形式数据
     *  @param url
     * @param headers
     * @param params
     * @param callback
     */
    public static void post(String url, Map<String, String> headers, Map<String, Object> params, final HttpCallback<String> callback) {
        checkInit();

        RpcClient<HttpRpcRequest, HttpRpcResponse> client = mRpcClient.newBuilder()
                .setConnectTimeout(30 * 1000)
                .setReadTimeout(30 * 1000)
                .setWriteTimeout(30 * 1000)
                .build();

        // POST sends the parameters in the body rather than the URL, so no query string is built.
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder().setUrl(url);

        addHeaders(builder, headers);

        HttpBody body = createBody(params);

        HttpRpcRequest request = builder
                .post(body)
                .build();

        // 异步请求
        client.newRpc(request)
                .enqueue(new HttpRpc.Callback() {
                    // Response handling matches get: an unsuccessful status, an unreadable body
                    // and a throwing onSucceed all end in onFailed.
                    @Override
                    public void onSuccess(HttpRpcResponse response) {
                        if (callback == null) {
                            return;
                        }

                        if (!response.isSuccessful()) {
                            // 请求失败
                            callback.onFailed(new RuntimeException(response.getReason()));
                            return;
                        }

                        String str = null;
                        try {
                            InputStream is = response.getEntity().getContent();
                            StringDeserializer deserializer = new StringDeserializer();
                            str = deserializer.deserialize(is);
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onFailed(e);
                            return;
                        }

                        // 请求成功
                        try {
                            callback.onSucceed(str);
                        } catch (Exception e) {
                            callback.onFailed(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                        if (callback != null) {
                            // 请求失败
                            callback.onFailed(e);
                        }
                    }
                });

    }

    /********************** download **********************/


    /**
     * 文件下载
     *
     * @param url
     * @param saveFilePath
     * @param downloadCallback
     */
    public static Call download(String url, String saveFilePath, final DownloadCallback downloadCallback) {
        // Convenience overload that always downloads from the start and overwrites the target.
        return download(url, saveFilePath, false, downloadCallback);
    }

    /**
     * 文件下载
     *
     * @param url
     * @param saveFilePath
     * @param supportBreakPoint 是否支持断点下载
     * @param downloadCallback
     */
    public static Call download(String url, String saveFilePath, boolean supportBreakPoint, final DownloadCallback downloadCallback) {
        LogUtil.i(TAG, "download, url = " + url);
        // An empty url or path returns null without calling the callback, so callers must check
        // for null before using the Call.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(saveFilePath)) {
            return null;
        }

        final File saveFile = new File(saveFilePath);

        // 断点续传，已下载的文件长度
        long breakpointBytes = 0L;
        if (supportBreakPoint) {
            // Resuming starts after the bytes already on disk; a missing or empty file means a
            // full download. Example: a 4096-byte partial file gives Range bytes=4096-.
            if (saveFile.exists() && saveFile.length() > 0) {
                breakpointBytes = saveFile.length();
            }
        }

        // Effectively final copy, so the interceptor and response lambdas can use it.
        final long finalBreakpointBytes = breakpointBytes;
        LogUtil.i(TAG, "download, breakpointBytes = " + breakpointBytes);

        // OkHttpClient对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(chain -> {
                    // A network interceptor swaps the body for a ProgressResponseBody built with
                    // the resume offset, so progress is reported while the write loop below
                    // consumes the stream.
                    okhttp3.Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), finalBreakpointBytes, (totalLength, allBytesRead) -> {
                                if (downloadCallback != null) {
                                    // Progress is allBytesRead / totalLength, 0 when the length is
                                    // 0, and capped at 1. Example: 250 of 1000 gives 0.25.
                                    float progress = (totalLength == 0) ? (0) : (allBytesRead / (float) totalLength);
                                    if (progress > 1) {
                                        progress = 1;
                                    }
                                    downloadCallback.onProgress(progress);
                                }
                            })).build();

                });

        OkHttpClient okHttpClient = builder.build();

        // 请求对象
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .header("RANGE", "bytes=" + breakpointBytes + "-")
                .build();

        // The Range header is sent even when not resuming, as bytes=0-. The server's reply code
        // later decides whether to append or overwrite.
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // A failed status or a missing body ends the download before onStart and leaves
                // any existing file untouched.
                if (!response.isSuccessful() || response.body() == null) {
                    if (downloadCallback != null) {
                        downloadCallback.onFailed(new RuntimeException("Failed to download file: " + response));
                    }
                    return;
                }


                if (downloadCallback != null) {
                    downloadCallback.onStart();
                }

                // OkHttp reports -1 for an unknown length, which falls through to a normal
                // streamed write.
                long contentLength = response.body().contentLength();
                LogUtil.i(TAG, "download, onResponse, contentLength = " + contentLength);
                // An empty body with the file already present is treated as an already complete
                // download and reported as success without writing.
                if (contentLength == 0 && saveFile.exists()) {
                    // 文件已经下载，直接返回
                    if (downloadCallback != null) {
                        downloadCallback.onSucceed(saveFile);
                    }
                    return;
                }


                InputStream is = null;
                byte[] buff = new byte[2048];
                int len = 0;
                RandomAccessFile raf = null;
                BufferedInputStream bis = null;
                try {
                    is = response.body().byteStream();
                    bis = new BufferedInputStream(is);
                    // Mode rwd writes each update of the file content synchronously to storage.
                    raf = new RandomAccessFile(saveFile, "rwd");
                    // 206 Partial Content means the server honoured the range, so writing
                    // continues at the old end. Any other success code carries the whole file, so
                    // writing restarts at 0.
                    raf.seek(response.code() == 206 ? finalBreakpointBytes : 0);

                    while ((len = bis.read(buff)) != -1) {
                        raf.write(buff, 0, len);
                    }
                    // Truncates at the last written byte, dropping stale bytes when a full body is
                    // shorter than the old file. Example: a 5000-byte file overwritten by a
                    // 3000-byte 200 reply ends at 3000 bytes.
                    raf.setLength(raf.getFilePointer());


                    if (downloadCallback != null) {
                        // This try is nested so an exception from onSucceed becomes onFailed here
                        // instead of reaching the outer catch.
                        try {
                            downloadCallback.onSucceed(saveFile);
                        } catch (Exception e) {
                            downloadCallback.onFailed(e);
                        }
                    }

                } catch (Exception e) {
                    // Stream or file errors after onStart arrive here. The partial file stays on
                    // disk and is resumed by a later call with supportBreakPoint true.
                    e.printStackTrace();
                    if (downloadCallback != null) {
                        downloadCallback.onFailed(e);
                    }
                } finally {
                    // Closes the streams and the file; errors while closing are only printed.
                    try {
                        if (is != null) {
                            is.close();
                        }

                        if (bis != null) {
                            bis.close();
                        }
                        if (raf != null) {
                            raf.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (downloadCallback != null) {
                    downloadCallback.onFailed(e);
                }
            }
        });

        // The returned Call lets the caller cancel the download.
        return call;
    }

    /********************** private **********************/

    private static String buildUrlWithParams(String url, Map<String, Object> params) {
        // Example: url a?x=1 with {y: 2} gives a?x=1&y=2; a url without a ? gives a?y=2.
        StringBuilder strUrl = new StringBuilder(url);
        String strParams = encodeEachParam(params);
        if (!TextUtils.isEmpty(strParams)) {
            if (url.contains("?")) {
                strUrl.append("&");
            } else {
                strUrl.append("?");
            }
            strUrl.append(strParams);
        }
        return strUrl.toString();
    }

    /**
     * 对 {@code Map} 中的每个参数的 key  和 value 进行 URLEncode
     *
     * @param params map 参数
     * @return each encoded param
     */
    private static String encodeEachParam(Map<String, Object> params) {
        // Null or empty params yield an empty string, which makes buildUrlWithParams leave the URL
        // unchanged.
        if (params == null || params.isEmpty()) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        boolean first = true;
        // Pairs appear in the map's iteration order and are joined with &, with none before the
        // first.
        for (String key : params.keySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            String value = String.valueOf(params.get(key));
            // Uses UTF-8 form encoding, so a space becomes +. If encoding throws, the raw key and
            // value are used.
            try {
                key = URLEncoder.encode(key, "UTF-8");
                value = URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.append(key);
            result.append("=");
            result.append(value);
        }
        return result.toString();
    }

    /**
     * 将字符串类型的Map的Header添加到RPC Request中
     *
     * @param builder
     * @param headers
     */
    private static void addHeaders(HttpRpcRequest.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }

        // Headers with an empty value are skipped; the rest are added in map iteration order.
        for (String key : headers.keySet()) {
            String value = String.valueOf(headers.get(key));
            if (!TextUtils.isEmpty(value)) {
                builder.addHeader(key, value);
            }
        }
    }

    /**
     * Serializes params to JSON with Gson. A null map gives the text null, and any serialization
     * exception leaves the content empty. The body is always typed as UTF-8 JSON.
     */
    private static HttpBody createBody(Map<String, Object> params) {
        String content = "";
        try {
            content = new Gson().toJson(params);
        } catch (Exception e) {
        }
        return HttpBody.newInstance(MIME_TYPE_JSON, content);
    }

}
