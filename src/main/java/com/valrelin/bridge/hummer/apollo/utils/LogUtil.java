/*
 * Offers a static verbose-log method, v, taking a tag and message text.
 */
package com.valrelin.bridge.hummer.apollo.utils;

public class LogUtil {

    public static void v(String tag, String content) {
    }
}
