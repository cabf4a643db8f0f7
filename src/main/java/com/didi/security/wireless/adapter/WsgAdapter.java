package com.didi.security.wireless.adapter;

/**
 * The device environment for a web page's request, as the pages' bridge asks for it.
 */
public final class WsgAdapter {

    private WsgAdapter() {
    }

    public static String collect(String url) {
        return SecurityWrapper.doCollect(url);
    }
}
