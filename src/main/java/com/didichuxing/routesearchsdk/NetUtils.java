/*
 * Static HTTP helpers that send or fetch raw bytes through one shared RPC client. init must run
 * before postBytes or getBytes, since both build on the client it stores. Each call derives a
 * client with the SSL socket factory added, runs the request and reads the whole response body
 * into a byte array.
 */
package com.didichuxing.routesearchsdk;

import android.content.Context;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

/**
 * 调用网络库的util类
 */
public class NetUtils {

    /**
     * Stays null until init runs, so a request made earlier throws a NullPointerException at
     * client.newBuilder().
     */
    private static HttpRpcClient client;
    
    public static void init(Context context) {
        // Calling init again replaces the shared client for all later requests.
        client = (HttpRpcClient) new RpcServiceFactory(context).a("http");
    }

    public static byte[] postBytes(String url, byte[] bytes) throws Exception{
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        builder.setUrl(url).setMethod(HttpMethod.POST, HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM, bytes));
        // Builds a per-request client from the shared one with the SSL socket factory added, then
        // executes the request and takes its response.
        HttpRpcResponse response =  CertificateEncryptionUtils.addSslSocketFactoryForBuilder(client.newBuilder()).build().newRpc(builder.build()).execute();
        return new ByteArrayDeserializer().deserialize(response.getEntity().getContent());
    }

    public static byte[] getBytes(String url) throws Exception {
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        builder.setUrl(url).setMethod(HttpMethod.GET, null);
        HttpRpcResponse response =  CertificateEncryptionUtils.addSslSocketFactoryForBuilder(client.newBuilder()).build().newRpc(builder.build()).execute();
        return new ByteArrayDeserializer().deserialize(response.getEntity().getContent());
    }

}
