package com.didi.payment.base.loading;

import com.didi.payment.base.proxy.LoadingProxyHolder;

/**
 * Shows and hides the host's loading view through the proxy in LoadingProxyHolder, and keeps the
 * one page listener that the wallet list registers. getInstance, getProxy and getLoader are the
 * names callers use for the same loader; each is null while the host has set no proxy.
 */
public final class LoadingManager {

    public interface Listener {
        void onPageShow();

        void onPageHide();
    }

    private static final LoadingManager INSTANCE = new LoadingManager();

    private static Listener sListener;

    private LoadingManager() {
    }

    public static LoadingManager getInstance() {
        return LoadingProxyHolder.getProxy() == null ? null : INSTANCE;
    }

    public static LoadingManager getProxy() {
        return getInstance();
    }

    public static LoadingManager getLoader() {
        return getInstance();
    }

    public void show() {
        LoadingProxyHolder.ILoadingProxy proxy = LoadingProxyHolder.getProxy();
        if (proxy != null) {
            proxy.showLoading();
        }
    }

    public void dismiss() {
        LoadingProxyHolder.ILoadingProxy proxy = LoadingProxyHolder.getProxy();
        if (proxy != null) {
            proxy.dismissLoading();
        }
    }

    public void showLoading() {
        show();
    }

    public void hideLoading() {
        dismiss();
    }

    public static void setListener(Listener listener) {
        sListener = listener;
    }

    public static Listener getListener() {
        return sListener;
    }

    public static void clearListener() {
        sListener = null;
    }
}
