/*
 * Holds a static ILoadingProxy that shows and dismisses a loading indicator.
 */
package com.didi.payment.base.proxy;

public class LoadingProxyHolder {

    private static ILoadingProxy sLoadingProxy;

    /**
     * Drops the held proxy, so getProxy returns null until setProxy runs again.
     */
    public static void releaseProxy() {
        sLoadingProxy = null;
    }

    public static ILoadingProxy getProxy() {
        return sLoadingProxy;
    }

    public static void setProxy(ILoadingProxy proxy) {
        sLoadingProxy = proxy;
    }

    public interface ILoadingProxy {

        void showLoading();

        void dismissLoading();

    }

}
