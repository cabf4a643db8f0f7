/*
 * Opens the HTTP request lazily on the first read and hands the response bytes out through a
 * bridge stream that wraps the connection's response stream. When that bridge closes, the listener
 * receives the buffered body and, if a Content-Type came back, a background dispatcher saves the
 * response headers and body under the request URL about two seconds later, then disconnects. A
 * failed connect or a non-200 status clears a flag so reads return -1 without trying again.
 */
package com.didi.onehybrid.resource;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Fusion网络流，本地未命中缓存时，使用网络流的形式完成请求，数据流
 * 向目标端时，会利用{@link FusionAsynDispatcher}将数据缓存到本地。
 */
@Deprecated
public class FusionNetStream extends InputStream {

    /**
     * Stays null until a read sets up a connection that succeeds with status 200.
     */
    private FusionBridgeStream   internalStream;

    /**
     * 网络请求的url地址
     */
    private String               requestUrl;

    /**
     * 网络请求的请求头
     */
    private Map<String, String>  requestHeader;

    /**
     * 打开网络流的开关，true则表示需要打开网络流，false表示无需打开
     */
    private boolean              streamInitSuccess = true;

    /**
     * The bridge stream holds its close listener only weakly, so it is kept here until close.
     */
    private FusionBridgeStream.OnCloseListener closeListener;

    /**
     * FusionNetStream构造方法
     * @param requestUrl 网络请求的url
     * @param requestHeader 网络请求的header
     */
    public FusionNetStream(String requestUrl, Map<String, String> requestHeader) {
        this.requestUrl = requestUrl;
        this.requestHeader = requestHeader;
    }

    @Override
    public int read() throws IOException {

        // The request is made at most once: after a failure the flag stays false, so later reads
        // do not reconnect.
        if (internalStream == null && streamInitSuccess) {
            initInternalStream();
        }
        if (internalStream != null) {
            return internalStream.read();
        }
        // A failed connection or a non-200 status reads as end of stream.
        return -1;
    }

    /**
     * 初始化FusionNetStream的内流，把网络请求请求到内流
     */
    private void initInternalStream() {
        final FusionHttpClient httpClient = new FusionHttpClient(requestUrl, requestHeader);
        // Only a connect() result of 0 counts as success; any other value marks the stream as
        // failed.
        if (httpClient.connect() == 0) {
            if (HttpURLConnection.HTTP_OK == httpClient.getResponseCode()) {
                final String typeHeader = httpClient.getHeaderValue("Content-Type");
                final Map<String, List<String>> responseHeader = httpClient.getResponseHeader();

                internalStream = new FusionBridgeStream(httpClient.getResponseStream());
                internalStream.setOnCloseListener(closeListener = new FusionBridgeStream.OnCloseListener() {
                    @Override
                    public void onClose(boolean isSuccess, final ByteArrayOutputStream cacheOutputStream) {
                        // 本地保存网络请求
                        if (!TextUtils.isEmpty(typeHeader)) {
                            String mimeType = typeHeader.split(";")[0];
                            // 延迟2秒异步将响应头和响应体缓存到本地
                            FusionAsynDispatcher.Instance.asynRunTask(new Runnable() {
                                @Override
                                public void run() {
                                    // Headers are saved before the body, and the connection is
                                    // dropped only after both saves.
                                    FusionCacheClient.sInstance.saveHeaders(requestUrl,responseHeader);
                                    FusionCacheClient.sInstance.saveBody(requestUrl, cacheOutputStream);
                                    httpClient.disconnect();
                                }
                            }, 2, TimeUnit.SECONDS);
                        }
                    }
                });
            } else {
                streamInitSuccess = false;
            }
        } else {
            streamInitSuccess = false;
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        // If nothing was read or setup failed there is no bridge; closing the bridge fires the
        // listener that starts the cache save.
        if(internalStream != null){
            internalStream.close();
        }
    }
}
