package com.didi.bike.ammox.tech.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.didi.bike.ammox.Provider;
import com.didi.bike.utils.AppDebugUtils;
import com.didichuxing.foundation.a.k;
import com.didichuxing.foundation.net.http.f;
import com.didichuxing.foundation.net.http.g;
import com.didichuxing.foundation.net.http.m;
import com.didichuxing.foundation.rpc.h;
import com.didichuxing.foundation.rpc.i;
import com.didichuxing.foundation.rpc.l;
import com.didichuxing.foundation.spi.a_2;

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
@com.didichuxing.foundation.spi.a.a(a = 2)
public class HttpServiceImpl implements HttpService {

  /**
   * Base client factory, rebuilt each time setSslOptions runs.
   */
  private l client;

  private com.didichuxing.foundation.rpc.c<? extends h, ? extends i> defaultClient;

  private com.didichuxing.foundation.rpc.c<? extends h, ? extends i> httpsClient;

  private Context context;

  private Provider<HostnameVerifier> hostnameVerifier;

  private Provider<SSLSocketFactory> sslSocketFactory;

  private HttpEventListener listener; // 钩子

  /**
   * Both providers must be non-null, because the HTTPS client calls get() on them right away.
   * Context must already be set by init2, since the client factory and the timeout both read it.
   */
  @Override
  public void setSslOptions(Provider<HostnameVerifier> hostnameVerifier, Provider<SSLSocketFactory> sslSocketFactory) {
    this.hostnameVerifier = hostnameVerifier;
    this.sslSocketFactory = sslSocketFactory;

    client = new l(context);

    // Plain-HTTP client using the same timeout for all three settings: 10000 ms, or 20000 ms in
    // debuggable builds.
    defaultClient = client
                .a("http")
                .newBuilder()
                .f(getTimeout())
                .e(getTimeout())
                .d(getTimeout())
                .b();

    // The HTTPS client also takes the socket factory and hostname verifier supplied here.
    httpsClient = client
                .a("https")
                .newBuilder()
                .f(getTimeout())
                .e(getTimeout())
                .d(getTimeout())
                .b(this.sslSocketFactory.get())
                .b(this.hostnameVerifier.get())
                .b();

      // The listener may be null if no implementation is registered; every use below checks for
      // that.
      listener = a_2.a(HttpEventListener.class).a();
  }

  @Override
  public Object postForm(String url, String param, List<Pair<String, String>> headMaps, HttpCallback callback) {
    // Looks up the pseudo-header named "contentType". It is still sent as an ordinary header,
    // because toHeaders copies every pair.
    String contentType = findHeaderValue(headMaps, "contentType");
    // Falls back to application/json when no content type is given.
    com.didichuxing.foundation.net.http.e body = !TextUtils.isEmpty(contentType)
            ? com.didichuxing.foundation.net.http.e.a(contentType, param)
            : com.didichuxing.foundation.net.http.e.a("application/json", param);
    com.didichuxing.foundation.net.rpc.http.h request = new com.didichuxing.foundation.net.rpc.http.h.a()
                  .b(toHeaders(headMaps))
                  .a(url, body)
                  .b();

    // Only URLs that start with "https" use the TLS-configured client; a null or empty URL goes to
    // the plain client.
    com.didichuxing.foundation.rpc.c rpcClient = !TextUtils.isEmpty(url) && url.startsWith("https") ? httpsClient : defaultClient;
    if (listener != null) {
        listener.logRequest(url, param);
    }
    return rpcClient.newRpc(request).a(createCallback(url, callback));
  }

    @Override
    public Object get(String url, List<Pair<String, String>> headMaps, HttpCallback callback) {
        com.didichuxing.foundation.net.rpc.http.h request = new com.didichuxing.foundation.net.rpc.http.h.a()
                .b(toHeaders(headMaps))
                .b(url)
                .a()
                .b();
        com.didichuxing.foundation.rpc.c rpcClient = !TextUtils.isEmpty(url) && url.startsWith("https") ? httpsClient : defaultClient;
        if (listener != null) {
            listener.logRequest(url, null);
        }
        return rpcClient.newRpc(request).a(createCallback(url, callback));
    }

