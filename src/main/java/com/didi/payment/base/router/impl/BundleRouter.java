/*
 * IPayRouter that only stores the url passed to route so getUrl can return it. It launches
 * nothing, ignores params and callback, and has nothing to destroy.
 */
package com.didi.payment.base.router.impl;

import android.content.Context;

import java.util.Map;

public class BundleRouter implements IPayRouter {

    private String url;

    @Override
    public void route(Context context, String url, Map<String, Object> params, RouteCallback callback) {
        this.url = url;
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
