/*
 * Sends request bytes as an HTTP POST and returns the whole response body. init() must run first
 * because it creates the shared HttpRpcClient. Each doPost() builds a new client from that
 * client's builder, with 10 * 1000 connect and read timeouts, the URL interceptor and the SSL
 * setup, and then runs the call synchronously. Without init(), sClient is null and doPost() fails
 * with an IOException.
 */
package com.didi.map.hawaii;

import android.content.Context;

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

    // 超时时间
    static private int sTimeout = 10 * 1000;
    static private boolean isInited = false;
    static private HttpRpcClient sClient;
    public static void init(Context context) {
        RpcServiceFactory factory = new RpcServiceFactory(context);
        sClient = (HttpRpcClient) factory.getRpcClient("http");
        isInited = true;
    }

    /**
     * True only after init() has run and produced a non-null client.
     */
    public static boolean isIsInited() {
        return isInited && sClient != null;
    }

    public static byte[] doPost(String url, byte[] data) throws IOException {
        try {
            HttpEntity body = HttpBody.newInstance(MimeType.parse("application/x-www-form-urlencoded"), data);
            // The data is sent as given; nothing here compresses it, although the header declares
            // gzip.
            HttpRpcRequest.Builder builder =
                    new HttpRpcRequest.Builder()
                            .setUrl(url)
                            .setMethod(HttpMethod.POST, body)
                            .addHeader("Content-Encoding", "gzip") // 告诉服务器对请求体进行gzip解压
                            .addHeader("Encode-Version", "1.0");
            HttpRpcRequest rpcRequest = builder.build();

            // A new client is built on every call from sClient's builder.
            HttpRpcClient.Builder blder = sClient.newBuilder();
            blder.setConnectTimeout(sTimeout).setReadTimeout(sTimeout)
              .addInterceptor(new UrlRpcInterceptorV2());
            blder = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(blder);

            HttpRpcClient client = blder.build();

            HttpRpcResponse response = client.newRpc(rpcRequest).execute();
            HttpEntity resBody = response.getEntity();
            byte[] result = (new ByteArrayDeserializer()).deserialize(resBody.getContent());
            resBody.close();
            return result;
        } catch (Throwable e) {
            // Any failure, runtime errors included, reaches the caller as an IOException with the
            // original as its cause.
            IOException ioException = new IOException(e);
            throw ioException;
        }
    }
}
