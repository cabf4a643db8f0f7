/*
 * Wraps an RPC HTTP client so callers can send asynchronous POST and GET requests and one blocking
 * request, with answers turned into HttpCallback strings. init2 must store the context first.
 * setSslOptions then builds a plain client and an https client from the SSL providers, and each
 * asynchronous request picks one of them by the url's scheme, so no request may be sent before
 * setSslOptions runs. Asynchronous calls report to an optional event listener, are enqueued, and
 * hand back the running call; their callback treats only status 200 as success. The blocking call
 * uses a separate https client that is built lazily.
 */
package com.didi.bike.ammox.tech.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.didi.bike.ammox.Provider;
import com.didi.bike.utils.AppDebugUtils;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * @desc 对网络接口的一层封装
 */
@com.didichuxing.foundation.spi.annotation.ServiceProvider(priority = 2)
public class HttpServiceImpl implements HttpService {

  /**
   * Factory the two request clients come from; it is replaced on every setSslOptions call.
   */
  private RpcServiceFactory client;

  /**
   * Client for urls that do not start with "https"; null until setSslOptions runs.
   */
  private HttpRpcClient defaultClient;

  /**
   * Client for urls starting with "https", built from the SSL providers' values at build time.
   */
  private HttpRpcClient httpsClient;

  private Context context;

  /**
   * Read with get() only while a client is being built, in setSslOptions and getFallbackClient.
   */
  private Provider<HostnameVerifier> hostnameVerifier;

  private Provider<SSLSocketFactory> sslSocketFactory;

  /**
   * Optional hook from the service loader; every use checks it for null.
   */
  private HttpEventListener listener; // 钩子

  /**
   * Must run after init2, because both the factory and getTimeout read context. A second call
   * rebuilds both request clients and reloads the listener, but getFallbackClient keeps whatever
   * client it built first.
   */
  @Override
  public void setSslOptions(Provider<HostnameVerifier> hostnameVerifier, Provider<SSLSocketFactory> sslSocketFactory) {
    this.hostnameVerifier = hostnameVerifier;
    this.sslSocketFactory = sslSocketFactory;

    client = new RpcServiceFactory(context);

    defaultClient = client
                .<HttpRpcClient>a("http")
                .newBuilder()
                .setConnectTimeout(getTimeout())
                .setReadTimeout(getTimeout())
                .setWriteTimeout(getTimeout())
                .build();

    httpsClient = client
                .<HttpRpcClient>a("https")
                .newBuilder()
                .setConnectTimeout(getTimeout())
                .setReadTimeout(getTimeout())
                .setWriteTimeout(getTimeout())
                .setSSLSocketFactory(this.sslSocketFactory.get())
                .setHostnameVerifier(this.hostnameVerifier.get())
                .build();

      // The loader may yield null here, so every use of listener is guarded.
      listener = ServiceLoader.load(HttpEventListener.class).get();
  }

  @Override
  public Object postForm(String url, String param, List<Pair<String, String>> headMaps, HttpCallback callback) {
    // A header pair named exactly "contentType" sets the body's media type. Without one, or with
    // an empty value, the body goes out as application/json. The pair is still sent as an ordinary
    // header, because toHeaders copies every pair. Example: [("contentType", "text/plain")] posts
    // param as text/plain.
    String contentType = findHeaderValue(headMaps, "contentType");
    HttpBody body = !TextUtils.isEmpty(contentType)
            ? HttpBody.newInstance(contentType, param)
            : HttpBody.newInstance("application/json", param);
    HttpRpcRequest request = addHeaders(new HttpRpcRequest.Builder(), toHeaders(headMaps))
                  .post(url, body)
                  .build();

    HttpRpcClient rpcClient = !TextUtils.isEmpty(url) && url.startsWith("https") ? httpsClient : defaultClient;
    if (listener != null) {
        // Logs the raw url and body before the call is queued.
        listener.logRequest(url, param);
    }
    return enqueue(rpcClient.newRpc(request), createCallback(url, callback));
  }

