package com.didi.dimina.container.util;

/**
 * Parts of a page url such as {@code /pages/index?x=1}.
 */
public class UrlQueryUtil {

    private UrlQueryUtil() {
    }

    /**
     * The url without its query and fragment ({@code /pages/index}), or null for null.
     */
    public static String getPath(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }
}
