/*
 * Sends location data over HTTP and checks whether a network is connected. init must run first,
 * because post builds each call's client from the shared rpcClient it creates. post sends the
 * bytes as a form-encoded POST with gzip headers and returns the status and body as a plain
 * HttpResponse. Any failure during the call is rethrown as an IOException.
 */
package com.didichuxing.bigdata.dp.locsdk.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;

public class LocationHttpClient {
  private static HttpRpcClient rpcClient;
  /**
   * Used for both the connect timeout and the read timeout: 10 * 1000 = 10000 ms.
   */
  private static int timeoutMs = 10 * 1000;

  public static void init(Context context) {
    RpcServiceFactory rpcFactory = new RpcServiceFactory(context);
    rpcClient = (HttpRpcClient)rpcFactory.getRpcClient("http");
  }

  public static class HttpResponse {
    /**
     * Stays 0 and null until post fills both fields from a completed response.
     */
    public int httpRespCode = 0;
    public String body = null;

    @Override
    public String toString() {
      return "HttpResponse{" +
             "httpRespCode=" + httpRespCode +
             ", body='" + body + '\'' +
             '}';
    }
  }

  public static HttpResponse post(String url, byte[] requestBytes) throws IOException {
    try {
      HttpEntity requestBody = HttpEntity.create(MimeType.parse("application/x-www-form-urlencoded"), requestBytes);

      // The Content-Encoding header marks the body as gzip, but requestBytes are sent unchanged,
      // so callers must pass bytes that are already compressed.
      HttpRpcRequest request = new HttpRpcRequest.Builder().setUrl(url).setMethod(HttpMethod.POST, requestBody)
          .addHeader("Content-Encoding", "gzip").addHeader("Encode-Version", "1.0").build();

      // A new client is derived on each call, so the timeouts, interceptor and SSL settings do not
      // change the shared rpcClient.
      HttpRpcClient.Builder clientBuilder = rpcClient.newBuilder();

      clientBuilder.setConnectTimeout(timeoutMs).setReadTimeout(timeoutMs).addInterceptor(new UrlRpcInterceptorV2());

      HttpRpcClient client = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(clientBuilder).build();

      HttpRpcResponse res = client.newRpc(request).execute();

      HttpResponse response = new HttpResponse();
      response.httpRespCode = res.getStatus();
      com.didichuxing.foundation.net.http.HttpEntity body = res.getEntity();

      response.body = new StringDeserializer().deserialize(body.getContent());
      // The entity is closed only after its content has been read into the String.
      body.close();
      return response;
    } catch (Throwable e) {
      // Catching Throwable means runtime errors, including one from calling post before init, also
      // reach callers as an IOException.
      throw new IOException(e);
    }
  }

  public static boolean isNetworkAvailable(Context context) {
    // Stays false unless some network reports CONNECTED; a null manager, a null array or an
    // exception also gives false.
    boolean available = false;
    try {
      ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (conn != null) {
        NetworkInfo[] info = conn.getAllNetworkInfo();
        if (info != null) {
          for (int i = 0; i < info.length; i++) {
            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
              // Returns on the first connected network of any type.
              return true;
            }
          }
        }
      }
    } catch (Exception e) {
      available = false;
    }
    return available;
  }

}
