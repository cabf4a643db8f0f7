/*
 * Keeps only the URL passed to open so getUrl can return it; no navigation starts, the callback is
 * never invoked, and close is empty.
 */
package com.didi.payment.base.router.navigation;

import android.content.Context;

import java.util.Map;

public class NjBundleRouter implements Router {


    private String url;


    @Override
    public void open(Context context, String url, Map<String, Object> transitData, ResultCallback callback) {
        this.url = url;
    }


    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void close() {


    }
}
