/*
 * Wraps a DidiHttpClient in an OkHttpRpcClient through its builder, passing an Android Context
 * along when the first extra argument is one; any other arguments are ignored.
 */
package com.didichuxing.foundation.net.rpc.http;

import android.content.Context;

import com.didichuxing.foundation.util.Converter;

import didihttp.DidiHttpClient;

public class HttpClientConverter extends Converter<DidiHttpClient, OkHttpRpcClient> {

    @Override
    public OkHttpRpcClient convert(DidiHttpClient client, Object... args) {
        OkHttpRpcClient.Builder builder = new OkHttpRpcClient.Builder(client);
        if (args != null && args.length > 0 && args[0] instanceof Context) {
            builder.setContext((Context) args[0]);
        }
        return builder.build();
    }
}
