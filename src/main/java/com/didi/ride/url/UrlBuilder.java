/*
 * Joins protocol, "://", domain and path by plain concatenation.
 */
package com.didi.ride.url;

public class UrlBuilder {

    public static String buildUrl(String protocol, String domain, String path) {
        return protocol + "://" + domain + path;
    }
}
