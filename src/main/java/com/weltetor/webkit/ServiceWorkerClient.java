/*
 * Default hook returns null for every service-worker request; subclasses override it to supply
 * responses.
 */
package com.weltetor.webkit;

public class ServiceWorkerClient {
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        return null;
    }
}
