/*
 * Replaces the User-Agent header of each outgoing HTTP RPC request with a string built once, in
 * the constructor. The header is replaced only when that string and the package name are both
 * non-empty. Because the package name comes from ActivityStack's context, a null context at
 * construction leaves requests unchanged.
 */
package com.quavinex.blackhorse;

import android.content.Context;
import android.text.TextUtils;

import com.didi.onecar.base.ActivityStack;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

@com.didichuxing.foundation.spi.annotation.ServiceProvider
public class UserAgentInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    private final String mUserAgent;
    /**
     * Set as a side effect of buildUserAgent, and empty when no context was available.
     */
    private String mPkg;

    public UserAgentInterceptor() {
        this.mUserAgent = buildUserAgent();
    }

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        try {
            HttpRpcRequest.Builder requestBuilder = chain.getRequest().newBuilder();
            if (!TextUtils.isEmpty(mUserAgent) && !TextUtils.isEmpty(mPkg)) {
                requestBuilder.removeHeaders("User-Agent").addHeader("User-Agent", mUserAgent);
            }
            return chain.proceed(requestBuilder.build());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            return chain.proceed(chain.getRequest());
        }
    }

    private String buildUserAgent() {
        final String appVersion = "3.0.0.5-TO-RABBIT";

        final Context context = ActivityStack.getContext();
        mPkg = context == null ? "" : context.getPackageName();
        StringBuilder sb = new StringBuilder();
        sb.append("didihttp");
        sb.append(" ");
        sb.append("OneNet/");
        sb.append(appVersion);

        if (context != null) {
            try {
                String versionName = context.getPackageManager().getPackageInfo(
                        mPkg, 0).versionName;
                sb.append(" ");
                sb.append(mPkg);
                sb.append("/");
                sb.append(versionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }
}