    /**
     * Same flow as postForm without a body, so the listener sees a null param.
     */
    @Override
    public Object get(String url, List<Pair<String, String>> headMaps, HttpCallback callback) {
        HttpRpcRequest request = addHeaders(new HttpRpcRequest.Builder(), toHeaders(headMaps))
                .get(url)
                .build();
        HttpRpcClient rpcClient = !TextUtils.isEmpty(url) && url.startsWith("https") ? httpsClient : defaultClient;
        if (listener != null) {
            listener.logRequest(url, null);
        }
        return enqueue(rpcClient.newRpc(request), createCallback(url, callback));
    }

  /**
   * Returns the value of the first pair whose key equals key exactly. It returns null for a null
   * or empty list, for no match, or for a matching pair whose second is null.
   */
  private String findHeaderValue(List<Pair<String, String>> headMaps, String key){
    if(headMaps == null || headMaps.size() == 0){
        return null;
    }

    for(Pair<String, String>pair : headMaps){
        if(TextUtils.equals(pair.first, key)){
            return pair.second;
        }
    }

    return null;
  }

    /**
     * Map counterpart of findHeaderValue; TextUtils.equals lets the scan also match a null key.
     */
    private String findMapValue(Map<String, String> headMaps, String key){
        if(headMaps == null || headMaps.size() == 0){
            return null;
        }

        for(Map.Entry<String,String> entry : headMaps.entrySet()){
            if(TextUtils.equals(entry.getKey(), key)){
                return entry.getValue();
            }
        }

        return null;
    }

  /**
   * Same as postForm, but headers come from a map, so each name appears at most once and headers
   * are added in the map's iteration order.
   */
  @Override
  public Object postMap(String url, String param, Map<String, String> headMaps, HttpCallback callback) {
      String contentType = findMapValue(headMaps, "contentType");
      HttpBody body = !TextUtils.isEmpty(contentType)
              ? HttpBody.newInstance(contentType, param)
              : HttpBody.newInstance("application/json", param);
      HttpRpcRequest request = addHeaders(new HttpRpcRequest.Builder(), toHeaders(headMaps))
              .post(url, body)
              .build();
      HttpRpcClient rpcClient = !TextUtils.isEmpty(url) && url.startsWith("https") ? httpsClient : defaultClient;
    if (listener != null) {
        listener.logRequest(url, param);
    }
    return enqueue(rpcClient.newRpc(request), createCallback(url, callback));
  }

