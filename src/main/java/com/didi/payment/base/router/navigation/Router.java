/*
 * Contract for route handlers: open navigates to a URL, getUrl returns it, close releases held
 * resources.
 */
package com.didi.payment.base.router.navigation;

import android.content.Context;

import java.util.Map;

public interface Router {

    void open(Context act, String url, Map<String, Object> transitData, ResultCallback callback);

    String getUrl();

    void close();

}
