package com.weltetor.webkit;

/**
 * What the downloaded browser core provides once WebViewFactory has loaded it: its own cookie
 * store and service worker controller. The core's factory class implements it.
 */
public interface WebViewFactoryProvider {

    CookieManager getCookieManager();

    ServiceWorkerController getServiceWorkerController();
}
