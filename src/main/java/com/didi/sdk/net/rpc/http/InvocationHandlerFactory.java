/*
 * Supplies the RPC layer with InvocationHandler instances built from an Android Context, and holds
 * shared constants for the two URL schemes and the property keys for write, read and connection
 * timeouts.
 */
package com.didi.sdk.net.rpc.http;

import android.content.Context;

import com.didi.sdk.net.rpc.RpcServiceInvocationHandler;
import com.didi.sdk.net.rpc.spi.RpcServiceInvocationHandlerFactory;

public class InvocationHandlerFactory implements RpcServiceInvocationHandlerFactory {

    public static final String httpScheme = "http";
    public static final String httpsScheme = "https";
    public static final String writeTimeoutKey = "rpc.http.write.timeout";
    public static final String readTimeoutKey = "rpc.http.read.timeout";
    public static final String connectionTimeoutKey = "rpc.http.connection.timeout";

    @Override
    public RpcServiceInvocationHandler createHandler(Context context) {
        // Each call makes a new handler; nothing is cached or shared between calls.
        return new InvocationHandler(context);
    }

}