  /**
   * Returns the first match only, so a duplicate key later in the list is ignored. Returns null
   * for a null or empty list.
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
     * Does a linear scan with TextUtils.equals, so a null key can match a null entry key.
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

  @Override
  public Object postMap(String url, String param, Map<String, String> headMaps, HttpCallback callback) {
      String contentType = findMapValue(headMaps, "contentType");
      com.didichuxing.foundation.net.http.e body = !TextUtils.isEmpty(contentType)
              ? com.didichuxing.foundation.net.http.e.a(contentType, param)
              : com.didichuxing.foundation.net.http.e.a("application/json", param);
      com.didichuxing.foundation.net.rpc.http.h request = new com.didichuxing.foundation.net.rpc.http.h.a()
              .b(toHeaders(headMaps))
              .a(url, body)
              .b();
      com.didichuxing.foundation.rpc.c rpcClient = !TextUtils.isEmpty(url) && url.startsWith("https") ? httpsClient : defaultClient;
    if (listener != null) {
        listener.logRequest(url, param);
    }
    return rpcClient.newRpc(request).a(createCallback(url, callback));
  }

    /**
     * Runs on the calling thread, so it must not be called on the main thread. The caller owns the
     * returned stream and must close it.
     */
    @Override
    public HttpResponse requestSync(String url, String param, List<Pair<String, String>> headMaps) {
        com.didichuxing.foundation.net.rpc.http.h.a builder = new com.didichuxing.foundation.net.rpc.http.h.a();
        builder.b(url);
        if (headMaps != null){
            for(Pair<String, String>pair : headMaps){
                builder.b(pair.first, pair.second);
            }
        }
        // Uses a separate lazily built HTTPS client with no timeouts set, even when the URL is
        // plain http.
        com.didichuxing.foundation.rpc.c rpcClient = getFallbackClient();
        try {
            final com.didichuxing.foundation.net.rpc.http.i response =
                    (com.didichuxing.foundation.net.rpc.http.i) rpcClient.newRpc(builder.b()).d();
            // The returned stream is handed over unread, so closing it is left to the caller.
            final f body = response.d();
            return new HttpResponse(response.f(), body.getContent(), body.getContentLength());
        } catch (IOException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Needs setSslOptions to have run first, otherwise the providers are null. The lazy build is
     * not synchronized.
     */
    private com.didichuxing.foundation.rpc.c getFallbackClient(){
      if(fallbackClient == null){
        fallbackClient = new l(context)
          .a("https")
          .newBuilder()
          .b(sslSocketFactory.get())
          .b(hostnameVerifier.get())
          .b();
      }
      return fallbackClient;
    }

    private com.didichuxing.foundation.rpc.c fallbackClient;


    private com.didichuxing.foundation.net.rpc.http.e.a createCallback(final String url, final HttpCallback callback) {
        return new com.didichuxing.foundation.net.rpc.http.e.a() {

            @Override
            public void onFailure(Object request, IOException error) {
                handleFailure((com.didichuxing.foundation.net.rpc.http.h) request, error);
            }

            @Override
            public void onSuccess(Object response) {
                handleSuccess((com.didichuxing.foundation.net.rpc.http.i) response);
            }

            // Any status other than 200, including other 2xx codes, goes to onFailure with the
            // body. A read error reports the exception message instead.
            public void handleSuccess(final com.didichuxing.foundation.net.rpc.http.i response) {
                try {
                    final int code = response.f();

                    final InputStream stream = response.d().getContent();
                    final String data = new k().b(stream);
                    if(listener != null){
                        // Every response body is logged through logError, not just failures.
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

            // A null error is reported as an empty string, so callers always get a
            // non-null-or-message value.
            public void handleFailure(final com.didichuxing.foundation.net.rpc.http.h request,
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
     * Always returns a list and never null, so an empty or null input simply means no headers.
     */
    private Iterable<g> toHeaders(List<Pair<String, String>> headMaps){
    List<g> headers = new ArrayList<>();
    if(headMaps == null || headMaps.size() == 0){
        return headers;
    }
    for(Pair<String, String> pair : headMaps){
        m header = new m(pair.first, pair.second);
        headers.add(header);
    }
    return headers;
  }

    private Iterable<g> toHeaders(Map<String, String> headMaps){
        List<g> headers = new ArrayList<>();
        if(headMaps == null || headMaps.size() == 0){
            return headers;
        }
        for(Map.Entry<String, String> pair : headMaps.entrySet()){
            m header = new m(pair.getKey(), pair.getValue());
            headers.add(header);
        }
        return headers;
    }

  @Override
  public void init2(Context context) {
      this.context = context;
  }

  /**
   * Returns a value in milliseconds: 10 * 1000 = 10000 normally, or 20000 when the app is
   * debuggable.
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
