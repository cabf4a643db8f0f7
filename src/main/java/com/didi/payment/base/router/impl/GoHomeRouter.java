/*
 * IPayRouter that stores the url, context and callback given to route, but starts nothing and
 * never invokes the callback. getUrl returns the last stored url.
 */
package com.didi.payment.base.router.impl;

import android.content.Context;

import java.util.Map;

public class GoHomeRouter implements IPayRouter {
    private String url;
    private RouteCallback callback;
    /**
     * Kept until the next route call replaces it.
     */
    private Context context;

    @Override
    public void route(Context context, String url, Map<String, Object> params, RouteCallback callback) {
        this.url = url;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void destroy() {
        // do nothing;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
