package com.didi.onehybrid;

import android.content.Context;
import android.net.Uri;

import java.util.List;

/**
 * Tells which urls the web container trusts: those that the app allows, or whose host is on the
 * whitelist. A disabled interceptor trusts every url.
 */
public abstract class UrlInterceptor {

    public abstract boolean isUrlAllowed(Context context, String url);

    public abstract List<String> getWhitelist();

    public abstract boolean isEnabled();

    /**
     * True when the container handles the url itself: the check is on and the url is not trusted.
     */
    public boolean shouldHandle(String url) {
        if (!isEnabled() || url == null) {
            return false;
        }
        return !isUrlAllowed(FusionEngine.getAppContext(), url) && !isHostWhitelisted(url);
    }

    private boolean isHostWhitelisted(String url) {
        String host = Uri.parse(url).getHost();
        List<String> whitelist = getWhitelist();
        if (host == null || whitelist == null) {
            return false;
        }
        for (String item : whitelist) {
            if (item != null && !item.isEmpty() && (host.equals(item) || host.endsWith("." + item))) {
                return true;
            }
        }
        return false;
    }
}
