/*
 * Holds a single static IQueryParamProxy that builds query parameters from a Context. getProxy
 * returns null until setProxy stores one, and each later set replaces the previous proxy.
 */
package com.didi.payment.base.proxy;

import android.content.Context;

import java.util.HashMap;

public class HttpQueryParamProxyHolder {
    private static IQueryParamProxy sProxy;

    public static IQueryParamProxy getProxy() {
        return sProxy;
    }

    public static void setProxy(IQueryParamProxy proxy) {
        sProxy = proxy;
    }

    public interface IQueryParamProxy {

        HashMap<String, Object> getQueryParams(Context context);
    }

}
