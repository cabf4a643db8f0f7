package com.weltetor.webkit;

/**
 * One controller per kernel, taken from the WebView so it matches the kernel that view uses.
 */
public abstract class ServiceWorkerController {
    /**
     * 获取指定 WebView 对应的 {@link com.weltetor.webkit.ServiceWorkerController}。
     *
     * @param webView 提供 ServiceWorkerController 的 WebView
     * @return 该 WebView 对应的 {@link com.weltetor.webkit.ServiceWorkerController} 实例
     */
    public static ServiceWorkerController getInstance(WebView webView) {
        // Delegates to the WebView, so the result depends on which kernel that view is running.
        return webView.getServiceWorkerController();
    }

    @Deprecated
    public ServiceWorkerController() {
    }

    /**
     * 获取 Service Worker 的 WebSettings 实例。
     *
     * @return {@link com.weltetor.webkit.ServiceWorkerWebSettings} 实例
     */
    public abstract ServiceWorkerWebSettings getServiceWorkerWebSettings();

    /**
     * 设置用于截获 Service Worker 请求的客户端
     *
     * @param client 用于通知有关 Service Worker 操作的回调
     */
    public abstract void setServiceWorkerClient(ServiceWorkerClient client);
}
