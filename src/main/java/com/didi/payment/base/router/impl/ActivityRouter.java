/*
 * IPayRouter whose route only records the url for getUrl. It starts nothing and never calls the
 * callback, and destroy has no work.
 */
package com.didi.payment.base.router.impl;

import android.content.Context;

import java.util.Map;

public class ActivityRouter implements IPayRouter {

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
