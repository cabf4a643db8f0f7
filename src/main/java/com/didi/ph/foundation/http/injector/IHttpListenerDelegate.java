/*
 * Lets the caller swap in a listener for a request, given its API and trace ID.
 */
package com.didi.ph.foundation.http.injector;

import com.didichuxing.kop.listener.IHttpListener;

public interface IHttpListenerDelegate {
    <V> IHttpListener<V> createHttpListener(IHttpListener<V> listener, String api, String traceId);
}