    /**
     * Blocking: runs on the calling thread through the fallback client, whatever the url's scheme,
     * after copying headers in list order. It returns null when execute throws IOException, so
     * callers must check for null. Otherwise the caller owns the returned content stream and is
     * the one to close it.
     */
    @Override
    public HttpResponse requestSync(String url, String param, List<Pair<String, String>> headMaps) {
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        builder.setUrl(url);
        if (headMaps != null){
            for(Pair<String, String>pair : headMaps){
                builder.addHeader(pair.first, pair.second);
            }
        }
        HttpRpcClient rpcClient = getFallbackClient();
        try {
            final HttpRpcResponse response = rpcClient.newRpc(builder.build()).execute();
            final HttpEntity body = response.getEntity();
            return new HttpResponse(response.getStatus(), body.getContent(), body.getContentLength());
        } catch (IOException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the blocking client once on first use and reuses it afterwards. It needs
     * setSslOptions to have stored both providers, since it calls their get().
     */
    private HttpRpcClient getFallbackClient(){
      if(fallbackClient == null){
        fallbackClient = new RpcServiceFactory(context)
          .<HttpRpcClient>a("https")
          .newBuilder()
          .setSSLSocketFactory(sslSocketFactory.get())
          .setHostnameVerifier(hostnameVerifier.get())
          .build();
      }
      return fallbackClient;
    }

    private HttpRpcClient fallbackClient;

    /** Starts the call and hands back the call itself, which the caller may cancel. */
    private static HttpRpc enqueue(HttpRpc rpc, HttpRpc.Callback callback) {
        rpc.enqueue(callback);
        return rpc;
    }

    /**
     * Adds each header in iteration order and returns the same builder so request building can
     * continue in one chain.
     */
    private static HttpRpcRequest.Builder addHeaders(HttpRpcRequest.Builder builder, Iterable<HttpHeader> headers) {
        for (HttpHeader header : headers) {
            builder.addHeader(header.getName(), header.getValue());
        }
        return builder;
    }


    /**
     * Turns the RPC outcome into HttpCallback calls. The whole body is read into a String first.
     * Status 200 then goes to onSuccess, and any other status, such as 201 or 404, goes to
     * onFailure with that body. An exception while reading goes to onFailure with its message,
     * which may be null. A transport failure passes the IOException message, or "" when no
     * exception was given. A null callback skips every callback call.
     */
    private HttpRpc.Callback createCallback(final String url, final HttpCallback callback) {
        return new HttpRpc.Callback() {

            @Override
            public void onFailure(HttpRpcRequest request, IOException error) {
                handleFailure(request, error);
            }

            @Override
            public void onSuccess(HttpRpcResponse response) {
                handleSuccess(response);
            }

            public void handleSuccess(final HttpRpcResponse response) {
                try {
                    final int code = response.getStatus();

                    final InputStream stream = response.getEntity().getContent();
                    final String data = new StringDeserializer().deserialize(stream);
                    if(listener != null){
                        listener.logError(url, data);
                    }
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    } else if(callback != null){
                        callback.onFailure(data);
                    }
                } catch (Throwable t) {
                    if (callback != null){
                        callback.onFailure(t.getMessage());
                    }
                }
            }

            public void handleFailure(final HttpRpcRequest request,
                                      final IOException error) {
                if (callback != null) {
                    if (error != null){
                        callback.onFailure(error.getMessage());
                    } else {
                        callback.onFailure("");
                    }
                }
            }
        };
    }

    /**
     * Null or empty input gives an empty list, so addHeaders can loop without a null check. Pairs
     * keep their order, duplicates included.
     */
    private Iterable<HttpHeader> toHeaders(List<Pair<String, String>> headMaps){
    List<HttpHeader> headers = new ArrayList<>();
    if(headMaps == null || headMaps.size() == 0){
        return headers;
    }
    for(Pair<String, String> pair : headMaps){
        SimpleHttpHeader header = new SimpleHttpHeader(pair.first, pair.second);
        headers.add(header);
    }
    return headers;
  }

    /**
     * Map form of the same conversion, one header per entry.
     */
    private Iterable<HttpHeader> toHeaders(Map<String, String> headMaps){
        List<HttpHeader> headers = new ArrayList<>();
        if(headMaps == null || headMaps.size() == 0){
            return headers;
        }
        for(Map.Entry<String, String> pair : headMaps.entrySet()){
            SimpleHttpHeader header = new SimpleHttpHeader(pair.getKey(), pair.getValue());
            headers.add(header);
        }
        return headers;
    }

  /**
   * Stores the context that setSslOptions, getTimeout and getFallbackClient read, so it must be
   * called before setSslOptions.
   */
  @Override
  public void init2(Context context) {
      this.context = context;
  }

  /**
   * Value used for the connect, read and write timeouts of both request clients: 10 * 1000 =
   * 10000, or 20000 when AppDebugUtils reports the app as debuggable.
   */
  private long getTimeout(){
      final long DEFAULT_TIMEOUT = 10 * 1000;
      final long DEBUG__TIMEOUT = 20 * 1000;
      if(AppDebugUtils.isDebuggable(context)){
          return DEBUG__TIMEOUT;
      } else {
          return DEFAULT_TIMEOUT;
      }
  }
}
