/*
 * Rewrites the request-id header of each RPC HTTP request before passing it down the chain. When
 * the feature flag is on and both the current rid and the configured source tag are non-empty, any
 * existing header is dropped and replaced by the tag laid over the start of the rid. Otherwise the
 * request goes on unchanged.
 */
package com.didi.pay.net;

import android.text.TextUtils;

import com.didi.cons.config.ConfigHolder;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.didichuxing.security.safecollector.AppInfoUtil;

import didihttp.internal.trace.RidProvider;

import java.io.IOException;

import okhttp3.Interceptor;

@ServiceInfo
public class CashierInterception implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain)
            throws IOException {
        HttpRpcRequest.Builder builder = chain.getRequest().newBuilder();
        String oldLog = RidProvider.getRid(null);
        String newLog = ConfigHolder.sourceTag;
        if (AppInfoUtil.isRidHeaderEnabled() && !TextUtils.isEmpty(oldLog) && !TextUtils.isEmpty(newLog)) {
            // Removing first keeps exactly one header value, since addHeader appends rather than
            // replaces.
            builder.removeHeaders("didi-header-rid");
            // The tag overwrites the rid's leading characters and keeps its length: rid "abcdef"
            // with tag "XY" gives "XYcdef". A tag as long as or longer than the rid is sent alone.
            if (oldLog.length() > newLog.length())
                builder.addHeader("didi-header-rid", newLog + oldLog.substring(newLog.length()));
            else
                builder.addHeader("didi-header-rid", newLog);
        }
        HttpRpcRequest request = builder.build();
        return chain.proceed(request);
    }

    /**
     * Names the OkHttp interceptor class that applies the same header rewrite.
     */
    public Class<? extends Interceptor> okInterceptor() {
        return RidHeaderInterceptor.class;
    }

}
