package com.didi.payment.base.config;

import java.util.HashMap;

/**
 * Holds the host app's provider of the extra HTTP headers that pay requests carry. Without a
 * provider there are none.
 */
public class HeaderManager {

    public interface HeaderProvider {
        HashMap<String, String> getHeaders();
    }

    private static HeaderProvider sProvider;

    public static void setHeaderProvider(HeaderProvider provider) {
        sProvider = provider;
    }

    public static HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = sProvider == null ? null : sProvider.getHeaders();
        return headers == null ? new HashMap<String, String>() : headers;
    }
}
