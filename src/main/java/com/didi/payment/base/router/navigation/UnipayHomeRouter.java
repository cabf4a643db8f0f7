/*
 * Stores the context, URL and callback given to open, but starts no navigation and never invokes
 * the callback; only getUrl reads the stored state, and close is empty.
 */
package com.didi.payment.base.router.navigation;

import android.content.Context;

import java.util.Map;

public class UnipayHomeRouter implements Router{


    private Context context;

    private String url;

    private ResultCallback callback;


    @Override
    public void open(Context context, String url, Map<String, Object> transitData, ResultCallback callback) {
        this.url = url;
        this.context = context;
        this.callback = callback;
    }


    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void close() {

    }
}
