/*
 * Sends POST requests through a shared HTTP RPC client and returns the status code and body text.
 * init must run first to create that shared client from a Context. Each post derives a fresh
 * client from it with fixed timeouts, a URL interceptor and the socket factory setup from
 * CertificateEncryptionUtils, then reads the whole response into an HttpResponse.
 */
package com.didi.loc.business.net;

import android.content.Context;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.io.StringDeserializer;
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
    /**
     * Null until init runs; a post before then fails inside its try block and reaches the caller
     * as an IOException.
     */
    private static HttpRpcClient sClient = null;
    private static int sTimeout = 10000;

    public static class HttpResponse {
        public int httpRespCode = 0;
        public String body = null;
    }

    public static void init(Context context) {
        sClient = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("http");
    }

    public static HttpResponse post(String url, byte[] bytearray) throws IOException {
        try {
            // The bytes are sent unchanged under a gzip Content-Encoding header, so callers pass
            // data already in that form.
            HttpRpcRequest request = new HttpRpcRequest.Builder().setUrl(url).setMethod(HttpMethod.POST, HttpBody.newInstance(MimeType.parse("application/x-www-form-urlencoded"), bytearray)).addHeader("Content-Encoding", "gzip").addHeader("Encode-Version", "1.0").build();
            HttpRpcClient.Builder newBuilder = sClient.newBuilder();
            newBuilder.setConnectTimeout (sTimeout).setReadTimeout (sTimeout).addInterceptor (new UrlRpcInterceptorV2());
            // The builder returned here replaces the earlier one, and only it is used to build the
            // client.
            newBuilder = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(newBuilder);
            HttpRpcResponse response = newBuilder.build().newRpc(request).execute();
            HttpResponse httpResponse = new HttpResponse();
            httpResponse .httpRespCode = response .getStatus ();
            HttpEntity entity = response.getEntity();
            httpResponse .body = new StringDeserializer().deserialize(entity.getContent());
            entity.close();
            return httpResponse;
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }
}
