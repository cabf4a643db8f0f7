/*
 * Wraps a shared HTTP RPC client for form-encoded POST requests that return the raw response
 * bytes. init must run first to create the client. Each doPost derives a new client from it with
 * its own timeouts, a URL interceptor and an SSL socket factory. Any failure surfaces as an
 * IOException whose cause is the original error, which is the shape isNetException inspects.
 */
package com.sdk.poibase.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;

public class NetUtils {
    private static HttpRpcClient sClient;
    /**
     * Used by the two-argument doPost as both the connect and the read timeout.
     */
    private static int sTimeout = 10000;

    private static boolean isInited = false;

    public static void init(Context context) {
        RpcServiceFactory factory = new RpcServiceFactory(context);
        sClient = (HttpRpcClient) factory.getRpcClient("http");
        isInited = true;
    }

    /**
     * True only after init has run and the factory actually returned a client.
     */
    public static boolean isIsInited() {
        return isInited && sClient != null;
    }

    public static byte[] doPost(final String url, final byte[] data, final int connTimeOut,
                                final int readTimeOut) throws IOException {
        try {
            MimeType mimeType = MimeType.parse("application/x-www-form-urlencoded");
            HttpEntity entity = HttpBody.newInstance(mimeType, data);

            HttpRpcRequest request = new HttpRpcRequest.Builder()
                    .setUrl(url)
                    .setMethod(HttpMethod.POST, entity)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Encode-Version", "1.0")
                    .build();
            // Without init, sClient is null here, and the resulting NullPointerException is
            // rethrown as an IOException.
            HttpRpcClient.Builder builder = sClient.newBuilder();
            builder.setConnectTimeout(connTimeOut)
                    .setReadTimeout(readTimeOut)
                    .addInterceptor(new UrlRpcInterceptorV2());

            // The builder returned here is the one that gets built, so its SSL setup applies to
            // this request.
            builder = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(builder);
            HttpRpcClient client = builder.build();
            HttpRpcResponse response = client.newRpc(request)
                    .execute();
            entity = response.getEntity();
            // The whole body is read into memory before the entity is closed.
            byte[] result = new ByteArrayDeserializer().deserialize(entity.getContent());
            entity.close();
            return result;
        } catch (Throwable e) {
            // 所有异常包装为 IOException 向上抛出
            throw new IOException(e);
        }
    }

    public static byte[] doPost(String url, byte[] data) throws IOException {
        return doPost(url, data, sTimeout, sTimeout);
    }

    /**
     * 是否是预期的网络异常
     */
    public static boolean isNetException(Throwable e) {
        if (e != null) {
            // Checks the cause rather than e itself, which matches the IOException that doPost
            // wraps around the original error. For example, an IOException caused by a
            // SocketTimeoutException yields true, while a bare SocketTimeoutException with no
            // cause yields false.
            Throwable ex = e.getCause();
            if (ex != null) {
                // Matching is by substring of the cause's text, which holds its class name and
                // message.
                String strEx = ex.toString();
                if (!TextUtils.isEmpty(strEx)) {
                    if (strEx.contains("ConnectException")) {
                        return true;
                    } else if (strEx.contains("SocketTimeoutException")) {
                        return true;
                    } else if (strEx.contains("UnknownHostException")) {
                        return true;
                    } else if (strEx.contains("SSLException")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
