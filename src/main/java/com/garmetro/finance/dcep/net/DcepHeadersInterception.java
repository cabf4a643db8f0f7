/*
 * Adds DCEP headers to each request in the chain. The token is added when it is not empty. City
 * id, latitude and longitude are added only while the manager has an order number. The rebuilt
 * request is then passed on.
 */
package com.garmetro.finance.dcep.net;

import android.text.TextUtils;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

/**
 * Puts the payment's user token and the user's city and location (from the pay params that
 * {@link DcepHttpManager} holds) on every DCEP request.
 */
public class DcepHeadersInterception implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        DcepHttpManager manager = DcepHttpManager.getInstance();
        HttpRpcRequest.Builder builder = chain.getRequest().newBuilder();
        put(builder, "token", manager.getToken());
        // Without an order number the location headers are left off, even if the manager has
        // values for them.
        if (!TextUtils.isEmpty(manager.getOrderNo())) {
            put(builder, "cityId", manager.getCityId());
            put(builder, "lat", manager.getLat());
            put(builder, "lng", manager.getLng());
        }
        return chain.proceed(builder.build());
    }

    private static void put(HttpRpcRequest.Builder builder, String name, String value) {
        // Empty values are skipped, so any header of that name already on the request stays.
        // Removing before adding leaves one value per name.
        if (!TextUtils.isEmpty(value)) {
            builder.removeHeaders(name);
            builder.addHeader(name, value);
        }
    }
}
