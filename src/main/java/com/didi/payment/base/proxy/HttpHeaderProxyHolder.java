/*
 * Holds a single static IHeaderProxy that supplies HTTP header names and values. getProxy returns
 * null until setProxy stores one, and each later set replaces it.
 */
package com.didi.payment.base.proxy;

import java.util.HashMap;

public class HttpHeaderProxyHolder {

    private static IHeaderProxy sProxy;

    public static IHeaderProxy getProxy() {
        return sProxy;
    }

    public static void setProxy(IHeaderProxy proxy) {
        sProxy = proxy;
    }


    public interface IHeaderProxy {

        HashMap<String, String> getHeaders();
    }

}
