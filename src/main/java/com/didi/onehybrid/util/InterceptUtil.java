package com.didi.onehybrid.util;

import android.net.Uri;

import com.didi.onehybrid.FusionEngine;

/**
 * Whether a url's host is on the app's whitelist of web hosts.
 */
public final class InterceptUtil {

    private InterceptUtil() {
    }

    public static boolean isUrlInWhiteList(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String whiteHost : FusionEngine.getWhiteHost()) {
            if (Util.isHostHit(host, whiteHost)) {
                return true;
            }
        }
        return false;
    }
}
